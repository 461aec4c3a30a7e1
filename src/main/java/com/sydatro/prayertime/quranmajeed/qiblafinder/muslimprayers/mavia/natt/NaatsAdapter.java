/*
 * Fills a RecyclerView with naat rows, putting a native ad row in every fifth slot. Playback of
 * downloaded naats runs through one static MediaPlayer shared with PlaybackReceiver and
 * ProgressUpdater. onBindViewHolder maps each row to a list index and wires its seek bar, menu,
 * select and play controls. togglePlayback pauses, resumes, or loads the naat's mp3 from the
 * public Downloads folder, and offers a download dialog when the file is absent. Playback state
 * across rows lives in playingPosition, isPaused, progressRunnable and handler, while currentLink
 * and currentTitle carry the menu's naat to the helper listeners.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NaatsAdapter extends RecyclerView.Adapter<NaatsAdapter.NaatViewHolder> {
   /**
    * Used for inflation, ads, dialogs, toasts and system services, both here and by the helper
    * classes that reach it through their adapter field.
    */
   Context context;

    /**
     * Set by MenuClickListener when a row's menu opens; the download and ringtone helpers read
     * currentTitle.
     */
    String currentLink,currentTitle;
    /**
     * List index of the expanded row; as an int field it starts at 0, so the first naat is
     * expanded until another is selected.
     */
    int selectedPosition;
     AdRequest lastAdRequest;
     InterstitialAd interstitialAd;
    private OnNaatItemClickListener listener;
    /**
     * Most recently loaded native ad; it is destroyed when a newer one replaces it.
     */
    private  UnifiedNativeAd nativeAd;
    /**
     * Created on the thread that builds the adapter; progress runnables are posted to it and
     * removed from it.
     */
    Handler handler = new Handler();
    /**
     * List index whose file was last prepared for playback; it is -1 at first and while switching
     * rows, and it gates seeking and resuming.
     */
    int playingPosition=-1;
    /**
     * Set when the playing row is paused and also when switching rows; resuming needs it true
     * together with a matching playingPosition.
     */
    boolean isPaused = false;
    /**
     * Naat data indexed by list position rather than row position; the helper classes read it
     * directly through their adapter field.
     */
    ArrayList<NaatsModel> naats;



    public NaatsAdapter(Context context, ArrayList<NaatsModel> naats) {
        this.context = context;

        this.naats = naats;

    }

    @Override
    public NaatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad rows get their own layout and every other type uses the naat layout; the holder
        // records which one it is.
        if(viewType== AppUtils.adViewType){
            View itemView = LayoutInflater.from(context).inflate(R.layout.ad_item, parent, false);
            return new NaatViewHolder(itemView,AppUtils.adViewType);
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.naat_recy_layout, parent, false);
        return new NaatViewHolder(itemView,AppUtils.naatViewType);
    }

    @Override
    public void onBindViewHolder(final NaatViewHolder holder, final int position) {
      // When the premium flag in SharedPrefs is true, the ad row's placeholder is hidden;
      // otherwise a native ad is loaded into it.
      if(holder.viewType==AppUtils.adViewType) {
          if(SharedPrefs.getInstance(context).getBoolean(AppUtils.premiumKey,false)){
              holder.adPlaceholder.setVisibility(View.GONE);
          }
          else {
              holder.adPlaceholder.setVisibility(View.VISIBLE);
              loadNativeAd(holder);
          }
      }
      else {
          // skip the ad slots that come before this position
          final int adjustedPosition = position - position/5;

          // A fresh interstitial is built and requested on each naat bind, replacing the previous
          // one in the fields.
          interstitialAd = new InterstitialAd(context);
          interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
          lastAdRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();

          interstitialAd.loadAd(lastAdRequest);

          // Example: row 6 comes after one ad row, so 6 - 6/5 = 5 reads naats.get(5) and shows
          // index 6.
          holder.titleText.setText(naats.get(adjustedPosition).getTitle());
          holder.indexText.setText(String.valueOf(adjustedPosition + 1));

          holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
              @Override
              public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                  // Only user drags on the row that is playing move the player; progress set by
                  // the progress runnable has fromUser false and is ignored.
                  if (mediaPlayer != null && fromUser && playingPosition == adjustedPosition) {
                      mediaPlayer.seekTo(progress);
                  }

              }

              @Override
              public void onStartTrackingTouch(SeekBar seekBar) {
              }

              @Override
              public void onStopTrackingTouch(SeekBar seekBar) {
              }
          });


          // The menu listener captures this row's list index and holder, so its popup acts on this
          // naat.
          holder.menuButton.setOnClickListener(new MenuClickListener(NaatsAdapter.this,adjustedPosition,holder));

          // Only the selected naat shows the expanded layout that holds the seek bar and times.
          if (adjustedPosition == selectedPosition) {
              holder.expandedLayout.setVisibility(View.VISIBLE);
          } else {
              holder.expandedLayout.setVisibility(View.GONE);
          }

          // Selecting notifies the outside listener, then rebinds every row so only this one stays
          // expanded.
          holder.selectLayout.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  listener.onItemClick(adjustedPosition);
                  selectedPosition = adjustedPosition;
                  notifyDataSetChanged();
              }
          });

          // Holders are not recycled, so the holder captured by a running progress runnable keeps
          // showing this naat's row.
          holder.setIsRecyclable(false);

          // The play button reports the item click before toggling playback for this row.
          holder.playButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  listener.onItemClick(adjustedPosition);

                  togglePlayback(adjustedPosition,holder);

              }
          });

      }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Rows 4, 9 and 14 are ads because position + 1 is then a multiple of 5.
        if((position+1)%5==0){
            viewType= AppUtils.adViewType;
        }
        else {
            viewType=AppUtils.naatViewType;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // One ad row is added after every four naats. 4 naats give 5 rows, 5 give 6, and 8 give
        // 10 with the ads at rows 4 and 9.
        return naats.size() + naats.size()/4;
    }

    /**
     * One player shared by every adapter instance and by PlaybackReceiver and ProgressUpdater; it
     * is null until togglePlayback creates it and again after releasePlayer.
     */
    public static   MediaPlayer mediaPlayer;

    /**
     * The current self-reposting progress task, either the one built in togglePlayback or a
     * ProgressUpdater; it is kept so it can be removed from the handler.
     */
    Runnable progressRunnable;

    /**
     * Holds either the ad placeholder or the naat row views, chosen by viewType; the fields of the
     * other kind stay null.
     */
    class NaatViewHolder extends RecyclerView.ViewHolder {
          TextView titleText,indexText,audioLength,playedTime;
          ImageView menuButton;
         public FrameLayout adPlaceholder;
         ImageView playButton;
        RelativeLayout expandedLayout,selectLayout;
        SeekBar seekBar;
        public int viewType;
        public NaatViewHolder(View itemView,int viewType) {
            super(itemView);
            if(viewType== AppUtils.adViewType){
                this.viewType=AppUtils.adViewType;
                adPlaceholder = itemView.findViewById(R.id.fl_adplaceholder);
            }
        else {
                this.viewType=AppUtils.naatViewType;
                titleText = itemView.findViewById(R.id.text2);
                indexText = itemView.findViewById(R.id.index);
                menuButton = itemView.findViewById(R.id.menu);
                playButton = itemView.findViewById(R.id.iv_play);
                expandedLayout = itemView.findViewById(R.id.relative_layout1);
                selectLayout = itemView.findViewById(R.id.relative_layout);
                seekBar = itemView.findViewById(R.id.seekBar);
                audioLength = itemView.findViewById(R.id.tvAudioLength);
                playedTime = itemView.findViewById(R.id.played_time);

            }
        }
    }

    public interface OnNaatItemClickListener {
        void onItemClick(int position);
    }

    public void setOnNaatItemClickListener(OnNaatItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the progress loop first, so no queued run touches the released player, then frees
     * the player and clears the static field so the next toggle creates a new one.
     */
    public void releasePlayer() {
        handler.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Converts milliseconds to m:ss: 45000 gives "0:45", and 125000 gives 125 - 120 = 5, so
     * "2:05".
     */
    final String formatTime(int millis) {

        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        // Under a minute the seconds are padded to two digits; 7000 gives "0:07".
        if(minutes == 0){
            return "0:" + (seconds < 10 ? "0" : "") + seconds;
        }

        if(seconds < 60){
            return "";
        }
        seconds = seconds - (60 * minutes);

        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;    }
    /**
     * Binds a loaded native ad to its view. It registers the asset views, tints the rating
     * drawable's layer at index 2 on API 23 and up, fills the headline, hides optional assets the
     * ad lacks, and finally registers the ad with the view.
     */
    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {


        RatingBar ratingBar = adView.findViewById(R.id.ad_stars);

        // Set the icon view.
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));


        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setStarRatingView(ratingBar);

        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow_color_picker),
                    PorterDuff.Mode.SRC_ATOP);
        }


        // The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getStarRating() == null) {
            (adView.getStarRatingView()).setVisibility(View.INVISIBLE);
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
        // A missing icon uses GONE and gives up its space, while the other missing assets use
        // INVISIBLE and keep theirs.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);

            } catch (NullPointerException exception) {
                exception.getStackTrace();
            }

        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();


    }


    /**
     * Requests one native ad for an ad row. When it arrives, the previous ad is destroyed and a
     * new ad view is inflated and populated, then it replaces whatever the row's placeholder held.
     * Load failures are ignored, leaving the placeholder as it was.
     */
    private void loadNativeAd( final NaatViewHolder holder) {
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.admob_native_id));
        // These ids are set as test devices in the global ads configuration before the load.
        final List<String> testDeviceIds = Arrays.asList("5A484639AC3BD7543386680180DC8AF4","E68A8B2900E71BFCBB88BC98DB2B7AFC","821F22002681FF48405EDAD9777DC210", "D3BDE9C1A66ED5B9BC0224A93393D589");
        RequestConfiguration.Builder configurationBuilder =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configurationBuilder.build());
    
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
             public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified_recy, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing first means a rebound row shows one ad view rather than a stack of
                // them.
                holder.adPlaceholder.removeAllViews();
                holder.adPlaceholder.addView(adView);
            }

        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        }).build();


        AdRequest adRequest = new AdRequest.Builder().build();

        adLoader.loadAd(adRequest);


    }
    /**
     * Decides what a play tap does for one list index. If that naat is playing, it pauses; if it
     * was paused, it resumes. Otherwise it drops the current player and loads this naat's
     * downloaded mp3, or prompts to download the file when it is missing.
     */
    private void togglePlayback(final int adjustedPosition, final NaatViewHolder holder) {
        // Created lazily, on the first tap or after releasePlayer.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

        }

        // Playing the same row: pause, set isPaused and keep the loaded file, so the next tap
        // resumes from here.
        if (mediaPlayer.getDuration() > 0 && mediaPlayer.isPlaying()) {
            if (playingPosition == adjustedPosition) {
                if (playingPosition == adjustedPosition) {
                    holder.playButton.setImageResource(R.drawable.play);
                    try { mediaPlayer.pause();} catch (Exception e){
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    }
                    isPaused = true;
                    return;
                } else {
                    isPaused = false;
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    holder.playButton.setImageResource(R.drawable.play);
                    mediaPlayer = new MediaPlayer();
                    return;
                }
            }
        }

        // Resume only when a file is loaded, it was paused, and it belongs to this row.
        if((mediaPlayer.getDuration()>0) && (isPaused) && (playingPosition==adjustedPosition)){
            mediaPlayer.start();
            holder.playButton.setImageResource(R.drawable.pause);
            isPaused = false;
        } else{
            // Switching rows: the progress loop is stopped and the old player released before a
            // new one is made, and playingPosition is cleared until the new file prepares.
            if(playingPosition!=adjustedPosition){
                isPaused= true;
                handler.removeCallbacks(progressRunnable);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                playingPosition = -1;


                // The path is the public Downloads folder plus the naat title and ".mp3", which
                // matches the download destination.
                File fullFile = new File(Environment.getExternalStorageDirectory()+ "/" +
                        Environment.DIRECTORY_DOWNLOADS+"/"+naats.get(adjustedPosition).getTitle()+".mp3");
                if(fullFile.exists()){
                    try {
                        mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()+ "/" +
                                Environment.DIRECTORY_DOWNLOADS+"/"+naats.get(adjustedPosition).getTitle()+".mp3");
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // prepare loads the file synchronously; if it throws, the catch shows a
                        // toast and playingPosition stays -1.
                        mediaPlayer.prepare();
                        // Set only after prepare succeeds.
                        playingPosition = adjustedPosition;
                        mediaPlayer.start();
                        holder.playButton.setImageResource(R.drawable.pause);
                        // Captures this row's holder and reposts itself every 10 ms, updating the
                        // seek bar and times the same way ProgressUpdater does.
                        progressRunnable = new Runnable() {
                            @Override
                            public void run() {

                                holder.seekBar.setMax(mediaPlayer.getDuration());
                                holder.seekBar.setTag(adjustedPosition);
                                holder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                                handler.postDelayed(progressRunnable, 10);

                                int playedTime = mediaPlayer.getCurrentPosition();
                                // At time zero only the total length is written; after that the
                                // played time is split as in formatTime, so 61000 ms gives minute
                                // 1 and second 61 - 60 = 1, shown as "1:01".
                                if(playedTime!=0){
                                    long minute = TimeUnit.MILLISECONDS.toMinutes(playedTime);
                                    long second = TimeUnit.MILLISECONDS.toSeconds(playedTime);
                                    if(minute==0){
                                        holder.audioLength.setText(formatTime(mediaPlayer.getDuration()));
                                        holder.playedTime.setText("0:" + (second < 10 ? "0" : "") + second);
                                    }
                                    else {
                                        if(second < 60){
                                            return;
                                        }
                                        second = second - (60 * minute);

                                        holder.audioLength.setText(formatTime(mediaPlayer.getDuration()));
                                        holder.playedTime.setText(minute + ":" + (second < 10 ? "0" : "") + second);
                                    }
                                }
                                else {
                                    long minute = TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration());
                                    long second = TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration() );

                                    if(minute==0){
                                        holder.audioLength.setText("0:" + (second < 10 ? "0" : "") + second);
                                    }
                                    else {
                                        if(second < 60){
                                            return;
                                        }
                                        second = second - (60 * minute);
                                        holder.audioLength.setText(minute + ":" + (second < 10 ? "0" : "") + second);
                                    }
                                }
                            }
                        };


                        // The first run happens at once, and each run queues the next.
                        progressRunnable.run();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
                    }

                }
                // When the file is absent, the dialog's Download button hands this row to
                // DownloadDialogListener, and the new player made above is the one
                // PlaybackReceiver later loads.
                if(!fullFile.exists()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to Download?")
                            .setCancelable(false)
                            .setPositiveButton("Download", new DownloadDialogListener(NaatsAdapter.this, adjustedPosition, holder))
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

            }

        }

    }

}
