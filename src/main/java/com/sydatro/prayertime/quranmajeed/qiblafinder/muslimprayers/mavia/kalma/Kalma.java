/*
 * Activity that lists the kalmas from the Realtime Database node "kalma" in a two-column grid,
 * with a single native ad above the list unless the premium flag is set. initViews wires the back
 * button, starts the ad load and attaches a value listener. That listener rebuilds the list and a
 * new KalmaAdapter on every data change. onDestroy detaches that listener and destroys the ad
 * currently held. Row taps reach onItemClick, which does nothing here; KalmaAdapter starts the
 * audio screen itself.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;

public class Kalma extends BaseActivity implements KalmaAdapter.OnKalmaClickListener {
    RecyclerView recyclerView;
    ArrayList<KalmaModel> kalmas;
    KalmaAdapter adapter;
    ImageView backButton;
    DatabaseReference databaseRef;
    /**
     * Kept so onDestroy can remove exactly the listener that was added.
     */
    ValueEventListener databaseListener;
    FrameLayout adContainer;
    LinearLayout adsLayout;
    private UnifiedNativeAd nativeAd;

    /**
     * Fills fewer assets than the list adapter's version: there is no star rating, and the price
     * and store views are registered but get no text.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // A missing icon collapses with GONE, while a missing call-to-action or advertiser is set
        // to INVISIBLE and keeps its space.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // A NullPointerException from getIcon().getDrawable() leaves the icon's visibility
            // unchanged, and the ad is still attached.
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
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
        // Attached only after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // An ad that arrives after the activity is destroyed is released straight away and
                // never shown.
                if (isDestroyed()) {
                    ad.destroy();
                    return;
                }
                // release the previously shown ad before replacing it
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // Only the newest ad is kept, so the next load can call destroy() on it.
                nativeAd = ad;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified0, null);

                populateNativeAd(ad, adView);
                // Clearing first keeps at most one ad view in the container if more than one load
                // completes.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // A failed load is ignored, and the container keeps what it had.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        };

        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_kalma;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        adsLayout = findViewById(R.id.ads_layout);
        // Premium hides the whole ads layout, and no ad request is made.
        if (SharedPrefs.getInstance(Kalma.this).getBoolean(AppUtils.premiumKey, false)) {
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout.setVisibility(View.VISIBLE);
            // The load callback uses adContainer, which is assigned on the next line. This relies
            // on the callback arriving after initViews returns.
            loadNativeAd();
        }
        adContainer = findViewById(R.id.fl_adplaceholder);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        AppUtils.logActivityName(firebaseAnalytics, "Kalmas Activity");
        recyclerView = findViewById(R.id.kalma_recyclerview);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        databaseRef = FirebaseDatabase.getInstance().getReference().child("kalma");
        // addValueEventListener returns the listener passed in, so it is stored for removal in
        // onDestroy.
        databaseListener = databaseRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError error) {
                // On cancel only a toast is shown. Any adapter already set stays in place.
                Toast.makeText(Kalma.this, "Opsss.... Something is wrong", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each data change builds a new list from all children, in snapshot order, rather
                // than updating the old one.
                kalmas = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    KalmaModel model = snapshot.getValue(KalmaModel.class);
                    kalmas.add(model);
                }
                // A new adapter replaces the previous one on every change. setListener runs within
                // the same callback, before any tap can reach the new rows.
                adapter = new KalmaAdapter(Kalma.this, kalmas);
                recyclerView.setAdapter(adapter);
                adapter.setListener(Kalma.this);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Required by OnKalmaClickListener. KalmaAdapter calls it before starting KalmaAudio, but
     * nothing happens here.
     */
    @Override
    public void onItemClick(int position) {

    }

    @Override
    protected void onDestroy() {
        // Stops further snapshots from rebuilding the adapter once the activity is gone.
        databaseRef.removeEventListener(databaseListener);
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Cleanup runs before the superclass teardown.
        super.onDestroy();
    }


}
