package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over tasbih names with a native ad row after every four names. Adapter positions and
 * list indexes differ, so any code that reads names or stored counts must use the mapped index.
 */
public class TasbihListAdapter extends RecyclerView.Adapter<TasbihListAdapter.ItemViewHolder> {

    private ArrayList<String> names = new ArrayList<>();
    private Context context;
    int lastCount;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    private UnifiedNativeAd nativeAd;

    public TasbihListAdapter(Context context, ArrayList<String> names) {
        this.names = names;
        this.context = context;
    }

    // One ad row after every four list entries.
    @Override
    public int getItemCount() {
        // Every fifth row is an ad, so 4 names need one ad row: 12 names give 12 + 3 = 15 rows.
        return names.size() + names.size() / 4;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RelativeLayout parentLayout;
        TextView countText;
        public FrameLayout adContainer;
        public int viewType;

        /**
         * Ad holders only get adContainer, and list holders only get nameText, parentLayout and
         * countText. Fields for the other kind stay null, so bind code must branch on viewType
         * first.
         */
        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == AppUtils.firstLimit) {

                this.viewType = AppUtils.firstLimit;

                adContainer = itemView.findViewById(R.id.fl_adplaceholder);
            } else {
                this.viewType = AppUtils.secondLimit;

                nameText = itemView.findViewById(R.id.image_name);
                parentLayout = itemView.findViewById(R.id.parent_layout);
                countText = itemView.findViewById(R.id.count);


            }


        }
    }

    // Every fifth row is a native ad slot.
    @Override
    public int getItemViewType(int position) {
        // Zero-based positions 4, 9, 14 and so on are ad rows; every other position is a name.
        if ((position + 1) % 5 == 0) {

            return AppUtils.firstLimit;
        } else {
            return AppUtils.secondLimit;
        }
    }


    /**
     * Same binding as the activity's native ad, plus a star rating view. Asset views are
     * registered before setNativeAd.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        RatingBar ratingBar = adView.findViewById(R.id.ad_stars);

        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));

        // Some assets are guaranteed to be in every NativeAd.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Apps can optionally implement a custom star rating asset.
        adView.setStarRatingView(ratingBar);

        // The cast assumes the RatingBar's progress drawable is a LayerDrawable with at least
        // three layers. Layer 2 gets the tint, and only on API 23 and up.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow_color_picker), PorterDuff.Mode.SRC_ATOP);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Set the secondary views to be non-visible if no data is available.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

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


    /**
     * Each call starts its own request. Whichever ad arrives replaces the single nativeAd field
     * shared by all ad rows and goes into the container of the holder that asked for it.
     */
    private void loadNativeAd(ItemViewHolder viewHolder) {

        AdLoader.Builder builder = new AdLoader.Builder(context,context.getString(R.string.admob_native_id));

        List<String> testDeviceIds = Arrays.asList("5AFC5DBBB579D8D8159859932225A89D", "E6485FAB6EFCB991685548CE7C71857A","8242AA17E1CDC3CB7C969FB0E411D36E","D35FCDC9E3ED1AC98AA4E472D46DA4F4");
        RequestConfiguration.Builder configurationBuilder =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
        // Sets the process-wide ad request configuration on every call, not just for this adapter.
        MobileAds.setRequestConfiguration(configurationBuilder.build());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // OnUnifiedNativeAdLoadedListener implementation.
                if (nativeAd != null) {
                    // The ad displaced from nativeAd goes through destroy() before the new one is
                    // stored.
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified_recy, null);
                populateAdView(unifiedNativeAd, adView);
                viewHolder.adContainer.removeAllViews();
                viewHolder.adContainer.addView(adView);

            }

        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());



    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every created holder builds a new interstitial and request, overwriting interstitialAd
        // and adRequest. Clicks always use the most recently created pair.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        // Build the ad request.
        adRequest = builder.build();

        // Load an ad into the interstitial.
        interstitialAd.loadAd(adRequest);

        if (viewType == AppUtils.firstLimit) {
            View view = LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false);
            return new ItemViewHolder(view, AppUtils.firstLimit);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_listitem, parent, false);
            return new ItemViewHolder(view, AppUtils.secondLimit);
        }


    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder,final int position) {

        if (holder.viewType ==AppUtils.firstLimit) {
            // Premium is checked on each bind, so a change takes effect when rows rebind.
            if (SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                holder.adContainer.setVisibility(View.GONE);
            } else {
                holder.adContainer.setVisibility(View.VISIBLE);

                loadNativeAd(holder);

            }
        } else {
            // Map the adapter position back to the list index, skipping the ad rows before it.
            final int index = position - position / 5;
            Log.d("RecyclerViewAdapter", "onBindViewHolder: called.");

            holder.nameText.setText(names.get(index));

            Typeface tf = Typeface.createFromAsset(context.getAssets(), "myraid_arabic.ttf");
            holder.nameText.setTypeface(tf);


            SharedPreferences preferences = context.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
            // Counts live in the "YOUR_PREF_NAME" file, keyed by the name, so the daily athkar
            // and the user's own list keep apart; the count is 0 when the key is absent.
            lastCount = preferences.getInt(names.get(index), 0);
            holder.countText.setText(String.valueOf(lastCount));


            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;

                    if (SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                        intent = new Intent(context, TasbihDetails.class);
                    } else {

                        // When an interstitial is shown, navigation moves into the listener below
                        // and the click returns early, so the details screen opens once, from one
                        // of the callbacks.
                        if (maybeShowInterstitial(SharedPrefs.getInstance(context).getInt(AppUtils.countKey, 0))) {

                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(index));

                                    Intent intent = new Intent(context, TasbihDetails.class);
                                    intent.putExtra("image_name", names.get(index));
                                    intent.putExtra("position", index);

                                    context.startActivity(intent);
                                }

                                // onAdClosed() starts loading the next interstitial with the same adRequest
                                // before it opens details.
                                @Override
                                public void onAdClosed() {
                                    // Load an ad into the interstitial.
                                    interstitialAd.setAdListener(null);
                                    interstitialAd.loadAd(adRequest);

                                    Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(index));

                                    Intent intent = new Intent(context, TasbihDetails.class);
                                    intent.putExtra("image_name", names.get(index));
                                    intent.putExtra("position", index);

                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdLoaded() {
                                }
                            });

                            return;

                        }else {
                            Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(index));

                            intent = new Intent(context, TasbihDetails.class);
                        }

                    }

                    // "position" carries the list index, not the adapter position; the name is the
                    // pref key read above.
                    intent.putExtra("image_name", names.get(index));
                    intent.putExtra("position", index);

                    context.startActivity(intent);

                }
            });
        }

    }

    /**
     * A loaded interstitial is shown for any non-negative count, and the stored count resets to 0.
     * If none is loaded, the stored count goes up by one; for example, count 2 stores 3.
     */
    private boolean maybeShowInterstitial(int count) {


        Log.e("AdCount", "" + count);

        if (count >= 0) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showInterstitial();
                SharedPrefs.getInstance(context).putInt(AppUtils.countKey, 0);
                return true;
            }
        }

        SharedPrefs.getInstance(context).putInt(AppUtils.countKey, count + 1);
        return false;

    }

    private void showInterstitial() {
        // Repeats the loaded check so this can be called on its own.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
