/*
 * Plays the source given in the "key" extra through one MediaPlayer that is prepared
 * asynchronously. Once preparation ends, playback starts by itself; the button then alternates
 * pause and start and swaps its icon. The prepared flag gates every toggle: it turns true only in
 * the prepared callback and false again on any failure, so taps before preparing or after an error
 * do nothing beyond the toast.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;

/**
 * Plays the recording at the extra "key" under the title in "name"; the button pauses and resumes
 * it. The player is released when the screen closes.
 */
public class DuaAudio extends BaseActivity {
    MediaPlayer mediaPlayer;
    ImageView playButton;
    /**
     * True only between a successful prepare and an error; togglePlayback checks it before
     * touching the player.
     */
    boolean prepared;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.audio_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The player is not playing right after preparing, so this toggle takes the start
                // branch and playback begins without a tap.
                togglePlayback();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showUnavailable();
                // Returning true marks the error as handled, so the player does not go on to call
                // a completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("key"));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A missing extra or a path the player rejects lands here; prepared stays false, so
            // the button does nothing.
            showUnavailable();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    void togglePlayback() {
        if (!prepared) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.play);
        } else {
            mediaPlayer.start();
            playButton.setImageResource(R.drawable.pause);
        }
    }

    void showUnavailable() {
        prepared = false;
        Toast.makeText(this, "Recording is not available", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Released before super so the player's resources are freed even while playback is under
        // way; the player must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
