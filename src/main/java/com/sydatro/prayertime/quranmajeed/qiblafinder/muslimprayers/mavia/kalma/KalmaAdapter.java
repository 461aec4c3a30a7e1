/*
 * Shows the kalma list, and opens KalmaAudio when a row is tapped. Each row shows the model's
 * title, a one-based number, and an English label from a fixed array chosen by position. Taps by
 * non-premium users go through the same stored tap counter key as DuaAdapter, which may show an
 * interstitial first. setListener must be called before any tap, because every navigation path
 * calls listener.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;

public class KalmaAdapter extends RecyclerView.Adapter<KalmaAdapter.KalmaViewHolder> {
    Context context;
    ArrayList<KalmaModel> kalmas;
    private OnKalmaClickListener listener;
    /**
     * Six labels matched to rows by adapter position, so only lists of up to six items have a
     * label for every row.
     */
    String[] titles = {"First Kalmah",
            "2nd Kalmah",
            "3rd Kalmah",
            "4th Kalmah",
            "5th Kalmah",
            "6th Kalmah"
    };
    /**
     * Replaced on every bind. A tap checks and shows the instance created by the most recent bind,
     * which may belong to another row.
     */
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    public KalmaAdapter(Context context, ArrayList<KalmaModel> kalmas) {
        this.context = context;
        this.kalmas = kalmas;
    }

    /**
     * Stored counts 0 and 1 step up by one. At 2 or more with isLoaded() true, the ad is shown and
     * the count resets to 0, so an interstitial appears at most every third tap.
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
        // Also reached when the count is 2 or more but no ad is loaded, so the stored count keeps
        // growing (for example 4 becomes 5) until one loads.
        SharedPrefs.getInstance(context).putInt(AppUtils.countKey, count + 1);
        return false;
    }

    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

    @Override
    public int getItemCount() {
        return kalmas.size();
    }

    @Override
    public void onBindViewHolder(KalmaViewHolder holder, final int position) {
        holder.titleView.setText(kalmas.get(position).getTitle());
        // Every bind, including rebinds while scrolling, creates a new interstitial and starts
        // loading it.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request carries one fixed test device id.
        adRequestBuilder.addTestDevice("D35FCDC9E3ED1AC98AA4E472D46DA4F4");
        adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
        // Here the "index" extra is a String, the one-based number, unlike DuaAdapter, which sends
        // a zero-based int.
        final String index = String.valueOf(position + 1);
        holder.indexView.setText(index);
        // Throws ArrayIndexOutOfBoundsException for position 6 or more, since titles has six
        // entries.
        holder.englishView.setText(titles[position]);
        // Copied into finals so the click listener and ad callbacks use this row's data.
        final String link = kalmas.get(position).getLink();
        final String title = kalmas.get(position).getTitle();

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium users skip the counter and navigate straight away.
                if (!SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                    if (shouldShowInterstitial(SharedPrefs.getInstance(context).getInt(AppUtils.countKey, 0))) {
                        // Navigation waits for this listener. onAdClosed() requests the next
                        // interstitial and then opens KalmaAudio. onAdFailedToLoad opens KalmaAudio
                        // without reloading. onAdLoaded() does nothing.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                // Detaching before the reload stops this listener from running
                                // again and starting KalmaAudio twice.
                                interstitialAd.setAdListener(null);
                                interstitialAd.loadAd(adRequest);
                                // position is the value captured when this row was bound.
                                listener.onItemClick(position);
                                Intent intent = new Intent(context, KalmaAudio.class);
                                intent.putExtra("key", link);
                                intent.putExtra("index", index);
                                intent.putExtra("name", title);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                listener.onItemClick(position);
                                Intent intent = new Intent(context, KalmaAudio.class);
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
                        // Count below the threshold, or no ad loaded yet: navigate immediately.
                        listener.onItemClick(position);
                        Intent intent = new Intent(context, KalmaAudio.class);
                        intent.putExtra("key", link);
                        intent.putExtra("index", index);
                        intent.putExtra("name", title);
                        context.startActivity(intent);
                    }
                } else {
                    listener.onItemClick(position);
                    Intent intent = new Intent(context, KalmaAudio.class);
                    intent.putExtra("key", link);
                    intent.putExtra("index", index);
                    intent.putExtra("name", title);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public KalmaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new KalmaViewHolder(LayoutInflater.from(context).inflate(R.layout.kalma_recy_layout, parent, false));
    }

    public void setListener(OnKalmaClickListener listener) {
        this.listener = listener;
    }

    public interface OnKalmaClickListener {
        void onItemClick(int position);
    }

    class KalmaViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, indexView, englishView;
        RelativeLayout container;

        public KalmaViewHolder(View convertView) {
            super(convertView);
            titleView = convertView.findViewById(R.id.text2);
            indexView = convertView.findViewById(R.id.index);
            englishView = convertView.findViewById(R.id.tvEnglish);
            container = convertView.findViewById(R.id.relative_layout);
        }
    }

}
