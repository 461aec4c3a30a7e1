/*
 * Copies the toolbar view from the source view into SurahListActivity.mToolbar and clears that
 * field again on unbind.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class SurahListActivity_ViewBinding implements Unbinder {
  private SurahListActivity activity;

  public SurahListActivity_ViewBinding(SurahListActivity activity, View source) {
    this.activity = activity;

    // Throws if R.id.toolbar is missing or is not a Toolbar.
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SurahListActivity target = this.activity;
    // The activity reference is cleared before the field, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbar = null;
  }
}
