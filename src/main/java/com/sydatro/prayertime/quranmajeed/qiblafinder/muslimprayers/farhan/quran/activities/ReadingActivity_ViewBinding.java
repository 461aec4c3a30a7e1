/*
 * Links ReadingActivity's toolbar field to the view with id toolbar under the given root, and
 * clears it again on unbind.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * Binds the toolbar view to ReadingActivity.mToolbar.
 */
public class ReadingActivity_ViewBinding implements Unbinder {
  private ReadingActivity activity;

  public ReadingActivity_ViewBinding(ReadingActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the view is missing or is not a Toolbar, naming the field
    // in the message.
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ReadingActivity target = this.activity;
    // A second unbind finds the activity already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbar = null;
  }
}
