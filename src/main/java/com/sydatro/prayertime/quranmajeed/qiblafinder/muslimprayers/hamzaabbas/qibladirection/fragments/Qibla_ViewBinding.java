/*
 * Binds and clears Qibla's adsLayout field for ButterKnife: the constructor finds the required
 * LinearLayout with id adsLayout in the source view, and unbind sets the field to null.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class Qibla_ViewBinding implements Unbinder {
  private Qibla target;

  public Qibla_ViewBinding(Qibla target, View source) {
    this.target = target;

    target.adsLayout = Utils.findRequiredViewAsType(source, R.id.adsLayout, "field 'adsLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Qibla target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind throws instead of silently
    // succeeding.
    this.target = null;

    target.adsLayout = null;
  }
}
