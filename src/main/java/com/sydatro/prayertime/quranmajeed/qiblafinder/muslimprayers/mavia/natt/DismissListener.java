/*
 * Closes the dialog whose button was pressed and does nothing else; the popup listener passed to
 * the constructor is not kept.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(PopupMenuItemListener popupMenuItemListener) {

    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
