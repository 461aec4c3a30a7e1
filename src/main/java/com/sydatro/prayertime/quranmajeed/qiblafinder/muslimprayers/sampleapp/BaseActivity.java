/*
 * Template for activities: onCreate sets the subclass layout, binds its views with ButterKnife,
 * stores the application context and analytics instance, then calls initViews before initData, so
 * both can use bound views and firebaseAnalytics. An optional lifecycleHelper is started on each
 * resume and stopped on each pause. The launch helpers open another activity in this app, with or
 * without extras.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.ActionStubs;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context appContext;
    /**
     * Left null by this class; a subclass that assigns it gets start on every resume and stop on
     * every pause.
     */
    protected ActionStubs lifecycleHelper;
    protected FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        appContext = getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int getLayoutResId();
    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initData(Bundle savedInstanceState);

    protected void launchActivity(Class activityClass) {
        launchActivityWithExtras(activityClass, null);
    }

    /**
     * Any exception while building or starting the intent is printed and dropped, so a failed
     * launch leaves the user on this screen.
     */
    protected void launchActivityWithExtras(Class activityClass, Bundle bundle) {
        try {
            Intent intent = new Intent(BaseActivity.this, activityClass);
            if (bundle != null)
                intent.putExtras(bundle);

            BaseActivity.this.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.start();
        }
    }

}
