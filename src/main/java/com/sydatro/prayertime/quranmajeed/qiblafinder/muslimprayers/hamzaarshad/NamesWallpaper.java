/*
 * Shows one of 99 full-size images, picked by the "pos" intent extra, with a horizontal Gallery of
 * matching thumbnails for choosing another. Thumbnail taps go through a gate. Premium users, read
 * from SharedPrefs, switch image at once. Other users advance a tap counter kept in SharedPrefs,
 * and from the third counted tap on, the first tap that finds a loaded interstitial shows it and
 * delays the image switch until the ad closes. The share button writes the displayed bitmap into
 * the MediaStore and offers the resulting URI through a chooser. initViews creates the ad and
 * starts its first load, while initData finds the views, sets up the toolbar and attaches the
 * listeners.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import app.core.common.shared.base.utils.listeners.CountChangeListener;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

public class NamesWallpaper extends BaseActivity implements CountChangeListener {
    @BindView(R.id.btnSave)
    Button btnShare;

    @BindView(R.id.iv_framelayout)
    FrameLayout frameLayoutImage;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    ImageView imageView;
    Gallery gallery;

    private InterstitialAd interstitialAd;
    /**
     * Kept so that onAdClosed can reload the interstitial with the same request built in
     * initViews.
     */
    AdRequest adRequest;
    ImageAdapter adapter;

    /**
     * There are 99 thumbnail resources shown in the Gallery, and index i must match imageIds[i],
     * because a tapped gallery position is used directly as an index into imageIds.
     */
    int[] thumbnailIds = new int[]{
            R.drawable.name1s, R.drawable.name2s, R.drawable.name3s, R.drawable.name4s, R.drawable.name5,
            R.drawable.name6s, R.drawable.name7s, R.drawable.name8s, R.drawable.name9s, R.drawable.name10s,
            R.drawable.name11s, R.drawable.name12s, R.drawable.name13s, R.drawable.name14s, R.drawable.name15s,
            R.drawable.name16s, R.drawable.name17s, R.drawable.name18s, R.drawable.name19s, R.drawable.name20s,
            R.drawable.name21s, R.drawable.name22s, R.drawable.name23s, R.drawable.name24s, R.drawable.name25s,
            R.drawable.name26s, R.drawable.name27s, R.drawable.name28s, R.drawable.name29s, R.drawable.name30s,
            R.drawable.name31s, R.drawable.name32s, R.drawable.name33s, R.drawable.name34s, R.drawable.name35s,
            R.drawable.name36s, R.drawable.name37s, R.drawable.name38s, R.drawable.name39s, R.drawable.name40s,
            R.drawable.name41s, R.drawable.name42s, R.drawable.name43s, R.drawable.name44s, R.drawable.name45s,
            R.drawable.name46s, R.drawable.name47s, R.drawable.name48s, R.drawable.name49s, R.drawable.name50s,
            R.drawable.name51s, R.drawable.name52s, R.drawable.name53s, R.drawable.name54s, R.drawable.name55s,
            R.drawable.name56s, R.drawable.name57s, R.drawable.name58s, R.drawable.name59s, R.drawable.name60s,
            R.drawable.name61s, R.drawable.name62s, R.drawable.name63s, R.drawable.name64s, R.drawable.name65s,
            R.drawable.name66s, R.drawable.name67s, R.drawable.name68s, R.drawable.name69s, R.drawable.name70s,
            R.drawable.name71s, R.drawable.name72s, R.drawable.name73s, R.drawable.name74s, R.drawable.name75s,
            R.drawable.name76s, R.drawable.name77s, R.drawable.name78s, R.drawable.name79s, R.drawable.name80s,
            R.drawable.name81s, R.drawable.name82s, R.drawable.name83s, R.drawable.name84s, R.drawable.name85s,
            R.drawable.name86s, R.drawable.name87s, R.drawable.name88s, R.drawable.name89s, R.drawable.name90s,
            R.drawable.name91s, R.drawable.name92s, R.drawable.name93s, R.drawable.name94s, R.drawable.name95s,
            R.drawable.name96s, R.drawable.name97s, R.drawable.name98s, R.drawable.name99s
    };
    /**
     * Full-size images, with the same length and order as thumbnailIds; both the pos extra and the
     * gallery positions index this array, so valid indices are 0 to 98.
     */
    int[] imageIds = new int[]{
            R.drawable.name1, R.drawable.name2, R.drawable.name3, R.drawable.name4, R.drawable.name5,
            R.drawable.name6, R.drawable.name7, R.drawable.name8, R.drawable.name9, R.drawable.name10,
            R.drawable.name11, R.drawable.name12, R.drawable.name13, R.drawable.name14, R.drawable.name15,
            R.drawable.name16, R.drawable.name17, R.drawable.name18, R.drawable.name19, R.drawable.name20,
            R.drawable.name21, R.drawable.name22, R.drawable.name23, R.drawable.name24, R.drawable.name25,
            R.drawable.name26, R.drawable.name27, R.drawable.name28, R.drawable.name29, R.drawable.name30,
            R.drawable.name31, R.drawable.name32, R.drawable.name33, R.drawable.name34, R.drawable.name35,
            R.drawable.name36, R.drawable.name37, R.drawable.name38, R.drawable.name39, R.drawable.name40,
            R.drawable.name41, R.drawable.name42, R.drawable.name43, R.drawable.name44, R.drawable.name45,
            R.drawable.name46, R.drawable.name47, R.drawable.name48, R.drawable.name49, R.drawable.name50,
            R.drawable.name51, R.drawable.name52, R.drawable.name53, R.drawable.name54, R.drawable.name55,
            R.drawable.name56, R.drawable.name57, R.drawable.name58, R.drawable.name59, R.drawable.name60,
            R.drawable.name61, R.drawable.name62, R.drawable.name63, R.drawable.name64, R.drawable.name65,
            R.drawable.name66, R.drawable.name67, R.drawable.name68, R.drawable.name69, R.drawable.name70,
            R.drawable.name71, R.drawable.name72, R.drawable.name73, R.drawable.name74, R.drawable.name75,
            R.drawable.name76, R.drawable.name77, R.drawable.name78, R.drawable.name79, R.drawable.name80,
            R.drawable.name81, R.drawable.name82, R.drawable.name83, R.drawable.name84, R.drawable.name85,
            R.drawable.name86, R.drawable.name87, R.drawable.name88, R.drawable.name89, R.drawable.name90,
            R.drawable.name91, R.drawable.name92, R.drawable.name93, R.drawable.name94, R.drawable.name95,
            R.drawable.name96, R.drawable.name97, R.drawable.name98, R.drawable.name99
    };


    private void shareImage() {
        // The cast assumes the ImageView holds a BitmapDrawable, as set from imageIds; any other
        // drawable type throws ClassCastException here.
        Bitmap image = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");

        // Each share inserts a new entry into the shared image store rather than reusing an
        // earlier one, and the returned string is parsed as the content URI.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                image, "Image Description", null);
        // The insert answers null when the store refuses the image (e.g. no storage permission).
        if (path == null) {
            Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(path);

        // EXTRA_STREAM carries the URI, so the receiving app reads the image through the content
        // resolver.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));

    }

    // Shows the interstitial once the tap counter reaches 2 and an ad is loaded; returns true if it was shown.
    private boolean maybeShowAd(int count) {

        Log.e("AdCount", count + "");

        // When AppUtils.skipNextInterstitial is set, this call clears the flag and returns false. No ad is
        // shown and the stored count is left unchanged.
        if (AppUtils.skipNextInterstitial) {
            AppUtils.skipNextInterstitial = false;
            return false;
        }

        // Trace from a stored count of 0: the first tap stores 1 and the second stores 2. The
        // third tap (count 2) shows a loaded ad and resets the count to 0. If no ad is loaded, it
        // stores 3, and each later tap keeps raising the count until one finds an ad ready.
        if (count >= 2) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showAd();
                SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, 0);
                return true;
            } else {
                SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, count + 1);
                return false;
            }
        } else {
            SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, count + 1);
            return false;
        }
    }

    private void showAd() {
        // Rechecks the load state, so a call made while no ad is ready does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_names_wallpaper;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The first load starts here; maybeShowAd shows the ad only after isLoaded reports true,
        // so until then taps just raise the counter.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        adRequest = builder.build();
        interstitialAd.loadAd(adRequest);

        AppUtils.logActivityName(firebaseAnalytics, "Allah Names Detail Activity");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imageView = findViewById(R.id.selectedImageView);

        // A missing extra defaults to 0, and a value outside 0..98 makes imageIds[pos] throw
        // ArrayIndexOutOfBoundsException.
        int pos = getIntent().getIntExtra("pos", 0);

        Log.d("pos", "pos  : " + pos);

        imageView.setImageResource(imageIds[pos]);

        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            // Clears the action bar title, then sets the toolbar's own text directly.
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle("Allah Names");
            mToolBar.setNavigationIcon(R.drawable.ic_back);
            // The back arrow calls onBackPressed, so it acts like the system back button.
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        gallery = findViewById(R.id.simpleGallery);
        adapter = new ImageAdapter(this.getApplicationContext(), thumbnailIds);
        gallery.setAdapter(adapter);
        gallery.setSpacing(10);
        // Selecting pos scrolls the strip to the thumbnail of the image already shown.
        gallery.setSelection(pos);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // Premium users switch image at once and never touch the ad counter. For other
                // users, the image also switches at once whenever maybeShowAd returns false,
                // including when the skip flag was set.
                if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.premiumKey, false))
                    imageView.setImageResource(imageIds[position]);
                else if (maybeShowAd(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.countKey, 0))) {
                    // An ad is on screen now, so the image change waits for the listener. Closing
                    // the ad swaps the image and starts loading the next interstitial with the
                    // stored request. The listener is replaced each time an ad is shown, so it
                    // holds the position of the tap that showed that ad.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            interstitialAd.loadAd(adRequest);
                            imageView.setImageResource(imageIds[position]);
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            // Also swaps in the image if a later load fails, such as the reload
                            // started in onAdClosed.
                            imageView.setImageResource(imageIds[position]);
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                    });
                } else
                    imageView.setImageResource(imageIds[position]);
            }
        });

        // btnShare is bound to the btnSave view, and a tap shares whichever image is currently
        // displayed.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });


    }
}
