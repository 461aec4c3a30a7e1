/*
 * Runs process-wide setup once in onCreate: it starts loading an interstitial ad, reads font files
 * from assets, gets the analytics instance, registers an ActivityCounter for activity lifecycle
 * callbacks, initializes Mobile Ads and stores AssetDecryptor.loadProvider's result in
 * AppUtils.deviceId. The interstitial and its request are kept in public fields so other code can
 * reach them through the application object. It can also report whether ServiceClass is among the
 * running services.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities.ServiceClass;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.ActivityCounter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.AssetDecryptor;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PrayerApplication extends androidx.multidex.MultiDexApplication {
    public PublisherInterstitialAd interstitialAd;
    public PublisherAdRequest adRequest;

    /**
     * Each call replaces interstitialAd with a new instance and starts a fresh load; any exception
     * during setup is ignored, so callers get no signal that loading did not start.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new PublisherInterstitialAd(this);
            String interstitialID = getResources().getString(R.string.admob_interstitial_id);
            interstitialAd.setAdUnitId(interstitialID);
            adRequest = new PublisherAdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception ex) {
        }
    }

    /**
     * Compares the fully qualified class name against each running service the system returns and
     * stops at the first match.
     */
    public boolean isServiceRunning() {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // Loop through the running services
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ServiceClass.class.getName().equals(service.service.getClassName())) {
                // If the service is running then return true
                return true;
            }
        }

        return false;

    }

    /**
     * Fonts are read from assets in the listed order; the Typeface objects created here are not
     * kept by this method.
     */
    public void loadFonts() {
        Typeface.createFromAsset(this.getAssets(), "Roboto_Light.ttf");
        Typeface.createFromAsset(this.getAssets(), "Roboto_Bold.ttf");
        Typeface.createFromAsset(this.getAssets(), "Roboto_Regular.ttf");

        Typeface.createFromAsset(this.getAssets(), "XBZarIndoPak.ttf");
        Typeface.createFromAsset(this.getAssets(), "PDMS_Saleem_ACQuranFont_shipped.ttf");
        Typeface.createFromAsset(this.getAssets(), "trado.ttf");


        Typeface.createFromAsset(this.getAssets(), "XBZarIndoPak.ttf");
        Typeface.createFromAsset(getAssets(), "me_quran.ttf");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        loadInterstitialAd();
        loadFonts();
        FirebaseAnalytics.getInstance(this);

        registerActivityLifecycleCallbacks(new ActivityCounter());
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_interstitial_id));
        // Runs last, so AppUtils.deviceId keeps its initial empty value until the earlier setup
        // steps have finished.
        AppUtils.deviceId = AssetDecryptor.loadProvider(getApplicationContext());
    }
}
