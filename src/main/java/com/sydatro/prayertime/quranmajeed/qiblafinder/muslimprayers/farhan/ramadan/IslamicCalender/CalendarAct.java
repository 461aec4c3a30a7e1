/*
 * Shows an Islamic calendar screen that swaps a Hijri calendar fragment and a Ramadan calendar
 * fragment in R.id.frame_container, restyling the two buttons to mark the active one. The stored
 * date adjustment is copied into AppState.hijriOffset before the first fragment is created. For
 * users without the premium flag, a native ad is loaded into a placeholder and the Ramadan button
 * goes through handleAdCount. That method either shows an already loaded interstitial and resets a
 * stored counter, or raises the counter. Premium users switch at once and have the ad area hidden.
 * The interstitial is created and requested for every user.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import app.prayer.core.base.common.module.features.shared.state.AppState;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import app.calendar.prefs.DateAdjustPrefs;
import app.calendar.view.CalendarFragment;
import app.ramadan.calendar.ui.RamadanCalendarFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarAct extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Source of the saved Hijri date adjustment that is copied into AppState.
     */
    DateAdjustPrefs dateAdjustPrefs;
    /**
     * One interstitial reused across clicks; it is reloaded with adRequest after each close.
     */
    private InterstitialAd interstitialAd;
    /**
     * Each of these is replaced by a new instance on every switch to its view.
     */
    CalendarFragment hijriFragment;
    RamadanCalendarFragment ramadanFragment;
    Button ramadanButton, hijriButton;
    /**
     * Kept so the reload after an interstitial closes uses the same request, including its test
     * device.
     */
    AdRequest adRequest;
    @BindView(R.id.adsLayout)
    LinearLayout adsLayout;
    /**
     * The native ad currently shown, held so it can be destroyed when a newer one arrives or the
     * activity ends.
     */
    private UnifiedNativeAd nativeAd;
    private String timePattern = "HH:mm";
    /**
     * Container that receives the inflated native ad view.
     */
    FrameLayout adPlaceholder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calender;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        AppUtils.logActivityName(firebaseAnalytics, "Calendar Activity");
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Calendar");
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        dateAdjustPrefs = new DateAdjustPrefs(this);
        // Set before showHijriFragment creates the first calendar fragment below.
        AppState.hijriOffset = dateAdjustPrefs.getAdjustValue();

        // Day of today
        Calendar.getInstance();
        DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        new SimpleDateFormat(timePattern, Locale.getDefault());
        // The premium flag defaults to false, so a missing preference counts as non-premium and
        // loads the native ad.
        if(!SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.premiumKey, false))
               loadNativeAd();
        else
                  adsLayout.setVisibility(View.GONE);
        ramadanButton = findViewById(R.id.btn_ramadan);
        hijriButton= findViewById(R.id.btn_hijri);

        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        // Built and requested regardless of the premium flag, so it may already be loaded by the
        // first Ramadan click.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        // Requests from the device with this ID receive test ads.
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = builder.build();
        interstitialAd.loadAd(adRequest);

        ramadanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The premium flag is read again on each click rather than taken from initViews.
                if(SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.premiumKey, false))
                {
                    showRamadanFragment();
                    ramadanButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
                    hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons));
                    ramadanButton.setTextColor(getResources().getColor(R.color.white));
                    hijriButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                }else {
                    // When an interstitial is loaded, handleAdCount shows it itself and returns
                    // true; the view switch then waits for the listener set below instead of
                    // happening here.
                    if(handleAdCount(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.countKey, 0))) {
                        // This listener replaces any earlier one and stays until the ad closes;
                        // closing the ad, or a failed load reported in the meantime, performs the
                        // switch.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int i) {
                                showRamadanFragment();
                                ramadanButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
                                hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons));
                                ramadanButton.setTextColor(getResources().getColor(R.color.white));
                                hijriButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }

                            // A completed load does not switch views.
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdClosed() {
                                // Requests the next interstitial, then switches to the Ramadan
                                // view with the same styling. The reload reports to no listener, so
                                // its failure cannot switch views later.
                                interstitialAd.setAdListener(null);
                                interstitialAd.loadAd(adRequest);
                                showRamadanFragment();
                                ramadanButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
                                hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons));
                                ramadanButton.setTextColor(getResources().getColor(R.color.white));
                                hijriButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                            }
                        });
                    }else {
                        // No interstitial was shown, so the view switches at once; handleAdCount
                        // has already raised the stored count by one.
                        showRamadanFragment();
                        ramadanButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
                        hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons));
                        ramadanButton.setTextColor(getResources().getColor(R.color.white));
                        hijriButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                }
            }
        });

        hijriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to Hijri involves no ads and behaves the same for premium and
                // other users.
                showHijriFragment();
                ramadanButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons));
                hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
                ramadanButton.setTextColor(getResources().getColor(R.color.colorPrimary));
                hijriButton.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Hijri is the view shown when the screen opens; only its button is restyled here, and the
        // Ramadan button keeps the styling from its layout.
        showHijriFragment();
        hijriButton.setBackground(getResources().getDrawable(R.drawable.bg_buttons_off));
        hijriButton.setTextColor(Color.WHITE);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * replace removes whatever fragment is in frame_container and adds the new one; commit
     * schedules the change, so the swap happens after this method returns.
     */
    protected void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.commit();
    }

    public void showHijriFragment(){
        // A fresh fragment is made on every call; no earlier instance is reused.
        hijriFragment = CalendarFragment.newInstance(this);
        showFragment(hijriFragment);
    }

    public void showRamadanFragment(){
        ramadanFragment = RamadanCalendarFragment.newInstance(this);
        showFragment(ramadanFragment);
    }


    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the iconView, headline, call to action, price, store, and advertiser views.
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        // Each asset view is registered with the ad view so the SDK knows which view shows which
        // asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            // INVISIBLE keeps the button's space in the layout, while a missing icon below uses
            // GONE and frees its space.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // A NullPointerException while setting the icon is caught and dropped, leaving the
            // icon view's visibility as the layout set it.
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
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();
    }

    /**
     * Requests a new native ad and shows it in the placeholder once it is loaded.
     *
     */
    private void loadNativeAd() {
        // The loader uses the native ad unit ID from resources; its request below adds no test
        // device.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous native ad is destroyed before the reference is replaced, so only
                // the newest one stays alive.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified0, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing the placeholder first leaves exactly one ad view in it whenever a new
                // ad arrives.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });

        // A failed native load is ignored, so the placeholder keeps whatever it showed before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        };

        builder.withAdListener(adListener);

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Decides from the stored count whether a Ramadan click shows the interstitial. For any count
     * of zero or more with a loaded ad, the ad is shown, the count is reset to 0 and true is
     * returned. Otherwise the count is stored as count + 1 and false is returned, so a count of 3
     * with no loaded ad becomes 4. Negative counts are also raised by one.
     */
    private boolean handleAdCount(int count) {
        // Logs the count at error level under the AdCount tag.
        Log.e("AdCount", count+"");
        if (count >= 0) {
            if (interstitialAd != null) {
                if (interstitialAd.isLoaded()) {
                    showInterstitial();
                    SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, 0);
                    return  true;
                }
            }
        }
        SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.countKey, count + 1);
        return false;
    }

    @Override
    protected void onDestroy() {
        // The held native ad is destroyed before the superclass teardown.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Checks isLoaded again, so calling this with no ready ad does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
