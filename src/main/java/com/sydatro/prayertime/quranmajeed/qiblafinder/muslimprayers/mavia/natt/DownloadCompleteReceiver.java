/*
 * Runs when a download-complete broadcast arrives. It builds the path of the tapped naat's mp3 in
 * the public Downloads folder from its title, then schedules a ringtone task for that path one
 * second later on the current thread's looper.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

class DownloadCompleteReceiver extends BroadcastReceiver {
     final DownloadConfirmListener confirmListener;

    DownloadCompleteReceiver(DownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // This path must match the destination DownloadConfirmListener gave the download manager
        // (title plus ".mp3"), or the media store lookup finds no row.
        final String filePath = Environment.getExternalStorageDirectory()+ "/" +
                Environment.DIRECTORY_DOWNLOADS+"/"+  confirmListener.popupListener.menuClickListener.adapter.naats.get(confirmListener.popupListener.menuClickListener.position).getTitle()+".mp3";

        Runnable runnable = new SetRingtoneAfterDownloadTask(this,filePath);

        Handler handler = new Handler();
        handler.postDelayed(runnable, 1000);
        Toast.makeText( confirmListener.popupListener.menuClickListener.adapter.context, "Ringtone set Succesfully ", Toast.LENGTH_LONG).show();

    }
}
