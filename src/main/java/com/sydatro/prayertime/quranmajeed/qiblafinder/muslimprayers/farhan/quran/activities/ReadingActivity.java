/*
 * Displays one surah as a list of verses, each with its Arabic text and five translations, and
 * plays a downloaded recitation while highlighting the verse being recited. initViews wires up the
 * views, the spinners and two broadcast receivers, then calls loadSurah to run LoadSurahTask. In
 * the background that task reads settings and, when reciter differs from previousReciter, prepares
 * audio; on the main thread it builds verses through loadVerses and binds a VerseAdapter. Playback
 * state is shared by onPlayClick, playVerse, stopPlayback and the positionTracker loop: playState,
 * ayahIndex, pendingSeek and AppController.currentAyah, which marks the highlighted row. When no
 * audio is ready, play opens SurahDownloadDialog, and a matching "download_complete" broadcast
 * then triggers prepareAudio.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.model.SurahModel;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.IslamicQuotes;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.lib.quran.reader.core.shared.adapters.FontAdapter;
import app.lib.quran.reader.core.shared.features.common.download.storage.paths.StoragePaths;
import app.download.receiver.DownloadDbHelper;
import app.download.receiver.DownloadResultHandler;
import app.lib.quran.reader.core.shared.features.quran.settings.SurahViewHelper;
import app.quran.view.AyahParser;
import app.quran.view.TranslationParser;
import app.quran.view.VerseAdapter;
import app.lib.quran.reader.core.shared.listeners.OnPositionChangedListener;
import app.lib.quran.reader.core.shared.utils.prefs.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as the player's completion listener, which resets to the first verse, and as the language
 * spinner's selection listener, which reloads the surah. The position-changed callback has an
 * empty body.
 */
