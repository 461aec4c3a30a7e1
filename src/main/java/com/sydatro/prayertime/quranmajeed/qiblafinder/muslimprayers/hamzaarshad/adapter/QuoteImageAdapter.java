/*
 * Shows uploaded quote images loaded with Picasso and passes taps on them to a listener. Taps from
 * non-premium users are gated by an interstitial ad and a click counter stored in SharedPrefs.
 * When premiumKey is true, a tap goes straight to the listener. Otherwise the stored count goes to
 * shouldShowAd, which either shows a loaded interstitial and resets the count, or increments the
 * count and lets the tap through. When the ad is shown, the tap is forwarded from the ad's close
 * or load-failure callback. The interstitial and its request live in fields that are reassigned on
 * every bind.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.Upload;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.List;

public class QuoteImageAdapter extends RecyclerView.Adapter<QuoteImageAdapter.ImageViewHolder> {
    List<Upload> uploads;
    /**
     * Holds the request from the latest bind. It is reused to reload the interstitial after an ad
     * closes.
     */
    AdRequest adRequest;
    private Context context;
    /**
     * Replaced on every onBindViewHolder. Click handlers read this field when the tap happens, so
     * every row uses whichever instance was created last.
     */
    private InterstitialAd interstitialAd;
    private OnItemClickListener listener;

    public QuoteImageAdapter(Context context, List<Upload> uploads) {
        this.context = context;
        this.uploads = uploads;
    }

    // Shows the interstitial and resets the stored click count once it reaches 2; otherwise counts this click.
    private boolean shouldShowAd(int count) {
        Log.e("AdCount", "" + count);
        // Worked example: the stored count starts at 0, so the first tap stores 1 and the second
        // stores 2. On the third tap, if the ad is loaded, it is shown and 0 is stored. If the ad
        // is not loaded at count 2, the count keeps rising (3, 4, ...) and the ad shows on the
        // first tap at which it is loaded.
        if (count >= 2 && interstitialAd != null && interstitialAd.isLoaded()) {
            showInterstitialAd();
            SharedPrefs.getInstance(context)
                    .putInt(AppUtils.countKey, 0);
            return true;
        }
        SharedPrefs.getInstance(context)
                .putInt(AppUtils.countKey, count + 1);
        return false;
    }

    private void showInterstitialAd() {
        // Checks again here, so this method does nothing when no ad is ready, whichever caller
        // invoked it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_quote_image, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {

        // Every bind creates a new InterstitialAd and starts loading it, which drops the previous
        // instance along with any ad it had loaded.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        // addTestDevice tells the Mobile Ads SDK to serve test ads to the device with this id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D35FCDC9E3ED1AC98AA4E472D46DA4F4")
                .build();
        this.adRequest = adRequest;
        interstitialAd.loadAd(adRequest);


        Upload upload = uploads.get(position);
        // fit() waits until the ImageView has been measured and scales the image to its size.
        // centerCrop() then fills the view, cropping whichever sides overflow.
        Picasso.get().load(upload.getImage()).fit().centerCrop().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The premium flag is read on every tap, so a change in preferences takes effect
                // without the rows being rebound.
                if (SharedPrefs.getInstance(context)
                        .getBoolean(AppUtils.premiumKey, false)) {
                    if (listener != null) {
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                    return;
                }
                // shouldShowAd writes the counter as a side effect, so it must run exactly once
                // per non-premium tap.
                if (!shouldShowAd(SharedPrefs.getInstance(context)
                        .getInt(AppUtils.countKey, 0))) {
                    if (listener != null) {
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                    return;
                }

                // The ad was already shown inside shouldShowAd, so on this path the tap reaches
                // the item listener only through these callbacks.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Loads the next ad before passing the click on.
                        // The next ad's load reports to no listener, so a failed load does not
                        // pass the click on again.
                        interstitialAd.setAdListener(null);
                        interstitialAd.loadAd(QuoteImageAdapter.this.adRequest);
                        if (listener != null) {
                            listener.onItemClick(view, holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (listener != null) {
                            listener.onItemClick(view, holder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return uploads.size();
    }

    /**
     * A later call replaces the listener. While it is null, taps are counted and ads can still
     * show, but no item is opened.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_quotesImage);
        }
    }
}
