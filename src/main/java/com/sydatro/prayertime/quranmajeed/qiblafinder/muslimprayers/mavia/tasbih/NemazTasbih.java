/*
 * Shows the namaz_tasbih names as a vertical list through NamazTasbihAdapter, with a premium-gated
 * native ad placeholder and a back-arrow toolbar. onCreate loads the ad for non-premium users,
 * builds tasbihList from the string array and only then creates the adapter on it. onResume asks
 * the adapter to rebind every row each time the screen returns to the front, and onDestroy
 * releases the last loaded ad. The adapter must exist before onResume runs; that holds because
 * onCreate always builds it first.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;

public class NemazTasbih extends AppCompatActivity {

    /**
     * Raw names from R.array.namaz_tasbih; tasbihList is the list copy handed to the adapter.
     */
    String[] tasbihNames;
    ArrayList<String> tasbihList;
    public RecyclerView recyclerView;
    public NamazTasbihAdapter adapter;
    FrameLayout adContainer;

    Toolbar toolbar;


    /**
     * Latest native ad, kept so it can be destroyed when a newer one arrives or the activity ends.
     */
    private UnifiedNativeAd loadedNativeAd;


    /**
     * Binds the ad layout's child views to the ad's asset slots and fills the headline,
     * call-to-action, icon and advertiser. It then calls setNativeAd once the assets are in place.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the ad assets.
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets may be missing, so check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space, whereas a missing icon uses GONE and frees its
            // space.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // A NullPointerException while setting the drawable leaves the icon view unchanged
            // rather than ending the method.
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.getStackTrace();
            }
        }


        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.getStackTrace();
            }
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();


    }

    /**
     * Fires one asynchronous request for the unit id in R.string.admob_native_id; nothing is shown
     * until the listener receives an ad.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // An ad that arrives after the activity is gone is released immediately and never
                // shown.
                if (isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                // Only the latest loaded ad stays referenced. The earlier one gets destroy() before the
                // field moves on.
                if (loadedNativeAd != null) {
                    loadedNativeAd.destroy();
                }
                loadedNativeAd = nativeAd;
                // Assumes you have a placeholder FrameLayout in your View layout
                // (with id fl_adplaceholder) where the ad is to be placed.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_maps, null);
                populateNativeAdView(nativeAd, adView);
                // Removing the existing children first lets a newer ad take the place of an older
                // one.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        // Load failures are ignored, leaving the container shown with no ad in it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Only logs and delegates to initRecyclerView, so it must run after tasbihList is built.
     */
    private void initList() {
        Log.d("MainActivity", "initList: init list.");

        initRecyclerView();
    }

    /**
     * The view and adapter are stored in fields so onResume can reach the adapter. tasbihList
     * must already be filled, since the adapter receives it here.
     */
    private void initRecyclerView() {
        Log.d("MainActivity", "initRecyclerView: init recyclerview.");
        recyclerView = findViewById(R.id.recyclerv_view);
        // The adapter is given this activity and the list object itself, as built in onCreate.
        adapter = new NamazTasbihAdapter(this,  tasbihList);
        recyclerView.setAdapter(adapter);
        // LinearLayoutManager with its default settings lays the rows out in one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemaz_tasbih);

        adContainer = findViewById(R.id.fl_adplaceholder);

        SharedPrefs sharedPrefs = SharedPrefs.getInstance(this);
        // Premium users get the placeholder hidden, and loadNativeAd is never called.
        boolean isPremium = sharedPrefs.getBoolean(AppUtils.premiumKey, false);
        if (isPremium) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            loadNativeAd();

        }

        // These lines must run before initList below, because the adapter is created with
        // tasbihList.
        tasbihNames = getResources().getStringArray(R.array.namaz_tasbih);
        tasbihList = new ArrayList<String>(Arrays.asList(tasbihNames));

        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("Namaz Tasbih");

            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow behaves like the system back button.
                    onBackPressed();
                }
            });


        }

        initList();

    }

    @Override
    protected void onDestroy() {
        // Releases the ad still held when the screen closes, before the activity is torn down.
        if (loadedNativeAd != null) {
            loadedNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row whenever the activity comes back to the foreground, including the
        // first time right after onCreate.
        adapter.notifyDataSetChanged();
    }
}
