/*
 * Binds the toolbar view found by id in the source view into the activity's mToolbar. unbind
 * clears both that field and the stored activity.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class QiblaActivity_ViewBinding implements Unbinder {
    private QiblaActivity activity;

    public QiblaActivity_ViewBinding(QiblaActivity activity, View source) {
        this.activity = activity;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        QiblaActivity qiblaActivity = activity;
        if (qiblaActivity == null) {
            // A second unbind call reaches this branch because the first call set activity to
            // null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            activity = null;
            qiblaActivity.mToolbar = null;
        }
    }
}
