package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;

/**
 * Plain list of namaz tasbih names with one row per name and no ad rows, so the adapter position
 * equals the list index.
 */
public class NamazTasbihAdapter extends RecyclerView.Adapter<NamazTasbihAdapter.NamazViewHolder> {

    private ArrayList<String> names = new ArrayList<>();
    private Context context;
    int  lastCount ;
    InterstitialAd interstitialAd;
    AdRequest adRequest;

    public NamazTasbihAdapter(Context context, ArrayList<String> names) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class NamazViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        RelativeLayout parentLayout;
        TextView countText;

        public NamazViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.image_name);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            countText = itemView.findViewById(R.id.count);


        }
    }

    @Override
    public NamazTasbihAdapter.NamazViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created holder replaces interstitialAd and adRequest with new ones and starts a
        // load. Clicks use the most recent pair.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        // Build the ad request.
        adRequest = builder.build();

        // Load an ad into the interstitial.
        interstitialAd.loadAd(adRequest);

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem, parent, false);
        return new NamazTasbihAdapter.NamazViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NamazTasbihAdapter.NamazViewHolder holder, final int position) {
        Log.d("RecyclerViewAdapter", "onBindViewHolder: called.");

        holder.nameText.setText(names.get(position));

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "myraid_arabic.ttf");
        holder.nameText.setTypeface(tf);


        // Counts live in the "NAMAZ_TASBIH" file, separate from the regular list, keyed by
        // position as text. For example, position 2 reads key "2", and the count is 0 when the key
        // is absent.
        SharedPreferences preferences = context.getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE);
        lastCount = preferences.getInt(String.valueOf(position), 0);
        holder.countText.setText(String.valueOf(lastCount));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;

                if (SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey, false)) {
                    intent = new Intent(context, NamazTasbihDetails.class);
                } else {

                    // When the interstitial is shown, the click returns early and the details
                    // screen opens once, from the listener instead.
                    if (maybeShowInterstitial(SharedPrefs.getInstance(context).getInt(AppUtils.countKey, 0))) {

                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(position));

                                Intent intent = new Intent(context, NamazTasbihDetails.class);
                                intent.putExtra("image_name", names.get(position));
                                intent.putExtra("position", position);

                                context.startActivity(intent);
                            }

                            // onAdClosed() reloads the interstitial with the same adRequest before it opens
                            // details.
                            @Override
                            public void onAdClosed() {
                                // Load an ad into the interstitial.
                                interstitialAd.setAdListener(null);
                                interstitialAd.loadAd(adRequest);

                                Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(position));
                                Toast.makeText(context, names.get(position), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(context, NamazTasbihDetails.class);
                                intent.putExtra("image_name", names.get(position));
                                intent.putExtra("position", position);

                                context.startActivity(intent);
                            }

                            @Override
                            public void onAdLoaded() {
                            }
                        });

                        return;

                    }else {
                        Log.d("RecyclerViewAdapter", "onClick: clicked on: " + names.get(position));
                        Toast.makeText(context, names.get(position), Toast.LENGTH_SHORT).show();
                        intent = new Intent(context, NamazTasbihDetails.class);
                    }

                }

                // The extra carries the same number that was used as the pref key above.
                intent.putExtra("image_name", names.get(position));
                intent.putExtra("position", position);

                context.startActivity(intent);

            }
        });
    }

    /**
     * Same counter rule as the regular list, and it shares AppUtils.countKey, so clicks in either
     * list advance one counter.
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
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


}
