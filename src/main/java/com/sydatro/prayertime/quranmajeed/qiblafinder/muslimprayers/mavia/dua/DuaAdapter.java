/*
 * Shows a list of duas in a RecyclerView with a native ad row after every fourth dua, and opens
 * DuaAudio when a dua is tapped. getItemCount and getItemViewType set the row layout between them:
 * positions 4, 9, 14 and so on are ad rows. onBindViewHolder turns every other position back into
 * a list index. Ad rows load a fresh native ad on each bind unless the premium flag is set. Dua
 * taps go through a tap counter kept in SharedPrefs that may show an interstitial first.
 * setClickListener must be called before any tap, because every navigation path calls
 * clickListener.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.DuaViewHolder> {
    Context context;
    ArrayList<DuaModel> duas;
    private OnDuaClickListener clickListener;
    /**
     * Replaced on every onCreateViewHolder call, so shouldShowInterstitial and the tap listeners
     * work with the newest instance, not the one made for the tapped row.
     */
    InterstitialAd interstitialAd;
    /**
     * Built in onCreateViewHolder and reused by onAdClosed to request the next interstitial.
     */
    AdRequest adRequest;
    private UnifiedNativeAd nativeAd;

    public DuaAdapter(Context context, ArrayList<DuaModel> duas) {
        this.context = context;
        this.duas = duas;
    }

    /**
     * Registers each asset view with adView and fills the ones the ad supplies. setNativeAd comes
     * last, so the registered views are in place before the ad is attached.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        RatingBar ratingBar = adView.findViewById(R.id.ad_stars);
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setStarRatingView(ratingBar);
        // The cast assumes the rating bar's progress drawable is a LayerDrawable. The layer at
        // index 2 is tinted only on API 23 and later.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow_color_picker), PorterDuff.Mode.SRC_ATOP);
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Missing text assets are set to INVISIBLE, which keeps their layout space. A missing icon
        // below uses GONE and collapses instead.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // getStarRating() returns a Double, which is narrowed to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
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
            // If getIcon().getDrawable() throws a NullPointerException, the icon keeps its current
            // visibility and the ad is still attached below.
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.getStackTrace();
            }
        }
        adView.setNativeAd(nativeAd);
        nativeAd.getVideoController();
    }

    private void loadNativeAd(final DuaViewHolder holder) {
        // Each call builds a new loader and request, so every ad-row bind starts its own network
        // load.
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_id));
        List<String> testDeviceIds = Arrays.asList("5A484639AC3BD7543386680180DC8AF4",
                "E63A0CE8FE5F8D4A468DFED3A175147F",
                "828E03F935B3E010C1192B52E2B7F3AC",
                "D36094EDBC5DB41B241F896A269CEA11");
        // setRequestConfiguration is process-wide, so once any ad row binds, this test-id list
        // also applies to ad requests made elsewhere in the app.
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // release the previously shown ad before replacing it
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                // The field keeps only the newest ad and is shared by all ad rows. A load
                // finishing for one row calls destroy() on the ad loaded for another.
                nativeAd = ad;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified_recy, null);

                populateNativeAd(ad, adView);
                // Clearing first means a recycled holder that already showed an ad ends up with
                // exactly one ad view.
                holder.adPlaceholder.removeAllViews();
                holder.adPlaceholder.addView(adView);
            }
        });

        // A failed load is ignored, and the placeholder keeps whatever it held before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }
        };

        builder.withAdListener(adListener);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * count is the stored tap count. Below 2, or when isLoaded() is false, it stores count + 1 and
     * returns false. At 2 or more with isLoaded() true, it shows the ad, resets the count to 0 and
     * returns true. So stored counts 0, 1, 2 mean the third tap shows the ad. KalmaAdapter uses
     * the same key.
     */
    private boolean shouldShowInterstitial(int count) {
        Log.e("AdCount", "" + count);
        if (count >= 2 && interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                showInterstitial();
                SharedPrefs.getInstance(context).putInt(AppUtils.countKey, 0);
                return true;
            }
        }
        // Also reached when the count is 2 or more but no interstitial has loaded yet, so the
        // stored count keeps rising (5 becomes 6) until an ad is ready.
        SharedPrefs.getInstance(context).putInt(AppUtils.countKey, count + 1);
        return false;
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

    /**
     * One ad row after every four duas: 12 duas give 12 + 12 / 4 = 15 rows.
     */
    @Override
    public int getItemCount() {
        // duas plus the native ad rows mixed in between them
        return duas.size() + duas.size() / 4;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 4 gives (4 + 1) % 5 = 0, an ad row, and position 5 gives 6 % 5 =
        // 1, a dua row. This yields the duas.size() / 4 extra rows counted by getItemCount.
        if ((position + 1) % 5 == 0) {
            return AppUtils.firstLimit;
        } else {
            return AppUtils.secondLimit;
        }
    }

    @Override
    public void onBindViewHolder(final DuaViewHolder holder, int position) {
        // Branches on the type recorded in the holder rather than recomputing it from position.
        // The holder's fields only exist for its own type.
        if (holder.viewType == AppUtils.firstLimit) {
            // Premium users get a collapsed placeholder, and no ad request is made.
            if (SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                holder.adPlaceholder.setVisibility(View.GONE);
            } else {
                holder.adPlaceholder.setVisibility(View.VISIBLE);
                // No ad is cached per row, so scrolling an ad row back into view starts another
                // load.
                loadNativeAd(holder);
            }
        } else {


            // Subtracts the ad rows before this position: position 7 gives 7 - 1 = 6, and position
            // 13 gives 13 - 2 = 11.
            final int index = position - position / 5;
            holder.titleView.setText(duas.get(index).getTitle());
            // Shown number is one-based, and ad rows are not counted in it.
            holder.indexView.setText(String.valueOf(index + 1));
            // Copied into finals so the click listener and ad callbacks launch with this row's
            // data.
            final String link = duas.get(index).getLink();
            final String title = duas.get(index).getTitle();
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Premium taps skip the counter entirely and navigate at once, so the stored
                    // count does not change.
                    if (!SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                        // A missing count reads as 0. This call both decides whether to show the
                        // ad and updates the stored count.
                        if (shouldShowInterstitial(SharedPrefs.getInstance(context).getInt(AppUtils.countKey, 0))) {
                            // Once an interstitial is shown, navigation waits for this listener.
                            // onAdClosed() requests the next interstitial and then opens DuaAudio.
                            // onAdFailedToLoad opens DuaAudio without reloading. onAdLoaded() does
                            // nothing.
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Detaching first stops this listener from firing again for
                                    // the reload below and starting DuaAudio a second time.
                                    interstitialAd.setAdListener(null);
                                    interstitialAd.loadAd(adRequest);
                                    clickListener.onItemClick(index);
                                    Intent intent = new Intent(context, DuaAudio.class);
                                    intent.putExtra("key", link);
                                    intent.putExtra("index", index);
                                    intent.putExtra("name", title);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                    clickListener.onItemClick(index);
                                    Intent intent = new Intent(context, DuaAudio.class);
                                    intent.putExtra("key", link);
                                    intent.putExtra("index", index);
                                    intent.putExtra("name", title);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded() {

                                }
                            });
                        } else {
                            // Count still below the threshold, or no ad loaded: navigate
                            // immediately.
                            clickListener.onItemClick(index);
                            Intent intent = new Intent(context, DuaAudio.class);
                            intent.putExtra("key", link);
                            intent.putExtra("index", index);
                            intent.putExtra("name", title);
                            context.startActivity(intent);
                        }
                    } else {
                        clickListener.onItemClick(index);
                        Intent intent = new Intent(context, DuaAudio.class);
                        intent.putExtra("key", link);
                        intent.putExtra("index", index);
                        intent.putExtra("name", title);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public DuaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder, whether dua or ad row, creates and starts loading another interstitial,
        // replacing the previous one in the field.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request carries one fixed test device id.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
        // The holder records the view type so onBindViewHolder can branch without looking up
        // position again.
        if (viewType == AppUtils.firstLimit) {
            return new DuaViewHolder(LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false), AppUtils.firstLimit);
        } else {
            return new DuaViewHolder(LayoutInflater.from(context).inflate(R.layout.dua_recy_layout, parent, false), AppUtils.secondLimit);
        }

    }

    public void setClickListener(OnDuaClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnDuaClickListener {
        void onItemClick(int position);
    }

    /**
     * Only the views for its own type are looked up. The other type's fields stay null, so they
     * must not be touched for that type.
     */
    class DuaViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, indexView;
        LinearLayout linearLayout;
        public FrameLayout adPlaceholder;
        public int viewType;

        public DuaViewHolder(View convertView, int viewType) {
            super(convertView);
            if (viewType == AppUtils.firstLimit) {
                this.viewType = AppUtils.firstLimit;
                adPlaceholder = convertView.findViewById(R.id.fl_adplaceholder);
            } else {
                this.viewType = AppUtils.secondLimit;
                titleView = convertView.findViewById(R.id.text2);
                indexView = convertView.findViewById(R.id.index);
                linearLayout = convertView.findViewById(R.id.linear_layout);


            }
        }
    }

}
