package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

/**
 * Entry screen for the tasbih section. Three buttons open the three tasbih screens, and
 * non-premium users see one native ad in fl_adplaceholder.
 */
public class TasbihMain extends AppCompatActivity {
    Button regularTasbihButton;
    Button myTasbihButton;
    Button nemazTasbihButton;
    Toolbar toolbar;
    private UnifiedNativeAd nativeAd;
    FrameLayout adPlaceholder;

    /**
     * Binds a loaded native ad into a freshly inflated ad view. Asset views are registered on
     * adView before setNativeAd, which is why setNativeAd comes near the end.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));

        // Some assets are guaranteed to be in every NativeAd.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            ( (TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the secondary views to be non-visible if no data is available.
        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space, so the rest of the ad layout does not shift.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ( (Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // GONE collapses the icon's space, unlike the INVISIBLE used for the text assets.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());

                adView.getIconView().setVisibility(View.VISIBLE);
            }catch (NullPointerException e){
                e.getStackTrace();
            }
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ( (TextView) adView.getAdvertiserView())
                    .setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

             if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
                 try {
                     ((ImageView) adView.getIconView()).setImageDrawable(
                             nativeAd.getIcon().getDrawable());
                     adView.getIconView().setVisibility(View.VISIBLE);
                 }catch (NullPointerException e)
                 {
                     e.getStackTrace();
                 }
        }


        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();


    }

    /**
     * Requests one native ad, and on success it replaces whatever is in adPlaceholder. On failure
     * nothing is added, so the placeholder stays visible but empty.
     */
    private void loadAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                if (isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // OnUnifiedNativeAdLoadedListener implementation.
                if (nativeAd != null) {
                    // nativeAd holds only one ad. The previous one goes through destroy() before the
                    // field is overwritten, as in onDestroy.
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified_maps, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing first keeps the placeholder at a single ad view when a later load
                // arrives.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }

        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tasbih_main);

        regularTasbihButton=findViewById(R.id.regular_tasbih);
        nemazTasbihButton=findViewById(R.id.nemaz_tasbih);
        myTasbihButton=findViewById(R.id.my_tasbih);

        toolbar=findViewById(R.id.toolbar);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Premium users never trigger an ad request; the placeholder is hidden instead.
        if (SharedPrefs.getInstance(this).getBoolean(AppUtils.premiumKey, false)){
            adPlaceholder.setVisibility(View.GONE);
        }else {
            adPlaceholder.setVisibility(View.VISIBLE);

            loadAd();

        }

        // The layout may lack a toolbar, so the action bar and back arrow are set up only when it
        // exists.
        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("Tasbih");
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }

        regularTasbihButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TasbihMain.this, DailyAzkar.class);
                startActivity(intent);
            }
        });

        nemazTasbihButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TasbihMain.this, NemazTasbih.class);
                startActivity(intent);
            }
        });

        myTasbihButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TasbihMain.this, MyTasbihListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the held ad the same way as a replaced one, before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
