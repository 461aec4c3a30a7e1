/*
 * Plays one bundled audio recording of a list of names, scrolling the list to the name being
 * heard, and shows a native ad unless a premium flag is set. initViews loads the names into
 * NameListAdapter, reads a string array of per-name start offsets and prepares the MediaPlayer.
 * onPlayClick starts two handler loops: one counts down the remaining time each second, and one
 * moves the highlighted row whenever playback passes the next offset. stopPlayback resets the
 * shared state (playState, playIndex, mediaPlayer) when playback completes. The seek bar works as
 * a name index, so dragging it jumps to a name's offset.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.util.ArrayList;

public class NameActivity extends BaseActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    ImageView playButton;
    SeekBar seekBar;
    TextView totalTimeView;
    ListView namesList;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    NameListAdapter adapter;
    private MediaPlayer mediaPlayer;
    FrameLayout adPlaceholder;
    private UnifiedNativeAd nativeAd;
    LinearLayout adsLayout;
    /**
     * Start offsets in milliseconds, one per list row in order, kept as strings and parsed on each
     * use; entry i is where row i gets highlighted and where a seek-bar jump to i lands.
     */
    private String[] nameTimestamps;
    String timeText = "00:00";
    /**
     * Full length of the loaded recording, captured in preparePlayer; the countdown subtracts the
     * current position from it.
     */
    int durationMs=0;
    ArrayList<NameItem> names = new ArrayList<NameItem>();

    /**
     * Index of the next offset to wait for; after row n is highlighted it becomes n + 1.
     */
    private int playIndex=0;
    private int selectedIndex=-1;
    private Handler handler=new Handler();

    /**
     * Shows remaining time, not elapsed: with durationMs 125000 and position 60000 the label reads
     * 1:05. It removes its own pending copy before re-posting each second, so an extra post from
     * onPlayClick or onProgressChanged does not double the rate, and it stops only when
     * mediaPlayer is null.
     */
    public Runnable progressUpdater =new Runnable() {
        @Override
        public void run() {
        if(mediaPlayer!=null){
            handler.removeCallbacks(this);
            int currentPosition=mediaPlayer.getCurrentPosition();
            timeText=formatTime(durationMs - currentPosition);
            totalTimeView.setText(timeText);
            handler.postDelayed(this,1000);
        }

        }
    };

    /**
     * 0 means paused or stopped, 1 means playing; onPlayClick, onPause, onProgressChanged and
     * stopPlayback read or reset it.
     */
    private int playState=0;
    // Keeps re-posting itself to move the highlight as playback passes each name's timestamp.
    public Runnable highlightUpdater =new Runnable(){
        @Override
        public void run() {
            // The next run is posted only if updateHighlight returns normally, so any exception
            // ends the loop; once playIndex reaches the length of nameTimestamps, the array read
            // throws and highlighting stops until the loop is posted again.
            try {
                NameActivity.this.updateHighlight();
                handler.postDelayed(this,0);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Highlights row playIndex once the playback position reaches its offset, moves the seek bar
     * to the same index, then advances playIndex. With offsets 0, 4000, 7500 and a position of
     * 4200, row 1 is highlighted on one pass and later passes wait for 7500. At most one row
     * advances per call, and once the player is released it cancels highlightUpdater instead.
     */
    private void updateHighlight(){

        if (mediaPlayer != null){
            if (mediaPlayer.getCurrentPosition() >= Integer.parseInt(nameTimestamps[playIndex])){
                selectedIndex=playIndex;
                adapter.setSelectedPosition(playIndex);
                namesList.setSelection(playIndex);
                seekBar.setProgress(playIndex);
                if (this.playIndex < this.nameTimestamps.length){
                    this.playIndex=this.playIndex+1;
                }
            }
        }
        else
            {
                handler.removeCallbacks(this.highlightUpdater);
            }

    }

    /**
     * Registers the inflated layout's asset views with adView, fills the headline, call-to-action,
     * icon and advertiser, and attaches the ad last. A missing call-to-action or advertiser is
     * hidden with INVISIBLE, which keeps its space in the layout, while a missing icon uses GONE
     * and collapses it.
     */
    private void populateAdView(UnifiedNativeAd nativeAd,
                                UnifiedNativeAdView adView) {

        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            try
            {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            catch (NullPointerException e)
            {
                    e.getStackTrace();
            }
        }

        if (nativeAd.getAdvertiser() == null)
        {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }

    /**
     * Requests one native ad with the unit id from resources; the request runs asynchronously, and
     * the loaded listener swaps the result into adPlaceholder. A failed load is ignored and leaves
     * the placeholder unchanged.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Destroys the ad already shown before keeping the new one, so only the latest ad
                // is held and onDestroy destroys that one.
                if (nativeAd != null)
                {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                UnifiedNativeAdView view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified0, null);
                populateAdView(ad, view);
                // Clearing first keeps exactly one ad view in the placeholder after each load.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(view);
            }
        });

        builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        preparePlayer();
    }
};
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_names_playing;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        appContext = this;

        AppUtils.logActivityName(firebaseAnalytics,"Allah Names Activity");


        if (mToolBar != null) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);

            mToolBar.setTitle("Allah Names");
            mToolBar.setNavigationIcon(R.drawable.ic_back);

            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        adsLayout=findViewById(R.id.ads_layout);

        // A true premium flag hides the ad area and skips the ad request entirely.
        if(SharedPrefs.getInstance(this).getBoolean(AppUtils.premiumKey,false)){

            adsLayout.setVisibility(View.GONE);

        }else
        {
            adsLayout.setVisibility(View.VISIBLE);
            loadNativeAd();
        }

        // adPlaceholder is found only after loadNativeAd has started the request; the loaded
        // listener reads it when an ad arrives.
        adPlaceholder=findViewById(R.id.fl_adplaceholder);

        this.nameTimestamps=getResources().getStringArray(R.array.allah_name_millis);
        totalTimeView=findViewById(R.id.tv_names_total_time);
        playButton=findViewById(R.id.btn_play_names_full);
        namesList=findViewById(R.id.listviewNames);
        this.namesList.setOnItemClickListener(this);
        this.seekBar=findViewById(R.id.seekBarNames);

        // Max 99 gives positions 0 to 99, each standing for a name index rather than a time. The
        // bar stays disabled until playback starts, so it cannot be dragged while stopped.
        this.seekBar.setMax(99);
        this.seekBar.setEnabled(false);
        this.seekBar.setOnSeekBarChangeListener(this);
        names = new NameLoader(this).loadNames();
        this.adapter = new NameListAdapter(this, this.names);
        this.namesList.setAdapter(this.adapter);
        preparePlayer();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }



    /**
     * Splits milliseconds into hours, minutes and seconds. Only seconds are zero-padded, and hours
     * appear only when nonzero: 125000 gives 0 h, 2 min, 5 s and prints "2:05", while 3725000
     * gives 1 h, 2 min, 5 s and prints "1:2:05".
     */
    public String formatTime(long millis){
        int hours=(int)(millis/(1000*60*60));
        int minutes=(int)(millis%(1000*60*60)/(1000*60));
        int seconds=(int)((millis%(1000*60*60))%(1000*60)/1000);

        String timeText ="";
        if(hours>0){
            timeText=hours+":";
        }
        timeText+=minutes+":";

        if(seconds<10){
            timeText+="0";
        }
        timeText+=seconds;

        return timeText;
    }

    /**
     * Creates a new player for the bundled recording and shows its full length. MediaPlayer.create
     * returns null when the resource can't be prepared; then durationMs and the label keep their
     * earlier values and onPlayClick will not start. The completion listener resets everything
     * through stopPlayback.
     */
    public void preparePlayer(){
        mediaPlayer = MediaPlayer.create(this, R.raw.names);
        if (mediaPlayer != null) {
            durationMs =mediaPlayer.getDuration();
            timeText=formatTime(durationMs);
            totalTimeView.setText(timeText);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
        }
    }

    /**
     * Releases the current player, builds a fresh one and returns the screen to idle:
     * full-duration label, play icon, first row highlighted, seek bar at 0 and disabled, both
     * loops cancelled. playIndex ends at 1 because row 0 is already highlighted, so the next
     * highlight waits for the second offset.
     */
    public void stopPlayback(){
        if(mediaPlayer !=null){
            if(mediaPlayer !=null){
                mediaPlayer.release();
                mediaPlayer =null;

            }
        }

        preparePlayer();
        // timeText holds the full duration just formatted by preparePlayer, or its earlier value
        // if no player could be created.
        totalTimeView.setText(timeText);
        playButton.setImageResource(R.drawable.play_btn);
        playState=0;
        playIndex=0;
        adapter.setSelectedPosition(0);
        namesList.setSelection(0);
        playIndex+=1;
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        handler.removeCallbacks(progressUpdater);
        this.handler.removeCallbacks(this.highlightUpdater);
    }

    public void onBackButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Cancels the highlight loop before releasing the player; the countdown ends by itself on
        // its next run because it checks for a null player.
        handler.removeCallbacks(highlightUpdater);
        if(mediaPlayer !=null){
            if(mediaPlayer !=null){
                mediaPlayer.release();
                mediaPlayer =null;

            }
        }

        super.onBackPressed();
    }

    public void onClickAdImage(View view){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback recreates a player through preparePlayer, so the check below releases that
        // new instance.
        stopPlayback();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent wallpaperIntent = new Intent(appContext, NamesWallpaper.class);
        // The receiving screen gets one less than the tapped row (row 0, the name Allah, has no
        // picture of its own and opens at the first).
        wallpaperIntent.putExtra("pos", Math.max(position - 1, 0));
        startActivity(wallpaperIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Acts only while playing. The countdown is not cancelled here and keeps refreshing the
        // label from the paused position.
        if ((this.mediaPlayer != null) && (this.playState == 1))
        {
            this.handler.removeCallbacks(this.highlightUpdater);
            this.mediaPlayer.pause();
            this.playState = 0;
            this.playButton.setImageResource(R.drawable.play_btn);
            this.seekBar.setEnabled(false);
        }
    }

    /**
     * Toggles playback. Starting needs state 0 and a prepared player, and each loop is removed
     * before it is posted, so repeated taps never leave two copies running. The else branch also
     * runs when no player exists, and then it only resets the button and seek bar.
     */
    public void onPlayClick(View view)
    {
        if ((this.playState == 0) && (this.mediaPlayer != null))
        {
            this.playState = 1;
            this.handler.removeCallbacks(this.highlightUpdater);
            this.handler.postDelayed(this.highlightUpdater, 0L);
            this.handler.removeCallbacks(this.progressUpdater);
            this.handler.post(this.progressUpdater);
            this.mediaPlayer.start();
            this.seekBar.setEnabled(true);
            this.playButton.setImageResource(R.drawable.pause_btn);
        }
        else
        {
            if (this.playState == 1){
                this.handler.removeCallbacks(this.highlightUpdater);
                this.handler.removeCallbacks(progressUpdater);
                this.mediaPlayer.pause();
            }
            this.playState = 0;
            this.seekBar.setEnabled(false);
            this.playButton.setImageResource(R.drawable.play_btn);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Acts only on a user drag during playback; updateHighlight's setProgress calls arrive
        // with fromUser false, so they cause no seek. Dragging to 5 seeks to nameTimestamps[5],
        // highlights row 5 and sets playIndex to 6, so the loop next waits for offset 6.
        if ((this.playState == 1) && (fromUser))
        {
            this.selectedIndex = progress;
            this.handler.removeCallbacks(this.highlightUpdater);
            this.handler.post(this.highlightUpdater);
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
            this.mediaPlayer.pause();
            this.playIndex = this.selectedIndex;
            this.adapter.setSelectedPosition(this.playIndex);
            this.namesList.setSelection(this.selectedIndex);
            this.playIndex += 1;
            // progress is used directly as an index, so nameTimestamps needs an entry for each bar
            // position from 0 to 99.
            this.mediaPlayer.seekTo(Integer.parseInt(this.nameTimestamps[this.selectedIndex]));
            this.mediaPlayer.start();
            this.seekBar.setEnabled(true);
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);
            this.handler.removeCallbacks(this.highlightUpdater);
            this.handler.postDelayed(this.highlightUpdater, 0L);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
