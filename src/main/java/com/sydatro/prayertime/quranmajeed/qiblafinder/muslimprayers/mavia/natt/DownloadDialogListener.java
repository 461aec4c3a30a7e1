/*
 * Handles the Download button shown when a tapped naat has no local file. It enqueues a download
 * of the naat's link into Downloads as its title plus ".mp3". It then registers a
 * PlaybackReceiver, so the file is played once a download-complete broadcast arrives. It holds the
 * list index, holder and adapter that PlaybackReceiver and ProgressUpdater later read.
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

class DownloadDialogListener implements DialogInterface.OnClickListener {
     /**
      * Index into adapter.naats, already shifted past the ad rows, not the RecyclerView row.
      */
     final int position;
     final NaatsAdapter.NaatViewHolder holder;
     final NaatsAdapter adapter;

    DownloadDialogListener(NaatsAdapter naatsAdapter, final int adjustedPosition, final NaatsAdapter.NaatViewHolder holder) {
       this.position=adjustedPosition;
       this.holder=holder;
       this.adapter =naatsAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        DownloadManager downloadManager = (DownloadManager) adapter.context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(adapter.naats.get(position).getLink());//source of the download


        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(adapter.naats.get(position).getTitle());
        request.setDescription("Downloading");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        // PlaybackReceiver and NaatsAdapter rebuild this same name to find the file, so all three
        // must agree.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, adapter.naats.get(position).getTitle() + ".mp3");
        downloadManager.enqueue(request);

        Toast.makeText(adapter.context, "Audio will play after download", Toast.LENGTH_LONG).show();

        try {

            // Registration errors are only printed; the download still runs.
            BroadcastReceiver onComplete = new PlaybackReceiver(this);

            adapter.context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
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
