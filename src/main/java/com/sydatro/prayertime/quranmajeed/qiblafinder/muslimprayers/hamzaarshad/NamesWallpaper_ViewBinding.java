/*
 * Binds the toolbar, the image frame and the share button from a root view into a NamesWallpaper,
 * and clears them again on unbind.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class NamesWallpaper_ViewBinding implements Unbinder {
  private NamesWallpaper target;

  public NamesWallpaper_ViewBinding(NamesWallpaper target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type; imageView and gallery are not bound here.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.frameLayoutImage = Utils.findRequiredViewAsType(source, R.id.iv_framelayout, "field 'frameLayoutImage'", FrameLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnShare'", Button.class);
  }

  @Override
  public void unbind() {
    NamesWallpaper target = this.target;
    // A second unbind throws, because the target reference was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.frameLayoutImage = null;
    target.btnShare = null;
  }
}
