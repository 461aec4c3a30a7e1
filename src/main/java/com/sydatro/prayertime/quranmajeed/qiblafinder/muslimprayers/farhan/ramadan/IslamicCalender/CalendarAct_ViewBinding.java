/*
 * Copies the toolbar and the ad layout from the source view into CalendarAct's fields and clears
 * both again on unbind.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class CalendarAct_ViewBinding implements Unbinder {
  private CalendarAct activity;

  public CalendarAct_ViewBinding(CalendarAct activity, View source) {
    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Throws if R.id.adsLayout is missing or is not a LinearLayout; initViews hides this layout
    // for premium users.
    activity.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CalendarAct target = this.activity;
    // Clearing the activity reference first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbar = null;
    target.adsLayout = null;
  }
}
