/*
 * Tallies activity lifecycle events in four static counters that every instance shares, once the
 * object is registered as an application's lifecycle callbacks. Only created, resumed, stopped and
 * destroyed events are counted; paused, started and state-save callbacks do nothing.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    private static int createdCount = 0;
    private static int destroyedCount = 0;
    private static int resumedCount = 0;
    private static int stoppedCount = 0;

    /**
     * Because the counters are static, building any new instance zeroes the totals for all
     * instances, so a second counter erases what the first had gathered.
     */
    public ActivityCounter() {
        resumedCount = 0;
        stoppedCount = 0;
        createdCount = 0;
        destroyedCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ++createdCount;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ++destroyedCount;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedCount;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ++stoppedCount;
    }
}
