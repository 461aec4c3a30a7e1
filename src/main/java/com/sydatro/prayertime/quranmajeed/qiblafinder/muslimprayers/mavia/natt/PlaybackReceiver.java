/*
 * Responds to the download-complete broadcast registered by DownloadDialogListener. It loads the
 * downloaded mp3 into the shared static player and toggles it. If the player is idle it starts
 * playback with a ProgressUpdater that refreshes the row's seek bar and times; if the player is
 * already playing it pauses it.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.io.IOException;

class PlaybackReceiver extends BroadcastReceiver {

    final DownloadDialogListener dialogListener;

    PlaybackReceiver(DownloadDialogListener downloadDialogListener) {
        this.dialogListener=downloadDialogListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        try {
            // togglePlayback created a new player before showing the dialog, so one is present
            // here. A file that cannot be read stops here; a player already loaded goes on below.
            NaatsAdapter.mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()+ "/" +
                    Environment.DIRECTORY_DOWNLOADS+"/"+dialogListener.adapter.naats.get(dialogListener.position).getTitle()+".mp3");
            NaatsAdapter.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            NaatsAdapter.mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // When playback starts, the adapter's playingPosition is set, so togglePlayback and the
        // seek bar listener treat this row as the active one.
        if (!NaatsAdapter.mediaPlayer.isPlaying()) {

            NaatsAdapter.mediaPlayer.start();
            dialogListener.adapter.playingPosition = dialogListener.position;

            dialogListener.holder.playButton.setImageResource(R.drawable.pause);


           // Stored on the adapter before running, so releasePlayer and togglePlayback can remove
           // its pending callbacks.
           dialogListener.adapter.progressRunnable = new ProgressUpdater(this);

            dialogListener.adapter.progressRunnable.run();
        } else {
            NaatsAdapter.mediaPlayer.pause();
            dialogListener.holder.playButton.setImageResource(R.drawable.play);
        }


    }
}
