/*
 * Handles the Download button of the ringtone dialog. It enqueues a download manager request for
 * the naat chosen in the popup menu, saving the file in the public Downloads folder as its title
 * plus ".mp3". It then registers a DownloadCompleteReceiver on the adapter's context, so the
 * ringtone is set once a download finishes. Data is reached through the chain popup listener, menu
 * click listener, adapter.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final PopupMenuItemListener popupListener;

    DownloadConfirmListener(PopupMenuItemListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        DownloadManager downloadManager = (DownloadManager) popupListener.menuClickListener.adapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(popupListener.menuClickListener.adapter.naats.get(popupListener.menuClickListener.position).getLink());//source of the download


        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification title comes from the adapter's currentTitle, which MenuClickListener
        // set when the menu opened, while the file name is read from the list by position.
        request.setTitle(popupListener.menuClickListener.adapter.currentTitle);
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, popupListener.menuClickListener.adapter.naats.get(popupListener.menuClickListener.position).getTitle() + ".mp3");
        downloadManager.enqueue(request);

        Toast.makeText(popupListener.menuClickListener.adapter.context, "Audio will play after download", Toast.LENGTH_LONG).show();

        try {
            // Registered only after the enqueue; any exception from registration is printed and
            // the download still proceeds.
            BroadcastReceiver onComplete = new DownloadCompleteReceiver(this);
            popupListener.menuClickListener.adapter.context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
}
