/*
 * Refreshes a naat row while its downloaded file plays. It sets the seek bar's range and progress
 * from the shared static player, reposts the adapter's progressRunnable every 10 ms through the
 * adapter's handler, and writes the total and played times as m:ss. PlaybackReceiver creates it
 * and stores it as progressRunnable, so each run schedules the next until the callbacks are
 * removed.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import java.util.concurrent.TimeUnit;

class ProgressUpdater implements Runnable {
     final PlaybackReceiver receiver;

    ProgressUpdater(PlaybackReceiver playbackReceiver) {
        this.receiver=playbackReceiver;
    }

    @Override
    public void run() {

        receiver.dialogListener.holder.seekBar.setMax(NaatsAdapter.mediaPlayer.getDuration());
        receiver.dialogListener.holder.seekBar.setTag(receiver.dialogListener.position);
        receiver.dialogListener.holder.seekBar.setProgress(NaatsAdapter.mediaPlayer.getCurrentPosition());
       // Reposted before the text is updated, so the early returns below still keep the loop
       // going.
       receiver.dialogListener.adapter.handler.postDelayed(receiver.dialogListener.adapter.progressRunnable, 10);

        int playedTime = NaatsAdapter.mediaPlayer.getCurrentPosition();
        // At position 0 only the total length is shown. Otherwise the played time is split, so
        // 75000 ms gives minute 1 and second 75 - 60 = 15, shown as "1:15".
        if (playedTime != 0) {
            long minute = TimeUnit.MILLISECONDS.toMinutes(playedTime);
            long second = TimeUnit.MILLISECONDS.toSeconds(playedTime);
            if (minute == 0) {
                receiver.dialogListener.holder.audioLength.setText(receiver.dialogListener.adapter.formatTime(NaatsAdapter.mediaPlayer.getDuration()));
                receiver.dialogListener.holder.playedTime.setText("0:" + (second < 10 ? "0" : "") + second);
            } else {
                if (second < 60) {
                    return;
                }
                second = second - (60 * minute);
                receiver.dialogListener.holder.audioLength.setText(receiver.dialogListener.adapter.formatTime(NaatsAdapter.mediaPlayer.getDuration()));
                receiver.dialogListener.holder.playedTime.setText(minute + ":" + (second < 10 ? "0" : "") + second);
            }
        } else {
            long minute = TimeUnit.MILLISECONDS.toMinutes(NaatsAdapter.mediaPlayer.getDuration());
            long second = TimeUnit.MILLISECONDS.toSeconds(NaatsAdapter.mediaPlayer.getDuration());

            if (minute == 0) {
                receiver.dialogListener.holder.audioLength.setText("0:" + (second < 10 ? "0" : "") + second);
            } else {
                if (second < 60) {
                    return;
                }
                second = second - (60 * minute);
                receiver.dialogListener.holder.audioLength.setText(minute + ":" + (second < 10 ? "0" : "") + second);
            }
        }
    }
}
