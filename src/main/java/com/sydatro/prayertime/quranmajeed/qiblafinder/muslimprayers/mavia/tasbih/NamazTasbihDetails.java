/*
 * Runs a guided tasbih sequence. Each tap plays a sound and raises a counter; once the counter has
 * reached the current stage's target, the next tap resets it, stores 0 and moves on to the next
 * name from the namaz_tasbih string array. The stage (position), the shown name (index), the
 * preference key (positionKey) and the count are fields shared by two places: onCreate seeds them
 * from the launching intent and the "NAMAZ_TASBIH" preferences, and the tap listener advances
 * them. After stage 5 the sequence wraps back to stage 0 and the first name. Non-premium users
 * also get a native ad loaded into a placeholder, which onDestroy releases.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

import java.util.ArrayList;
import java.util.Arrays;

public class NamazTasbihDetails extends AppCompatActivity {
    /**
     * Index into tasbihList of the name currently shown. It moves forward in step with position
     * and is held at the last entry if it would run past the end.
     */
    int index;
    FrameLayout adContainer;
    ImageView countButton;
    TextView countText;
    TextView azkarText;
    /**
     * Preference key for the current stage's count, always the decimal text of position, so stage
     * 2 stores under "2".
     */
    String positionKey;

    String[] tasbihNames;
    ArrayList<String> tasbihList;
    Toolbar toolbar;
    /**
     * Current stage, 0 to 5 in normal use; it picks the target the tap handler compares count
     * against.
     */
    int position;
    /**
     * Taps counted in the current stage, mirrored into countText and saved after every change.
     */
    int count;

    /**
     * The most recently loaded native ad, kept so it can be destroyed when it is replaced or when
     * the activity ends.
     */
    private UnifiedNativeAd loadedNativeAd;


    /**
     * Wires the inflated ad layout's child views to the ad's asset slots and fills in the
     * headline, call-to-action, icon and advertiser. Only then does it hand the ad to the view
     * with setNativeAd.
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
            // INVISIBLE keeps the button's space in the layout, while a missing icon uses GONE and
            // gives its space up.
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // If reading or setting the icon drawable throws a NullPointerException, the icon view
            // is left as it was and the method carries on.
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
     * Requests one native ad for the unit id in R.string.admob_native_id. The result arrives later
     * on the listener, so the placeholder stays empty until then.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // An ad can arrive after the activity has been destroyed; it is released at once
                // instead of being attached to a dead view tree.
                if (isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }
                // Only the latest loaded ad stays referenced. The earlier one gets destroy() first, as
                // onDestroy does for the last one.
                if (loadedNativeAd != null) {
                    loadedNativeAd.destroy();
                }
                loadedNativeAd = nativeAd;
                // Assumes you have a placeholder FrameLayout in your View layout
                // (with id fl_adplaceholder) where the ad is to be placed.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_maps, null);
                populateNativeAdView(nativeAd, adView);
                // Clearing the container first means a later ad replaces the earlier view rather
                // than stacking beside it.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        // The failure callback does nothing, so a failed request leaves the placeholder visible
        // with no ad in it.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz_tasbih_details);

        countButton = findViewById(R.id.btn);
        countText = findViewById(R.id.tv);
        azkarText = findViewById(R.id.azkar);
        toolbar = findViewById(R.id.toolbar);
        adContainer = findViewById(R.id.fl_adplaceholder);

        // The premium flag decides whether an ad is requested at all: premium users get the
        // placeholder hidden, and loadNativeAd is never called.
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(this);
        boolean isPremium = sharedPrefs.getBoolean(AppUtils.premiumKey, false);
        if (isPremium) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            loadNativeAd();

        }

        // The list copy of the string array is what the tap handler steps through with index, so
        // its order sets the order of the names shown after the first.
        tasbihNames = getResources().getStringArray(R.array.namaz_tasbih);
        tasbihList = new ArrayList<String>(Arrays.asList(tasbihNames));

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle(null);
            toolbar.setTitle("Namaz Tasbih");

            // The back arrow acts like the system back button and closes this screen.
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Lets a long name scroll inside its TextView instead of being cut off.
        azkarText.setMovementMethod(new ScrollingMovementMethod());
        Intent intent = getIntent();
        // With no "position" extra, all three values fall back to 0, so the first stage and key
        // "0" are used. positionKey follows the stage, so each stage reads and writes its own
        // stored count.
        positionKey = String.valueOf(intent.getIntExtra("position", 0));
        position = intent.getIntExtra("position", 0);
        index = intent.getIntExtra("position", 0);
        // The first text shown comes from the "image_name" extra, not from tasbihList; the list
        // only supplies the names shown after a stage change.
        String tasbihName = intent.getStringExtra("image_name");
        SharedPreferences preferences = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE);
        // A stage never counted before reads as 0.
        count = preferences.getInt(positionKey, 0);
        countText.setText(String.valueOf(count));
        azkarText.setText(tasbihName);

        countButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MediaPlayer player;
                // A new player is created on every tap and frees itself through the completion
                // listener once the sound ends, so rapid taps can play overlapping sounds.
                player = MediaPlayer.create(getApplicationContext(), R.raw.soho);
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();

                // Once the stage's target count is reached, reset and show the next tasbih;
                // otherwise just count up.
                if (position == 0 && count >= 3) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    // commit() writes synchronously, so the reset 0 is saved before the stage
                    // changes.
                    editor.commit();
                    index++;
                    // Past the last name, index steps back, so the text stays on the final entry
                    // while the stage still advances.
                    if (index >= tasbihList.size()) {
                        index--;
                    } else {
                        azkarText.setText("" + tasbihList.get(index));
                    }

                } else if (position == 1 && count >= 33) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    index++;
                    if (index >= tasbihList.size()) {
                        index--;
                    } else {
                        azkarText.setText("" + tasbihList.get(index));
                    }

                } else if (position == 2 && count >= 33) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    index++;
                    if (index >= tasbihList.size()) {
                        index--;
                    } else {
                        azkarText.setText("" + tasbihList.get(index));
                    }

                } else if (position == 3 && count >= 33) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    index++;
                    if (index >= tasbihList.size()) {
                        index--;
                    } else {
                        azkarText.setText("" + tasbihList.get(index));
                    }
                } else if (position == 4 && count >= 1) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    index++;
                    if (index >= tasbihList.size()) {
                        index--;
                    } else {
                        azkarText.setText("" + tasbihList.get(index));
                    }
                } else if (position == 5 && count >= 1) {
                    count = 0;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    // The final stage restarts the cycle: index and position go back to 0 and the
                    // first list name is shown. An empty list would leave index at -1.
                    index = 0;
                    if (tasbihList.size() > 0) {
                        azkarText.setText("" + tasbihList.get(index));
                    } else {
                        index--;
                    }

                    position = 0;
                    positionKey = String.valueOf(position);
                    // Returning here skips the shared position++ below, which would otherwise move
                    // the restarted cycle on to stage 1.
                    return;

                } else {
                    // Stages outside 0 to 5 never match a target branch, so for them taps only
                    // ever count up.
                    count++;
                    countText.setText(String.valueOf(count));
                    SharedPreferences.Editor editor = getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit();
                    editor.putInt(positionKey, count);
                    editor.commit();
                    return;
                }

                // Reached only from the target branches for stages 0 to 4. positionKey moves with
                // position, while count stays 0 until the next tap writes 1 under the new key.
                position++;
                positionKey = String.valueOf(position);
            }


        });

    }

    @Override
    protected void onDestroy() {
        // The ad still held when the screen closes gets destroy() before the activity is torn down.
        if (loadedNativeAd != null) {
            loadedNativeAd.destroy();
        }
        super.onDestroy();
    }
}
