/*
 * Butterknife binder that looks up twelve views by id inside the source view and assigns them to
 * the matching fields of an IslamicQuotes instance, then clears those fields on unbind. The
 * constructor does every lookup at once, so each id must exist with the expected view type when it
 * runs. Unbind can be called only once, and it drops each view reference the target held.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class IslamicQuotes_ViewBinding implements Unbinder {
  private IslamicQuotes target;

  public IslamicQuotes_ViewBinding(IslamicQuotes target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted text names the field in that error; selectedImage below, for example, must be a
    // BlurImageCustom.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.selectedImage = Utils.findRequiredViewAsType(source, R.id.iv_selectedImage, "field 'selectedImage'", BlurImageCustom.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.btn_fab, "field 'floatingActionButton'", FloatingActionButton.class);
    target.linearLayoutEditview = Utils.findRequiredViewAsType(source, R.id.ll_editview, "field 'linearLayoutEditview'", LinearLayout.class);
    target.editorFramelayout = Utils.findRequiredViewAsType(source, R.id.edit_Framelayout, "field 'editorFramelayout'", FrameLayout.class);
    target.linearLayoutRecyclerView = Utils.findRequiredViewAsType(source, R.id.ll_recyclerView, "field 'linearLayoutRecyclerView'", LinearLayout.class);
    target.linearLayoutSaveBtnView = Utils.findRequiredViewAsType(source, R.id.ll_saveBtnView, "field 'linearLayoutSaveBtnView'", LinearLayout.class);
    target.linearLayoutseekbar = Utils.findRequiredViewAsType(source, R.id.ll_seekbarView, "field 'linearLayoutseekbar'", LinearLayout.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'shareBtn'", Button.class);
    target.opacitySeekbar = Utils.findRequiredViewAsType(source, R.id.seekbarOpacity, "field 'opacitySeekbar'", SeekBar.class);
    target.llAds = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'llAds'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IslamicQuotes target = this.target;
    // The target reference is cleared before the fields are, so a repeat call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null stops the IslamicQuotes instance from keeping its views after
    // unbinding.
    target.mToolBar = null;
    target.drawer = null;
    target.selectedImage = null;
    target.floatingActionButton = null;
    target.linearLayoutEditview = null;
    target.editorFramelayout = null;
    target.linearLayoutRecyclerView = null;
    target.linearLayoutSaveBtnView = null;
    target.linearLayoutseekbar = null;
    target.shareBtn = null;
    target.opacitySeekbar = null;
    target.llAds = null;
  }
}
