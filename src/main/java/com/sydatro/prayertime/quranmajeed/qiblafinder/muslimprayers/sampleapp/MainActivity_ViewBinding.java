/*
 * Connects MainActivity's bound fields to views found under a root view, once per construction,
 * and disconnects them on unbind. The constructor and unbind must cover the same fields, and
 * unbind may run only once per binding, since it clears target first and a second call finds it
 * null.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * ButterKnife binding. It looks up the home screen's bound views on construction and clears them on
 * unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so a layout change surfaces at bind time.
        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
        target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.llAds = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'llAds'", LinearLayout.class);
        target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.seek, "field 'arcSeekBar'", ArcSeekBar.class);
        target.tvIslamicDate = Utils.findRequiredViewAsType(source, R.id.tv_islamicdate, "field 'tvIslamicDate'", TextView.class);
        target.tvSunrise = Utils.findRequiredViewAsType(source, R.id.tvSunrise, "field 'tvSunrise'", TextView.class);
        target.tvSunset = Utils.findRequiredViewAsType(source, R.id.tvSunset, "field 'tvSunset'", TextView.class);
        target.seekContainer = Utils.findRequiredViewAsType(source, R.id.seekContainer, "field 'seekContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity mainActivity = target;
        if (mainActivity == null) {
            // A second unbind throws rather than silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so the binding itself no longer holds the activity.
        target = null;
        mainActivity.mDrawer = null;
        mainActivity.mNavigationView = null;
        mainActivity.mToolBar = null;
        mainActivity.llAds = null;
        mainActivity.arcSeekBar = null;
        mainActivity.tvIslamicDate = null;
        mainActivity.tvSunrise = null;
        mainActivity.tvSunset = null;
        mainActivity.seekContainer = null;
    }
}