public class ReadingActivity extends BaseActivity
        implements MediaPlayer.OnCompletionListener, OnPositionChangedListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Runs adRetryTask, which calls loadAd again after adDelay milliseconds.
     */
    private final Handler adHandler = new Handler();
    /**
     * Created on the thread that builds the activity, so positionTracker runs on the main thread
     * and can touch the list and the player directly.
     */
    private final Handler playbackHandler = new Handler();

    //Fonts Variables
    Spinner languageSpinner;
    TextView langText;
    SharedPreferences prefs;
    LinearLayout fontSelectLayout, textLayout;
    RelativeLayout ttSettingButton, fontButton;
    String[] fontNames;

    /**
     * One-based surah number from the "surah_no" extra; it indexes surahNames as surahNumber - 1
     * and is matched against the POSITION of download broadcasts.
     */
    public int surahNumber = 0;
    public int selectedPosition;
    /**
     * Only 0 (not playing) and 1 (playing) are ever assigned; most player calls are gated on it
     * together with audioReady.
     */
    public int playState = 0;
    /**
     * Index into verseTimings of the next verse whose start highlightCurrentVerse waits for. It is
     * bumped right after a verse is highlighted, so during playback it runs one ahead of
     * currentAyah.
     */
    public int ayahIndex = 0;
    /**
     * loadSettings overwrites this with 40, 50 or 30 by device class and copies it to
     * tertiaryTextSize.
     */
    public int deviceTextSize = 15;
    public int translationIndex = 1;
    /**
     * Built from the surah number, e.g. surah 36 gives "s36.mp3", which is looked up in the public
     * Downloads folder.
     */
    public String audioFileName = "";
    /**
     * String.valueOf turns a missing "surah_link" extra into the text "null" rather than a null
     * reference.
     */
    public String audioLink = "";
    /**
     * Set while the download dialog is being opened, while prepareAudio runs, and once
     * onBackPressed starts closing. onResume clears it; while it is true, play taps don't touch
     * the player and back presses only release the wake lock.
     */
    public boolean downloading = false;
    /**
     * When true, onPause pauses a playing recitation, and onResume reloads settings and verses,
     * restores the scroll position and clears the flag.
     */
    public boolean playOnResume = false;
    /**
     * Swallows the first report from the language spinner, which comes from restoring the saved
     * choice, so a real change is needed before playback stops and the surah reloads.
     */
    public boolean ignoreFirstSelection = true;
    /**
     * One SurahModel per list row, in row order; position i here is row i in the adapter and index
     * i in verseTimings.
     */
    List<SurahModel> verses = new ArrayList<>();
    public String surahName;
    PowerManager.WakeLock wakeLock;
    public VerseAdapter verseAdapter;
    AdView adView;

    /**
     * dismissDialog closes this only when it is non-null and showing.
     */
    androidx.appcompat.app.AlertDialog dialog;
    /**
     * True while the text-size panel is open; toggleTextAdjust flips it and the font button clears
     * it.
     */
    boolean textAdjustToggle = false;

    private SurahViewHelper prefHelper;
    private MediaPlayer mediaPlayer;
    private File audioFile;
    private ListView verseList;
    private ImageView audioButton;
    /**
     * Reused for every XML resource. Each collectTranslations call has to finish reading before
     * the next assignment replaces the parser.
     */
    private XmlPullParser xmlParser;
    LinearLayout textAdjustLayout;
    LinearLayout textAdjustContainer;
    private String[] surahNames;
    /**
     * Starts at 3000 ms; loadAd switches it to adLongDelay (10000 ms) the first time it finds no
     * network.
     */
    private int adDelay = 3000;
    private int adLongDelay = 10000;
    /**
     * True only after prepareAudio has validated the file and created a MediaPlayer, and false
     * again while prepareAudio runs or after it fails; every seek, start and pause is guarded by
     * it.
     */
    private boolean audioReady = false;
    private String bismillahText;
    /**
     * Order matches the spinner positions, which are saved under "SNOW_DENSITY"; the name at that
     * position is saved under "TRANSLATION", e.g. position 2 saves "Hindi".
     */
    String[] languageNames = { "English", "Urdu", "Hindi", "Turkish", "Russian" };
    /**
     * reciter comes from prefHelper in loadSettings, and LoadSurahTask prepares audio only when it
     * differs from previousReciter. resourceIndex selects the entry used from each AppController
     * size array and is set to 1.
     */
    private int reciter = 1, previousReciter = 0, resourceIndex;
    /**
     * pendingSeek is set when a verse is chosen while nothing is playing, so the next play seeks
     * to that verse's timing before starting.
     */
    private boolean transliterationOn = false, pendingSeek = false;
    /**
     * Start time in milliseconds of each verse, indexed like verses. Values are passed to seekTo
     * and compared with getCurrentPosition, both in milliseconds.
     */
    private ArrayList<Integer> verseTimings = new ArrayList<Integer>();

    @Override
    protected int getLayoutResId() {
        return R.layout.quran_read_act;
    }

    /**
     * Sets up the screen in order: analytics, toolbar, receivers, views, the saved language, the
     * intent extras, list click handlers, the font spinner, the background surah load, the wake
     * lock and the panel buttons.
     */
    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void initViews(Bundle savedInstanceState) {

        // Sends a "view_item" event carrying the screen name through AppController's analytics,
        // then logs the activity name.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Reading Activity");
        ((AppController) getApplication()).analytics.logEvent("view_item", bundle);
        AppUtils.logActivityName(firebaseAnalytics, "Reading Quran");

        // The toolbar's back arrow goes through onBackPressed, so it releases the wake lock and
        // the player like the system back key.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);
            mToolbar.setTitle("Quran");
            mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Both receivers registered here are unregistered in onDestroy, so they stay active for
        // the activity's whole life, including while it is paused.
        IntentFilter downloadFilter = new IntentFilter("download_complete");
        registerReceiver(downloadReceiver, downloadFilter);

        IntentFilter soundFilter = new IntentFilter("stop_sound");
        registerReceiver(stopSoundReceiver, soundFilter);

        prefHelper = new SurahViewHelper(this);

        surahNames = getResources().getStringArray(R.array.surah_names);

        verseList = findViewById(R.id.listView);
        audioButton = findViewById(R.id.btn_audio);

        textAdjustContainer = findViewById(R.id.container_text_adjust);
        textAdjustLayout = findViewById(R.id.layout_text_adjust);
        textAdjustLayout.setVisibility(View.GONE);
        ttSettingButton = findViewById(R.id.btn_tt_setting);
        TextView tvSelected = findViewById(R.id.tvSelected);
        ImageView selectIcon = findViewById(R.id.img_selector_tt_icon);

        fontButton = findViewById(R.id.btFont);
        fontSelectLayout = findViewById(R.id.fontSelect);
        textLayout = findViewById(R.id.txtLayout);
        langText = findViewById(R.id.lang_text);
        languageSpinner = findViewById(R.id.language_spinner);
        languageSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, languageNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);
        // The language choice lives in this preference file under "TRANSLATION" (name) and
        // "SNOW_DENSITY" (spinner position); with nothing saved the label is empty and the spinner
        // starts at English.
        prefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        String fetchedValue = prefs.getString("TRANSLATION", "");
        langText.setText(fetchedValue);
        // The spinner shows the saved language, so choosing another one (English too) switches;
        // set at once (no animation) it reports no selection beyond the one ignored above.
        languageSpinner.setSelection(prefs.getInt("SNOW_DENSITY", 0), false);

        if (prefHelper.isSettingsChanged())
            prefHelper.setSettingsChanged(false);

        // The surah number defaults to 1. The surahNames lookup below needs it between 1 and the
        // array length, or it throws ArrayIndexOutOfBoundsException.
        surahNumber = getIntent().getIntExtra("surah_no", 1);
        audioFileName = "s" + surahNumber + ".mp3";
        audioLink = String.valueOf(getIntent().getStringExtra("surah_link"));
        surahName = surahNames[surahNumber - 1];
        mToolbar.setTitle(surahName);
        ((AppController) getApplication()).currentAyah = getIntent().getIntExtra("ayah_no", 0);

        // A tap on a row jumps playback to that verse if audio is playing; otherwise playVerse
        // only highlights it and marks it for the next play. Any exception is logged and
        // swallowed.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int ayahNumber, long id) {
                try {
                    playVerse(ayahNumber, false);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // A long press opens a small dialog for the pressed verse, offering to share it or open it
        // in IslamicQuotes.
        verseList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int verseIndex, long id) {
                final Dialog verseDialog = new Dialog(ReadingActivity.this);
                verseDialog.setContentView(R.layout.custom);
                final Button share = verseDialog.findViewById(R.id.share);
                final Button quotes = verseDialog.findViewById(R.id.quotes);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Sends the Arabic text of the pressed verse as plain text through the
                        // system chooser.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, verses.get(verseIndex).getArabicAyah());
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share via"));

                        verseDialog.dismiss();

                    }
                });

                quotes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the verse's Arabic text under "EXTRA_SESSION_ID" and sets
                        // AppUtils.openQuotesInWriteMode before starting the screen.
                        Intent intent = new Intent(appContext, IslamicQuotes.class);
                        intent.putExtra("EXTRA_SESSION_ID", verses.get(verseIndex).getArabicAyah());
                        AppUtils.openQuotesInWriteMode = true;
                        startActivity(intent);
                        verseDialog.dismiss();
                    }
                });
                verseDialog.show();

                // Returning true consumes the long press, so the ordinary click handler doesn't
                // also fire.
                return true;
            }
        });

        //Font Spinner Code
        fontNames = getResources().getStringArray(R.array.fonts_array);

        Spinner fontSpinner = findViewById(R.id.fontSpinner);


        ArrayAdapter<String> fontAdapter = new FontAdapter(this,R.layout.spinner_item, fontNames, this);
        fontAdapter.setDropDownViewResource(R.layout.spinner_item);
        fontSpinner.setAdapter(fontAdapter);

        // Restores the font index saved under "fontPos", 0 when none is stored.
        fontSpinner.setSelection(PreferenceUtils.getInt("fontPos", 0));

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Change the font
                AppController.getInstance().loadTypeface(position);

                //refresh listView (the first report can come before the background load has built it)
                if (verseAdapter != null)
                    verseAdapter.notifyDataSetChanged();

                //save position
                PreferenceUtils.putInt("fontPos", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the background load without autoplay; verses and verseAdapter don't exist until
        // its onPostExecute runs.
        loadSurah(false);


        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        // The lock is acquired without a timeout and stays held until onPause or onBackPressed
        // releases it; onResume takes it again.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        wakeLock.acquire();

        // Closes the text-size panel and toggles the font selector together with textLayout.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textAdjustToggle=false;
                textAdjustContainer.setVisibility(View.GONE);
                if(fontSelectLayout.getVisibility()==View.VISIBLE){
                    fontSelectLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.GONE);
                }
                else {
                    textLayout.setVisibility(View.VISIBLE);
                    fontSelectLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // Hides the font selector, then opens the text-size panel or closes it if it is already
        // open.
        ttSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fontSelectLayout.setVisibility(View.GONE);
                toggleTextAdjust(false);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Releases the wake lock, then, unless downloading is already set, stops tracking, releases
     * the player, resets the active translation and transliteration to their defaults and
     * finishes.
     */
    public void onBackPressed() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Setting downloading here makes any later back press do nothing beyond releasing the wake
        // lock.
        if (!downloading) {

            downloading = true;
            playbackHandler.removeCallbacks(positionTracker);

            // Releasing and nulling the player here means onDestroy's release check finds nothing
            // left to release.
            if (mediaPlayer != null && audioReady) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            try {
                // A local helper shadows the field, but it writes the same stored settings.
                SurahViewHelper prefHelper = new SurahViewHelper(this);
                prefHelper.setActiveTranslation(prefHelper.getDefaultTranslation());
                prefHelper.setTransliterationEnabled(prefHelper.getDefaultTransliteration());
                finish();
            } catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            } catch (RuntimeException rte) {
                rte.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * At the end of the recitation stopPlayback resets currentAyah to 0, so the saved last verse
     * is 0.
     */
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        prefHelper.saveLastAyah(((AppController) getApplication()).currentAyah);
    }

    /**
     * The tracker is removed before anything else so no poll runs against a player that is about
     * to be released; stopPlayback still needs audioButton and verseList, so it runs before
     * super.onDestroy.
     */
    protected void onDestroy() {
        playbackHandler.removeCallbacks(positionTracker);
        unregisterReceiver(downloadReceiver);

        stopPlayback();

        if (mediaPlayer != null & audioReady) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unregisterReceiver(stopSoundReceiver);
        super.onDestroy();
    }

    /**
     * Handles the language spinner. After the first, ignored report, it stops playback, saves the
     * position and name, updates the label and reloads the whole surah.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (ignoreFirstSelection) {
            ignoreFirstSelection = false;
        } else {
            playbackHandler.removeCallbacks(positionTracker);
            // onStopClick also closes the text-size panel if it is open.
            onStopClick(null);
            // commit writes synchronously, so the value read back just below is already the new
            // one.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SNOW_DENSITY", pos);
            editor.putString("TRANSLATION", languageNames[pos]);
            editor.commit();
            String fetchedValue = prefs.getString("TRANSLATION", "");
            langText.setText(fetchedValue);

            loadSurah(false);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Releases the wake lock and hides the keyboard. It pauses playback only when playOnResume is
     * set, so otherwise the recitation keeps playing in the background; the highlighted verse is
     * always saved.
     */
    @Override
    protected void onPause() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        hideKeyboard();
        super.onPause();
        if (playOnResume && mediaPlayer != null && audioReady && playState == 1) {
            playbackHandler.removeCallbacks(positionTracker);
            mediaPlayer.pause();
            playState = 0;
            audioButton.setImageResource(R.drawable.play_btn);
        }

        prefHelper.saveLastAyah(((AppController) getApplication()).currentAyah);
    }

    /**
     * With audio ready and no download running, this toggles play and pause. Otherwise it opens
     * the download dialog when online, or shows a network toast when offline.
     */
    public void onPlayClick(View v) {
        if (audioReady && !downloading) {

            if (playState == 0 && mediaPlayer != null) {
                playState = 1;

                // Example: row 5 tapped while paused seeks to verseTimings[5], scrolls there and
                // leaves ayahIndex at 6, so the tracker next highlights row 6 when the player
                // reaches verseTimings[6].
                if (pendingSeek) {
                    pendingSeek = false;
                    mediaPlayer.seekTo(verseTimings.get(ayahIndex));
                    mediaPlayer.start();
                    verseList.setSelection(ayahIndex);
                    ayahIndex++;
                } else {
                    mediaPlayer.start();
                }

                // Removing before posting keeps exactly one tracker loop running; a zero delay
                // starts the first poll on the next pass of the main loop.
                playbackHandler.removeCallbacks(positionTracker);
                playbackHandler.postDelayed(positionTracker, 0);

                audioButton.setImageResource(R.drawable.pause_btn);
            } else {
                playbackHandler.removeCallbacks(positionTracker);

                if (playState == 1) {
                    mediaPlayer.pause();
                }

                playState = 0;
                audioButton.setImageResource(R.drawable.play_btn);
            }

        } else {
            // A download needs a connected network.
            if (isNetworkAvailable()) {

                // The directory is created if missing; audioFile is only assigned in that case,
                // and prepareAudio builds its own path anyway.
                File appDir = StoragePaths.downloadDir;
                if (!appDir.exists()) {
                    appDir.mkdirs();
                    audioFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
                            + audioFileName);
                }

                // downloading is set before the dialog starts so repeated taps don't open a second
                // one; onResume clears it when the dialog closes.
                if (!downloading) {
                    downloading = true;

                    Intent downloadIntent = new Intent(this, SurahDownloadDialog.class);
                    downloadIntent.putExtra("SURAHNAME", surahName);
                    downloadIntent.putExtra("POSITION", surahNumber);
                    downloadIntent.putExtra("ANAME", audioFileName);
                    downloadIntent.putExtra("ALINK", audioLink);
                    Log.e("surahLink"," "+audioLink);
                    downloadIntent.putExtra("RECITER", reciter);
                    startActivityForResult(downloadIntent, 1);
                }

            } else {
                // showToast cancels the toast after 500 ms except on large devices.
                showToast(getResources().getString(R.string.toast_network_error), 500, Gravity.CENTER);
            }
        }
        // Passing true can only close the text-size panel, never open it.
        toggleTextAdjust(true);
    }

    public void onPositionChanged(int position) {

    }

    /**
     * Takes the wake lock again, clears downloading, optionally reloads, and then re-syncs the
     * tracker or the player position with the highlighted verse.
     */
    protected void onResume() {
        super.onResume();
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        downloading = false;

        if (playOnResume) {
            playOnResume = false;

            loadSettings();
            loadVerses();

            verseAdapter.notifyDataSetChanged();

            verseList.post(new Runnable() {
                @Override
                public void run() {
                    verseList.setSelection(((AppController) getApplication()).currentAyah);
                }
            });
        }

        // Example: paused with currentAyah 3, the player seeks to verseTimings[3] and ayahIndex
        // becomes 3, so the next play resumes at that verse.
        if (mediaPlayer != null && audioReady) {

            if (playState == 1) {
                playbackHandler.removeCallbacks(positionTracker);
                playbackHandler.postDelayed(positionTracker, 0);
            } else {
                ayahIndex = ((AppController) getApplication()).currentAyah;
                mediaPlayer.seekTo(verseTimings.get(ayahIndex));
            }
        }
    }

    /**
     * Only clears the settings-changed flag.
     */
    public void onSettingsSurahClick(View v) {
        if (prefHelper.isSettingsChanged())
            prefHelper.setSettingsChanged(false);
    }

    /**
     * Resets playback to the first verse and closes the text-size panel.
     */
    public void onStopClick(View v) {
        stopPlayback();
        toggleTextAdjust(true);
    }

    public void onTransliteration(View v) {
        // AppController.transliterationOn holds the switch, as loadSettings assigns it from
        // transliterationOn; this flips it without saving it.
        AppController app = (AppController) getApplication();
        app.transliterationOn = !app.transliterationOn;

        // Rebinding the rows is what makes the flipped switch visible.
        verseAdapter.notifyDataSetChanged();
    }

    /**
     * Sets xmlParser and bismillahText for the second list built in loadVerses. It has to run
     * right before that read, because loadVerses reassigns xmlParser afterwards.
     */
    private void loadTranslationResources() {

        if(translationIndex==7){
            xmlParser = getResources().getXml(R.xml.urdu_translation_jhalandhry);
            bismillahText = getResources().getString(R.string.bismillahTextUrdu);

        }
        xmlParser = getResources().getXml(R.xml.english_translation);
        bismillahText = getResources().getString(R.string.bismillahTextEngSaheeh);

    }

    /**
     * Acts only on a successful download of this surah: STATUS must be true and POSITION must
     * equal surahNumber, and a missing POSITION reads as -1. onReceive runs on the main thread, so
     * prepareAudio here blocks the UI while it parses and prepares.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                boolean status = intent.getBooleanExtra("STATUS", false);
                int pos = intent.getIntExtra("POSITION", -1);

                if (status &&
                        pos == surahNumber) {
                    prepareAudio();
                }
            }
        }
    };

    /**
     * Loads the downloaded recitation into a fresh MediaPlayer together with its verse timings. It
     * is also called from LoadSurahTask's background thread. audioReady stays false on every
     * failure path, and downloading is cleared at the end on every path.
     */
    public void prepareAudio() {
        audioReady = false;
        downloading = true;

        audioFile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
                + audioFileName);

        if (audioFile.exists())
        {
            // DownloadResultHandler checks the file for this surah and reciter before the player
            // is built on it.
            boolean isSuccessAudio = DownloadResultHandler.isAudioValid(this, audioFileName, surahNumber, reciter);

            if (isSuccessAudio) {

                // The old player is released before a new one replaces it, so two players never
                // hold the audio at once.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                verseTimings.clear();
                // Timings for this surah come from the quran_timings XML through AyahParser and
                // replace the list built for any earlier file.
                xmlParser = getResources().getXml(R.xml.quran_timings);
                verseTimings = AyahParser.collectAyahs(this, xmlParser, surahNumber);

                // MediaPlayer.create prepares synchronously and returns null on failure, which the
                // check below turns into audioReady false.
                mediaPlayer = MediaPlayer.create(this, Uri.parse(audioFile.getPath()));

                if (mediaPlayer != null) {
                    mediaPlayer.setOnCompletionListener(this);
                    // Positions the player at the first verse's start so the first play begins
                    // there.
                    mediaPlayer.seekTo(verseTimings.get(0));
                    audioReady = true;
                }else{
                    audioReady = false;
                }
                }else{
                audioReady = false;
            }
        } else {
            audioReady = false;
        }

        downloading = false;
    }

    /**
     * With the panel open, any call closes it; with it closed, only isHide false opens it. So true
     * means close-only and false means toggle.
     */
    public void toggleTextAdjust(boolean isHide) {
        // The outer layout, hidden in initViews, becomes visible on the first call and stays
        // visible; the container below is what actually opens and closes.
        textAdjustLayout.setVisibility(View.VISIBLE);
        // A local helper shadows the field, so the seek bar listener writes through this instance.
        final SurahViewHelper prefHelper = new SurahViewHelper(ReadingActivity.this);
        if (textAdjustToggle) {
            textAdjustContainer.setVisibility(View.GONE);
            textLayout.setVisibility(View.GONE);
            textAdjustToggle = false;
        } else if(!isHide) {
            textAdjustToggle = true;
            textAdjustContainer.setVisibility(View.VISIBLE);
            textLayout.setVisibility(View.VISIBLE);
            SeekBar seekSize = this.findViewById(R.id.seekbar_text_size);
            int pos = (prefHelper.getTextSize());
            seekSize.setProgress(pos);

            seekSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // One progress value is stored as the general, Arabic and translation sizes, so
                // all three always match.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    prefHelper.setTextSize(progress);
                    prefHelper.setArabicTextSize(progress);

                    prefHelper.setTranslationTextSize(progress);

                }

                // Rows are rebound only when the finger lifts, not on every step of the drag.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    verseAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Marks each bookmarked verse of this surah in verses with its row id; it must run after
     * verses is filled.
     */
    public void loadBookmarks() {
        // Reads "_id" and "ayah_no" from the bookmark cursor and uses ayah_no directly as an index
        // into verses.
        DownloadDbHelper dbHelper = new DownloadDbHelper(this);
        dbHelper.open();

        Cursor cursor = dbHelper.getBookmarks(surahNumber);

        if (cursor.moveToFirst()) {
            do {
                int bookmarkId = cursor.getInt(cursor.getColumnIndex("_id"));
                int ayahNumber = cursor.getInt(cursor.getColumnIndex("ayah_no"));

                // For surah 9, verses still holds the extra first row at this point, because
                // loadVerses removes it only after this method. Example: ayah_no 4 marks
                // verses[5], which becomes index 4 after the removal.
                if (surahNumber == 9)
                    ayahNumber += 1;

                SurahModel tempDetail = verses.get(ayahNumber);
                tempDetail.setBookMarkId(bookmarkId);
                verses.set(ayahNumber, tempDetail);

            } while (cursor.moveToNext());
        }

        // Both the cursor and the helper are closed once every row has been read.
        cursor.close();
        dbHelper.close();
    }

    /**
     * Reads translation and transliteration, then publishes text sizes and flags on AppController
     * for the adapter. It runs on the background thread from LoadSurahTask and on the main thread
     * from onResume.
     */
    public void loadSettings() {

        transliterationOn = prefHelper.isTransliterationEnabled();
        translationIndex = prefHelper.getTranslation();

        // With neither a translation nor transliteration chosen, the helper's settings are reset;
        // otherwise the values read are written back, made active and the refresh flag is cleared.
        if (translationIndex == 0 && !transliterationOn)
            prefHelper.resetSettings();
        else {
            prefHelper.setTransliterationEnabled(transliterationOn);
            prefHelper.setTranslation(translationIndex);
            prefHelper.setActiveTranslation(translationIndex);
            prefHelper.setRefreshNeeded(false);
        }

        // The device resource has to be "small", "medium" or "large"; for any other value textSize
        // stays this empty array and textSize[resourceIndex] below throws.
        int[] textSize = new int[0];
        String device = getResources().getString(R.string.device);
        // Example for "small": primary size is bodyTextSizes[1], secondary is captionTextSizes[1],
        // and tertiary is 40.
        resourceIndex = 1;
        reciter = prefHelper.getReciter();

        if (device.equals("small")) {
            deviceTextSize = 40;
            textSize = ((AppController) getApplication()).bodyTextSizes;
            ((AppController) getApplication()).secondaryTextSize = ((AppController) getApplication()).captionTextSizes[resourceIndex];
        } else if (device.equals("medium")) {
            deviceTextSize = 50;
            textSize = ((AppController) getApplication()).titleTextSizes;
            ((AppController) getApplication()).secondaryTextSize = ((AppController) getApplication()).arabicTextSizes[resourceIndex];
        } else if (device.equals("large")) {
            deviceTextSize = 30;
            textSize = ((AppController) getApplication()).headingTextSizes;
            ((AppController) getApplication()).secondaryTextSize = ((AppController) getApplication()).subtitleTextSizes[resourceIndex];
        }

        ((AppController) getApplication()).tertiaryTextSize = deviceTextSize;
        ((AppController) getApplication()).primaryTextSize = textSize[resourceIndex];
        ((AppController) getApplication()).transliterationOn = transliterationOn;

        // noTranslationChosen is true only when no translation is selected, that is when
        // translationIndex is 0.
        if (translationIndex > 0) {
            ((AppController) getApplication()).noTranslationChosen = false;
        } else {
            ((AppController) getApplication()).noTranslationChosen = true;
        }
    }

    /**
     * Rebuilds verses from six XML lists parsed for this surah, in order: Arabic, the one chosen
     * by loadTranslationResources, Urdu, Hindi, Turkish and Russian. Each list gets its own
     * opening-line string as the last argument. It then marks bookmarks and, for surah 9, drops
     * the first row.
     */
    public void loadVerses() {

        verses.clear();

        // Records this surah as the last one read every time the verses are rebuilt.
        prefHelper.saveLastSurah(surahNumber);

        xmlParser = getResources().getXml(R.xml.quran_uthmani);

        List<String> surahAyah = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                getString(R.string.bismillah));

        // Has to come between the Arabic read and the second read, because it replaces xmlParser.
        loadTranslationResources();

        List<String> surahAyahEnglish = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                bismillahText);

        xmlParser = getResources().getXml(R.xml.urdu_translation_jhalandhry);

        List<String> surahAyahUrdu = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                "\u0627\u0644\u0644\u06c1 \u06a9\u06d2 \u0646\u0627\u0645 \u0633\u06d2 \u0634\u0631\u0648\u0639 \u062c\u0648 \u0628\u06c1\u062a \u0645\u06c1\u0631\u0628\u0627\u0646 \u0631\u062d\u0645\u062a \u0648\u0627\u0644\u0627");

        //Hindi Translation
        xmlParser = getResources().getXml(R.xml.hindi);

        List<String> surahAyahHindi = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                "ईश्वर के नाम पर, मोस्ट ग्रैसियस, मोस्ट मर्सीफुल");
        //Turkish Translation file
        xmlParser = getResources().getXml(R.xml.turkish);

        List<String> surahAyahTurkish = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                "Allah adına, en merhametli, merhametli");

        //Russian Translation file
        xmlParser = getResources().getXml(R.xml.russian);

        List<String> surahAyahRussian = TranslationParser.collectTranslations(this, xmlParser, surahNumber,
                "Во имя Аллаха, Милостивого, Милосердного");


        // Rows follow the Arabic list's length. A row where any other list is shorter throws
        // inside the try, and the empty catch drops that row.
        for (int i = 0; i < (surahAyah.size()); i++) {
            try {
                SurahModel surahModel = new SurahModel(-1, surahAyah.get(i),
                        surahAyahEnglish.get(i), surahAyahUrdu.get(i),surahAyahHindi.get(i),surahAyahTurkish.get(i),surahAyahRussian.get(i));

                verses.add(surahModel);
            } catch (java.lang.Exception e) {
            }
        }

        // Must run before the surah 9 removal below, since the bookmark offset assumes the first
        // row is still present.
        loadBookmarks();

        surahAyah.clear();
        surahAyahEnglish.clear();
        surahAyahUrdu.clear();

        // After this removal, row i for surah 9 holds what was index i + 1, and the bookmark shift
        // above lines up with that.
        if (surahNumber == 9) {
            verses.remove(0);
        }
    }

    /**
     * Online, it requests an ad; offline, it switches to the long delay and schedules adRetryTask,
     * which calls this again, so it keeps retrying every 10 seconds until there is a network.
     */
    final private void loadAd() {
        if (isNetworkAvailable()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            adView.loadAd(adRequest);
        } else {
            adDelay = adLongDelay;
            adHandler.removeCallbacks(adRetryTask);
            adHandler.postDelayed(adRetryTask, adDelay);
        }
    }

    /**
     * Moves to a verse. While playing, it seeks there and keeps playing; otherwise it only
     * highlights the verse and sets pendingSeek so the next play starts from it. fromTimer also
     * scrolls the list to the verse.
     */
    public void playVerse(int ayahNumber, boolean fromTimer) {
        // Example: playing when row 7 is tapped gives currentAyah 7, a seek to verseTimings[7] and
        // ayahIndex 8, so the tracker waits for row 8's start.
        if (mediaPlayer != null && audioReady && playState == 1) {
            playbackHandler.removeCallbacks(positionTracker);
            mediaPlayer.pause();

            ayahIndex = ayahNumber;
            playState = 1;

            ((AppController) getApplication()).currentAyah = ayahIndex;
            verseAdapter.notifyDataSetChanged();

            if (fromTimer) {
                verseList.setSelection(((AppController) getApplication()).currentAyah);
            }

            ayahIndex++;

            mediaPlayer.seekTo(verseTimings.get(ayahNumber));
            mediaPlayer.start();

            playbackHandler.removeCallbacks(positionTracker);
            playbackHandler.postDelayed(positionTracker, 0);
        } else {
            // Without a ready, playing player, the verse is only remembered; onPlayClick performs
            // the seek.
            pendingSeek = true;
            ayahIndex = ayahNumber;
            ((AppController) getApplication()).currentAyah = ayahNumber;
            verseAdapter.notifyDataSetChanged();
        }

        if (fromTimer) {
            verseList.setSelection(((AppController) getApplication()).currentAyah);
        }
    }

    /**
     * Rewinds to the first verse's timing, pauses if playing, and resets the highlight, the
     * scroll, ayahIndex and playState to their starting values.
     */
    public void stopPlayback() {
        playbackHandler.removeCallbacks(positionTracker);

        if (mediaPlayer != null && audioReady) {
            if (playState == 1) {
                // Both branches seek to the first timing; only a playing player also needs
                // pausing.
                mediaPlayer.seekTo(verseTimings.get(0));
                mediaPlayer.pause();
            } else {
                mediaPlayer.seekTo(verseTimings.get(0));
            }
        }


        dismissDialog();

        ((AppController) getApplication()).currentAyah = 0;
        // Null until the background load has built it, e.g. when the screen closes first.
        if (verseAdapter != null)
            verseAdapter.notifyDataSetChanged();

        audioButton.setImageResource(R.drawable.play_btn);

        // Resetting ayahIndex to 0 makes the tracker start watching from the first verse on the
        // next play.
        ayahIndex = 0;
        verseList.setSelection(0);

        playState = 0;
    }

    /**
     * A "stop_sound" broadcast pauses a playing recitation but keeps its position and highlight,
     * unlike stopPlayback.
     */
    private BroadcastReceiver stopSoundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null && audioReady) {
                if (playState == 1) {
                    playbackHandler.removeCallbacks(positionTracker);
                    mediaPlayer.pause();
                    playState = 0;
                    audioButton.setImageResource(R.drawable.play_btn);
                }
            }
        }
    };

    /**
     * Runs LoadSurahTask; with executeOnExecutor on the thread pool it doesn't wait behind other
     * AsyncTasks on the serial executor.
     */
    public void loadSurah(boolean playAudio) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new LoadSurahTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, playAudio);
        } else {
            new LoadSurahTask().execute(playAudio);
        }
    }

    /**
     * The background step touches only settings and audio; the list is built in onPostExecute
     * because it changes the adapter and views on the main thread.
     */
    private class LoadSurahTask extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Boolean... args) {
            boolean shouldPlayAudio = args[0];

            try {
                surahName = surahNames[surahNumber - 1];

                loadSettings();

                // Audio is prepared here only when the reciter has changed; otherwise any existing
                // player is kept.
                if (previousReciter != reciter)
                    prepareAudio();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Exceptions above are logged, and the autoplay flag is still passed on so the list
            // gets built.
            return shouldPlayAudio;
        }

        /**
         * Builds the verses and a new adapter, then either starts at the top or restores
         * currentAyah and queues it through playVerse, and finally autoplays if asked.
         */
        @Override
        protected void onPostExecute(Boolean shouldPlayAudio) {
            selectedPosition = -1;
            loadVerses();
            verseAdapter = new VerseAdapter(ReadingActivity.this, verses, surahNumber, translationIndex);
            verseList.setAdapter(verseAdapter);

            // The top is chosen only when the reciter changed and there is no saved verse;
            // otherwise playVerse with fromTimer true scrolls to the saved verse and, when not
            // playing, sets pendingSeek.
            if (previousReciter != reciter && ((AppController) getApplication()).currentAyah <= 0) {
                selectedPosition = -1;
                ayahIndex = 0;
                verseList.setSelection(0);
            } else {
                ayahIndex = ((AppController) getApplication()).currentAyah;
                selectedPosition = ayahIndex;
                verseList.setSelection(((AppController) getApplication()).currentAyah);

                try {
                    playVerse(ayahIndex, true);
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // onPlayClick opens the download dialog if audio is still not ready.
            if (shouldPlayAudio) {
                onPlayClick(null);
            }
        }
    }

    /**
     * Hides the keyboard before dismissing so it doesn't stay up over the list.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                hideKeyboard();
                dialog.dismiss();
            }
        }
    }

    /**
     * Hide keyboard if any.
     */
    private void hideKeyboard() {
        // Only a focused view can hide the soft keyboard through its window token; focus is then
        // cleared so it doesn't come back.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }

        setSoftInputHidden();
    }

    /**
     * Also tells the window to keep the soft keyboard hidden from now on.
     */
    private void setSoftInputHidden() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Posted by loadAd when offline; each run either loads an ad or reschedules itself.
     */
    private final Runnable adRetryTask = new Runnable() {
        @Override
        public void run() {
            Log.v("Ads", "Recall");
            loadAd();
        }
    };

    /**
     * Called on every tracker poll. When the player position reaches verseTimings[ayahIndex], that
     * verse is highlighted, scrolled to, saved, and ayahIndex moves on by one.
     */
    private final void highlightCurrentVerse() {
        if (mediaPlayer != null) {
            final int position = mediaPlayer.getCurrentPosition();

            // Example with timings [0, 5200, 9800] and ayahIndex 1: at position 5300 currentAyah
            // becomes 1 and ayahIndex 2, and nothing more happens until 9800.
            if (position >= verseTimings.get(ayahIndex)) {

                Log.v(String.valueOf(mediaPlayer.getCurrentPosition()),
                        String.valueOf(verseTimings.get(ayahIndex)) + "---" + String.valueOf(ayahIndex));
                ((AppController) getApplication()).currentAyah = ayahIndex;
                verseAdapter.notifyDataSetChanged();
                verseList.setSelection(((AppController) getApplication()).currentAyah);

                // When ayahIndex passes the last timing, get throws on the next poll and the catch
                // in positionTracker ends the loop.
                ayahIndex++;

                prefHelper.saveLastAyah(((AppController) getApplication()).currentAyah);
            }
        } else {
            // Without a player the loop stops itself.
            playbackHandler.removeCallbacks(positionTracker);
        }
    }

    // Polls the player continuously and moves the highlight to the verse being recited.
    private Runnable positionTracker = new Runnable() {
        // A poll that throws (e.g. past the last verse timing) ends the loop; otherwise it ends
        // when removeCallbacks is called.
        public void run() {
            try {
                highlightCurrentVerse();
            } catch (Exception ex) {
                return;
            }

            // A zero delay requeues the poll behind the messages already waiting, so the UI keeps
            // being served between polls.
            playbackHandler.postDelayed(this, 0);
        }
    };

    /**
     * Returns false when there is no active network or it is not both connected and available.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

    /**
     * The toast always uses LENGTH_SHORT, and length only matters on non-large devices, where the
     * toast is cancelled after that many milliseconds.
     */
    private void showToast(String message, int length, int gravity) {
        boolean isLarge = getString(R.string.device).equals("large");

        final Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);

        toast.setGravity(gravity, 0, 0);
        toast.show();

        // On large devices the toast runs its full short duration.
        if (!isLarge) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, length);
        }
    }

}
