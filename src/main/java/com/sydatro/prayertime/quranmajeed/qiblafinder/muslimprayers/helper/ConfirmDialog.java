/*
 * Prepares an AlertDialog builder with an OK button and an optional Cancel button. Clicks are
 * forwarded to the DialogCallback's onPositive or onNegative, and when no callback was given the
 * button just dismisses the dialog.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import callback.DialogCallback;

public class ConfirmDialog {
    private Context context;
    private AlertDialog.Builder builder;
    private Dialog dialog;

    /**
     * A null listener is allowed; each button's click handler checks for it before forwarding.
     */
    public ConfirmDialog(Context context, final DialogCallback listener, boolean withCancelButton) {
        this.context = context;
        builder = new AlertDialog.Builder(this.context);
        // OK uses the platform's localized string, while Cancel below is a fixed English label.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onPositive();
                } else
                    dialog.dismiss();
            }
        });
        // Cancel is added only when withCancelButton is true; otherwise the dialog has a single button.
        if (withCancelButton) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegative();
                    } else
                        dialog.dismiss();
                }
            });
        }
    }

}
