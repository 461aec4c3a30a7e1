/*
 * Runs the home screen: it shows today's Islamic date, an arc tracking the current hour between
 * sunrise and sunset, a twelve-tile grid that opens feature screens, and a drawer with share,
 * rate, more apps, about, privacy, settings and ad-removal entries. Grid taps go through
 * shouldShowInterstitial, which either shows the shared interstitial and defers the launch to the
 * ad's close callback or lets the screen open at once. A REMOVE_ADS preference, set by the in-app
 * billing handler, skips interstitials and hides the native ad containers. initViews must call
 * registerReceivers before starting DownloadData, since that call creates serviceIntent, and
 * onDestroy unregisters the same receivers and destroys both native ads. onResume refreshes the
 * sun arc each time the screen returns, and Back with the drawer closed opens an exit dialog that
 * can start an in-app review through ReviewRequestListener.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.TimingsActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities.SurahListActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper.ConfirmDialog;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb.SettingsActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.ui.PlaceListOnMapActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.PlaceTypes;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.ConnectivityReceiver;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.ContextLocaleWrapper;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.DownloadData;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.QiblaActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.IslamicQuotes;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.NameActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.moon.MoonActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.Dua;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma.Kalma;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt.Naats;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih.TasbihMain;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import app.common.core.base.shared.feature.adapter.MenuGridAdapter;
import app.calendar.converter.HijriConverter;
import app.common.core.base.shared.feature.listeners.ActivityCallback;
import app.common.core.base.shared.feature.listeners.ItemCallback;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;
import org.shredzone.commons.suncalc.SunTimes;

/**
 * Activity Class for the home screen
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ActivityCallback, ItemCallback {

    /**
     * Holds the feature menu; it is looked up in initData rather than bound, and its adapter draws
     * the icons in menuIcons order.
     */
    GridView gridView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.nav_view)
    NavigationView mNavigationView;

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.ads_layout)
    LinearLayout llAds;

    /**
     * Sun arc: updatePrayerTimes sets its maximum to the sunset hour and its progress to the
     * current hour, and swallows touches so the user cannot drag it.
     */
    @BindView(R.id.seek)
    ArcSeekBar arcSeekBar;

    /**
     * Created in initViews and asked for a fresh location on every onResume through
     * updatePrayerTimes; its coordinates arrive as strings and are parsed there.
     */
    LocationProvider locationProvider;
    FrameLayout adPlaceholder;

    /**
     * Native ad shown in the home placeholder; loadBannerAd destroys the previous one before
     * storing a new one, and onDestroy destroys the last.
     */
    private UnifiedNativeAd nativeAd;
    // The exit dialog's own native ad, so that its load leaves the home banner's ad alone.
    private UnifiedNativeAd exitNativeAd;

    /**
     * Index i is both the grid position and the case number in onItemClick's switch, so the twelve
     * icons here line up with cases 0 through 11; an icon added without a matching case would open
     * nothing when tapped.
     */
    int[] menuIcons = {R.drawable.dua_select, R.drawable.prayertime_select, R.drawable.qurankareem_select,
             R.drawable.qibla_select, R.drawable.calender_select
            , R.drawable.nearmosque_select, R.drawable.naats_select, R.drawable.kalmas_select
            , R.drawable.quotes_select, R.drawable.holynames_select, R.drawable.moonlife_select,
            R.drawable.muslim_tasbih_select};

    /**
     * First set in attachBaseContext to the wrapped base context, then replaced by the activity
     * itself in initViews; intents, dialogs and preferences read it after that.
     */
    private Context context;
    /**
     * Alias of PlaceTypes.TYPES; only entry 0 is read, and it is turned into a lowercase,
     * underscore-joined place type for the map screen.
     */
    private String[] locationTypes;
    /**
     * One interstitial shared by every grid tile: loaded in initViews, shown by
     * shouldShowInterstitial, and reloaded with adRequest each time a shown ad closes.
     */
    private InterstitialAd interstitialAd;

    /**
     * Drives ad-removal purchases; its handler writes REMOVE_ADS, and onActivityResult must pass
     * it the store's result for purchases to be reported.
     */
    private BillingProcessor billingProcessor;
    /**
     * Becomes true once the billing handler reports that billing has initialized.
     */
    private boolean billingReady;

    /**
     * Starts the DownloadData service; it is null until registerReceivers creates it, so every
     * startService call has to come after that.
     */
    private Intent serviceIntent;



    @Override
    protected void initViews(Bundle savedInstanceState) {
        // From here on the activity itself replaces the wrapped base context that
        // attachBaseContext stored.
        context = this;
        llAds = findViewById(R.id.ads_layout);
        // Kept in a field because requestReview and ReviewRequestListener both use it when the
        // exit dialog's rate button is pressed.
        reviewManager = ReviewManagerFactory.create(this);




        try {
                // Listens for the local locationAndGpsStatus broadcast registered in
                // registerReceivers, and restarts the download service whenever that broadcast's
                // dataConnectionEnable extra is true.
                connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getExtras().getBoolean("dataConnectionEnable")) {
                        startDownloadService();
                    }
                }
            };
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }




        firebaseAnalytics2 = FirebaseAnalytics.getInstance(this);

        // Records a view-item event named Main Activity through the application's shared analytics
        // instance, and then again through AppUtils with this activity's own instance.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Main Activity");
        ((AppController) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        AppUtils.logActivityName(firebaseAnalytics2,"Main Activity");

        new HijriConverter(this);
        String[] islamicMonthsArray = getResources().getStringArray(R.array.islamic_month_name);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and Joda months are one-based, so March comes back as 2 and
        // is passed on as 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        ISOChronology sourceChronology = ISOChronology.getInstanceUTC();
        IslamicChronology islamicChronology = IslamicChronology.getInstance();
        LocalDate today = new LocalDate(year, month, day, sourceChronology);
        // The ISO date becomes an instant at the start of that day and is re-read in the Islamic
        // chronology, which yields the Hijri day, month and year for the same calendar day.
        LocalDate islamicDate = new LocalDate(today.toDateTimeAtStartOfDay(), islamicChronology);
        // Islamic months run 1 to 12, so month 9 reads index 8 of islamic_month_name, and the
        // array needs at least twelve entries; the text is the day, the month name, a comma and
        // the year.
        tvIslamicDate.setText((islamicDate.getDayOfMonth() - 1) + " " + islamicMonthsArray[islamicDate.getMonthOfYear() - 1] + "," + islamicDate.getYear());

        locationProvider = new LocationProvider(context);

        new ConfirmDialog(context, null, false);
        locationTypes = PlaceTypes.TYPES;

        interstitialAd = new InterstitialAd(getApplicationContext());

        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        // The request is kept in adRequest because every onAdClosed callback in initData reloads
        // the interstitial with it.
        adRequest = adRequestBuilder.build();
        interstitialAd.loadAd(adRequest);
        // Must stay before startService: registerReceivers is where serviceIntent is created, so
        // swapping these two lines would pass null to startService.
        registerReceivers();
        startService(serviceIntent);



        // Looked up before loadBannerAd runs below, since that ad's callback adds its view to this
        // container.
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
            seekContainer.setBackgroundColor(this.getResources().getColor(R.color.transparent_color));

        // Asks for storage and location permissions together when read access is missing; the
        // answer arrives later in onRequestPermissionsResult with code 52.
        checkStoragePermission();

        // Only logs when the billing service is missing; the processor is still created below.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Log.d("iabv3", "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16");
        }

        // The handler reacts to billing events: a restored history or a completed purchase sets
        // REMOVE_ADS in SharedPrefs, which the grid, the banner and the exit dialog read.
        billingProcessor = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", null, new BillingProcessor.IBillingHandler() {
            @Override
            public void onPurchaseHistoryRestored() {

                // Sets REMOVE_ADS only when the owned products include this exact product id;
                // other owned ids are just logged.
                for (String s: MainActivity.this.billingProcessor.listOwnedProducts()) {
                    Log.d("iabv3", "Owned Managed Product: " + s);
                    if(s.equals("com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers")){
                        SharedPrefs.getInstance(context).putBoolean(AppUtils.REMOVE_ADS, true);

                    }
                }

            }

            @Override
            public void onBillingInitialized() {
                Log.d("iabv3", "onBillingInitialized");
                billingReady = true;
            }

            @Override
            public void onProductPurchased(String s, TransactionDetails details) {
                Log.d("iabv3", "onProductPurchased: " + s);
                // Any completed purchase, whatever its product id, turns ads off from then on.
                SharedPrefs.getInstance(context).putBoolean(AppUtils.REMOVE_ADS, true);
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                Log.d("iabv3", "onBillingError: " + errorCode);
            }
        });

        // Decided once per creation: a purchase made while the screen is open leaves the banner
        // showing until the activity is recreated, while grid taps read the preference on each tap
        // and stop interstitials at once.
        if (SharedPrefs.getInstance(this).getBoolean(AppUtils.REMOVE_ADS, false)) {
            llAds.setVisibility(View.GONE);
        }else {
            llAds.setVisibility(View.VISIBLE);
            loadBannerAd();
        }

    }





    /**
     * Sets up the toolbar, the drawer toggle and the click routing of the menu grid.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        if (null != mToolBar) {
            setSupportActionBar(mToolBar);
            getSupportActionBar().setTitle(null);
            mToolBar.setTitle(R.string.app_name);
        }

        // Setup the NavigationDrawer for the Activity
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawer, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a drawer listener lets its icon follow the drawer as it moves,
        // and syncState matches the icon to the drawer's current open or closed state.
        mDrawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Drawer item taps go to onNavigationItemSelected, which also closes the drawer.
        mNavigationView.setNavigationItemSelectedListener(this);



        gridView = findViewById(R.id.simpleGridView);
        // Lets the grid take part in nested scrolling with its scrolling parent.
        ViewCompat.setNestedScrollingEnabled(gridView, true);
        // The adapter gets only the icon array, so the grid has as many tiles as menuIcons has
        // entries.
        MenuGridAdapter adapter = new MenuGridAdapter(getApplicationContext(), menuIcons);
        gridView.setAdapter(adapter);

        // Every case follows one pattern: with REMOVE_ADS set the screen opens at once; otherwise
        // shouldShowInterstitial decides, and when it shows an ad the launch moves into the
        // listener so the screen opens only after the ad closes, while with no ad shown the screen
        // opens at once.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                switch (position){
                    case 0:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentDua = new Intent(context,Dua.class);
                            startActivity(intentDua);
                        }else {

                            // For example, with a loaded interstitial the ad shows, AD_COUNT
                            // resets to 0 and this branch attaches the listener; with none loaded,
                            // AD_COUNT goes from 0 to 1 and the else branch opens Dua directly.
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        // Clearing the listener before reloading keeps a later
                                        // close or load failure of the fresh ad from opening this
                                        // screen a second time.
                                        interstitialAd.setAdListener(null);
                                        // Loads the next interstitial for a later tap with the
                                        // shared adRequest.
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentDua = new Intent(context,Dua.class);
                                        startActivity(intentDua);
                                    }

                                    // A load failure reported while this listener is still
                                    // attached also opens the screen, so the tap is not lost.
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {


                                        Intent intentDua = new Intent(context,Dua.class);
                                        startActivity(intentDua);

                                    }

                                    // Nothing happens on load; an ad is shown only from
                                    // shouldShowInterstitial on a later tap.
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intentDua = new Intent(context,Dua.class);
                                startActivity(intentDua);
                            }
                        }



                        break;
                    // Position 1 opens TimingsActivity through launchActivity, with the same ad
                    // gating as position 0.
                    case 1:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            launchActivity(TimingsActivity.class);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        launchActivity(TimingsActivity.class);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        launchActivity(TimingsActivity.class);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                launchActivity(TimingsActivity.class);
                            }
                        }

                        break;
                    // Position 2 opens SurahListActivity, gated the same way.
                    case 2:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            launchActivity(SurahListActivity.class);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        launchActivity(SurahListActivity.class);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        launchActivity(SurahListActivity.class);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                launchActivity(SurahListActivity.class);
                            }
                        }
                        break;
                    // Position 3 opens QiblaActivity, gated the same way.
                    case 3:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentQibla = new Intent(context,QiblaActivity.class);
                            startActivity(intentQibla);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {


                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentQibla = new Intent(context,QiblaActivity.class);
                                        startActivity(intentQibla);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intentQibla = new Intent(context,QiblaActivity.class);
                                        startActivity(intentQibla);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intentQibla = new Intent(context,QiblaActivity.class);
                                startActivity(intentQibla);

                            }
                        }
                        break;
                    // Position 4 opens CalendarAct, gated the same way.
                    case 4:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            launchActivity(CalendarAct.class);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {


                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        launchActivity(CalendarAct.class);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        launchActivity(CalendarAct.class);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                launchActivity(CalendarAct.class);
                            }
                        }
                        break;
                    // Position 5 opens PlaceListOnMapActivity with the first place type as the
                    // display name and a derived form of it as the query type.
                    case 5:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intent = new Intent(context, PlaceListOnMapActivity.class);
                            intent.putExtra("location_name", PlaceTypes.TYPES[0]);
                            // The type is lowercased with spaces replaced by underscores, so an
                            // entry such as A B would be sent as a_b.
                            intent.putExtra("location_type", locationTypes[0].replace(' ', '_').toLowerCase());
                            startActivity(intent);
                        }else {

                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {


                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intent = new Intent(context, PlaceListOnMapActivity.class);
                                        intent.putExtra("location_name", PlaceTypes.TYPES[0]);
                                        intent.putExtra("location_type", locationTypes[0].replace(' ', '_').toLowerCase());
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {


                                        Intent intent = new Intent(context, PlaceListOnMapActivity.class);
                                        intent.putExtra("location_name", PlaceTypes.TYPES[0]);
                                        intent.putExtra("location_type", locationTypes[0].replace(' ', '_').toLowerCase());
                                        startActivity(intent);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intent = new Intent(context, PlaceListOnMapActivity.class);
                                intent.putExtra("location_name", PlaceTypes.TYPES[0]);
                                intent.putExtra("location_type", locationTypes[0].replace(' ', '_').toLowerCase());
                                startActivity(intent);
                            }
                        }

                        break;
                    // Positions 6 to 11 open Naats, Kalma, IslamicQuotes, NameActivity,
                    // MoonActivity and TasbihMain, each with the same ad gating and the same three
                    // launch points.
                    case 6:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentNaat = new Intent(context,Naats.class);
                            startActivity(intentNaat);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {


                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentNaat = new Intent(context,Naats.class);
                                        startActivity(intentNaat);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intentNaat = new Intent(context,Naats.class);
                                        startActivity(intentNaat);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intentNaat = new Intent(context,Naats.class);
                                startActivity(intentNaat);
                            }
                        }
                        break;
                    case 7:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentKalma = new Intent(context,Kalma.class);
                            startActivity(intentKalma);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentKalma = new Intent(context,Kalma.class);
                                        startActivity(intentKalma);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intentKalma = new Intent(context,Kalma.class);
                                        startActivity(intentKalma);

                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intentKalma = new Intent(context,Kalma.class);
                                startActivity(intentKalma);
                            }
                        }
                        break;
                    case 8:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent quotesIntent = new Intent(context,IslamicQuotes.class);
                            startActivity(quotesIntent);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent quotesIntent = new Intent(context,IslamicQuotes.class);
                                        startActivity(quotesIntent);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent quotesIntent = new Intent(context,IslamicQuotes.class);
                                        startActivity(quotesIntent);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent quotesIntent = new Intent(context,IslamicQuotes.class);
                                startActivity(quotesIntent);
                            }
                        }
                        break;
                    case 9:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentName = new Intent(context,NameActivity.class);
                            startActivity(intentName);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentName = new Intent(context,NameActivity.class);
                                        startActivity(intentName);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intentName = new Intent(context,NameActivity.class);
                                        startActivity(intentName);
                                    }
                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });


                            }else {
                                Intent intentName = new Intent(context,NameActivity.class);
                                startActivity(intentName);
                            }}

                        break;
                    case 10:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intentMoon = new Intent(context,MoonActivity.class);
                            startActivity(intentMoon);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intentMoon = new Intent(context,MoonActivity.class);
                                        startActivity(intentMoon);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intentMoon = new Intent(context,MoonActivity.class);
                                        startActivity(intentMoon);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intentMoon = new Intent(context,MoonActivity.class);
                                startActivity(intentMoon);
                            }
                        }
                        break;
                    case 11:
                        if (SharedPrefs.getInstance(getApplicationContext()).getBoolean(AppUtils.REMOVE_ADS, false)) {
                            Intent intent = new Intent(context,TasbihMain.class);
                            startActivity(intent);
                        }else {
                            if (shouldShowInterstitial(SharedPrefs.getInstance(getApplicationContext()).getInt(AppUtils.AD_COUNT, 0))) {
                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {

                                        interstitialAd.setAdListener(null);
                                        interstitialAd.loadAd(adRequest);
                                        Intent intent = new Intent(context,TasbihMain.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {

                                        Intent intent = new Intent(context,TasbihMain.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }
                                });
                            }else {
                                Intent intent = new Intent(context,TasbihMain.class);
                                startActivity(intent);
                            }
                        }
                        break;



                }




            }
        });




    }



    /**
     * Refreshes the location, computes sunrise and sunset, writes both as 12-hour text, and maps
     * the current hour onto the arc, whose scale runs from 0 to the sunset hour.
     */
    private void updatePrayerTimes() {
        try {
            // The provider returns coordinates as strings; a null one makes parseDouble throw
            // NullPointerException, which the catch at the end absorbs, leaving the arc and labels
            // as they were.
            locationProvider.updateLocation();
            double latitude = Double.parseDouble(locationProvider.getLatitude());
            double longitude = Double.parseDouble(locationProvider.getLongitude());
            Date now = Calendar.getInstance().getTime();
            // Fall back to a default location when none is known yet
            if (latitude == 0.0 && longitude == 0.0) {
                // Only exactly 0,0 for both values is treated as having no position; any other
                // pair, even one close to zero, is used as given.
                latitude = 33.6518934;
                longitude = 73.2405973;
            }
            // Rise and set are computed from the current moment at that position.
            SunTimes sunTimes =
                    SunTimes.compute().on(now).at(
                            latitude,longitude
                    ).execute();

            // Only amPmFormat pins the English locale, so its output reliably contains AM or PM
            // for the checks below; the label format follows the device locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat amPmFormat = new SimpleDateFormat("a", Locale.ENGLISH);
            // KK gives the hour in the 0 to 11 range, so adding 12 for PM yields a 24-hour value:
            // a 6:45 PM sunset reads 06 and becomes 18, and 12:30 PM reads 00 and becomes 12.
            SimpleDateFormat hourFormat = new SimpleDateFormat("KK");
            String sunrise = timeFormat.format(sunTimes.getRise());
            String sunset = timeFormat.format(sunTimes.getSet());

            int minSunrise = 0;
            // A 5:58 AM sunrise gives 5; the minutes are dropped, so both bounds are whole hours.
            if (amPmFormat.format(sunTimes.getRise()).contains("PM")) {
                minSunrise = Integer.parseInt(hourFormat.format(sunTimes.getRise())) + 12;
            } else {
                minSunrise = Integer.parseInt(hourFormat.format(sunTimes.getRise()));
            }
            int maxSunset = 0;
            if (amPmFormat.format(sunTimes.getSet()).contains("PM")) {
                maxSunset = Integer.parseInt(hourFormat.format(sunTimes.getSet())) + 12;
            } else {
                maxSunset = Integer.parseInt(hourFormat.format(sunTimes.getSet()));
            }
            // Current hour from 0 to 23 in the device's time zone, compared against the two
            // whole-hour bounds.
            int hour = now.getHours();

            arcSeekBar.setMaxProgress(maxSunset);

            // With sunrise 6 and sunset 18: at 20 the arc pins at 18, at 14 it shows 14 of 18, and
            // at 4 it shows 0; at exactly 18 the middle branch gives the same full value.
            if (hour > maxSunset) {
                arcSeekBar.setProgress(maxSunset);
            } else if (hour >= minSunrise) {
                arcSeekBar.setProgress(hour);
            } else {
                arcSeekBar.setProgress(0);
            }
            tvSunrise.setText(sunrise);
            tvSunset.setText(sunset);
            // Returning true consumes every touch, so the arc acts as a read-only indicator.
            arcSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent e) {
                    return true;
                }
            });
        } catch (NullPointerException e) {
            // Any NullPointerException in the steps above ends the refresh at that point.
            e.getStackTrace();
        }
    }


    /**
     * Routes drawer items to sharing, rating, more apps, about, privacy, settings or the
     * ad-removal purchase; in every case the drawer then closes, and returning true marks the item
     * as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            rateApp();
        } else if (id == R.id.nav_more) {
            openMoreApps();
        } else if (id == R.id.nav_about) {
            Intent intentAbout = new Intent(MainActivity.this,AboutActivity.class);
            startActivity(intentAbout);
        } else if (id == R.id.nav_privacy) {
            Intent intentPrivacy = new Intent(MainActivity.this,PrivacyActivity.class);
            startActivity(intentPrivacy);
        } else if (id == R.id.nav_settings) {
            Intent intentSetting = new Intent(MainActivity.this,SettingsActivity.class);
            startActivity(intentSetting);
        }else if (id == R.id.nav_noads) {

            // Starts the store purchase for this product id; the result comes back through
            // onActivityResult to the billing handler's onProductPurchased, which sets REMOVE_ADS.
            billingProcessor.purchase(this,"muslimprayer_05");

        }

        mDrawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void showPermissionDenied() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 52 comes from checkStoragePermission; only the first entry, fine location in
            // that request, is passed on, and only when the grant array is non-empty, which it can
            // be if the request was interrupted.
            case 52: {
                if (grantResults.length > 0) {
                    onPermissionResult(grantResults[0] == PERMISSION_GRANTED, permissions[0]);
                }

                break;
            }
            // For code 99, a denied or empty result shows the permission-denied toast.
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {

                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

                } else {
                    showPermissionDenied();
                }
                break;
            }
            default:
                break;
        }
    }

    public void onPermissionResult(boolean granted, String permission) {

    }

    // The store's purchase screen answers here; the billing processor reports the purchase to its handler.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belonged to a purchase and was
        // consumed; anything else goes on to the base class.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openMoreApps(){
        // Opens AppUtils.MORE_APPS_URL with whichever app handles that view intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.MORE_APPS_URL)));
    }

    //Opens the store page of the app, falling back to the web page
    private void rateApp() {
        try {
            // Only ActivityNotFoundException, thrown when no app can open the store link, triggers
            // the web fallback.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.RATE_URL));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppUtils.RATE_WEB_URL));
            startActivity(rateIntent);
        }
    }

    /**
     * Builds and shows the exit dialog from layoutId, with a native ad, a rating bar and three
     * buttons: Exit finishes the activity, Close only dismisses, and Rate requests an in-app
     * review that finishes the activity afterwards.
     */
    private void showExitDialog(int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rateUsView = getLayoutInflater().inflate(layoutId, null);

        RelativeLayout llAdsExit = rateUsView.findViewById(R.id.ads_layout);

        // The ad container's visibility follows REMOVE_ADS, but the native ad below is requested
        // either way.
        if (SharedPrefs.getInstance(MainActivity.this).getBoolean(AppUtils.REMOVE_ADS, false)) {
            llAdsExit.setVisibility(View.GONE);
        }else {
            llAdsExit.setVisibility(View.VISIBLE);
        }

        AdLoader.Builder builderAdLoader = new AdLoader.Builder(MainActivity.this, getString(R.string.admob_native_id));
        FrameLayout flAdplaceholder = rateUsView.findViewById(R.id.fl_adplaceholder);
        builderAdLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                // Each opening of the dialog can deliver a new ad, so the previous exit ad is
                // destroyed before being replaced; onDestroy destroys whichever one is current.
                if (MainActivity.this.exitNativeAd != null) {
                    MainActivity.this.exitNativeAd.destroy();

                }
                MainActivity.this.exitNativeAd = nativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified2, null);
                populateAdView(nativeAd, adView);
                // Clearing the container first keeps only the newest ad view in it.
                flAdplaceholder.removeAllViews();
                flAdplaceholder.addView(adView);
            }
        });

        // Load failures are ignored, leaving the placeholder empty.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };
        builderAdLoader.withAdListener(adListener);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdLoader adLoader = builderAdLoader.build();
        adLoader.loadAd(adRequestBuilder.build());

        RatingBar ratingBar = rateUsView.findViewById(R.id.RatingBar);
        // Any rating change opens the store page, whatever the value and whether or not the user
        // made it.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                rateApp();



            }
        });



        Button exitApp = rateUsView.findViewById(R.id.btnExit);
        Button closeDialog = rateUsView.findViewById(R.id.btnCloseDialog);
        Button btnRate = rateUsView.findViewById(R.id.rate);
        builder.setView(rateUsView);
        final AlertDialog dialog = builder.create();

        // Shown before the button listeners are set, which works because clicks are delivered on
        // the main thread only after this method returns.
        dialog.show();

        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the activity's end, so the dismiss that follows still runs
                // and closes the dialog.
                finish();
                dialog.dismiss();
            }
        });

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing true makes ReviewRequestListener or ReviewFlowListener finish the
                // activity once the review request fails or the flow completes.
                requestReview(true);
            }
        });
    }

    /**
     * Loads one native ad into the home placeholder; it is called only when REMOVE_ADS is off, and
     * its callback replaces and destroys any earlier ad the same way the exit dialog does.
     */
    private void loadBannerAd() {

        AdLoader.Builder builder = new AdLoader.Builder(MainActivity.this, getString(R.string.admob_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.destroy();
                }
                MainActivity.this.nativeAd = nativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified0, null);
                populateAdView(nativeAd, adView);
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        };
        builder.withAdListener(adListener);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        AdLoader adLoader = builder.build();
        adLoader.loadAd(adRequestBuilder.build());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The context passed to super is the one ContextLocaleWrapper.wrap returns, so this
        // activity's resources come through it; it also stays in the context field until initViews
        // replaces it.
        context = ContextLocaleWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }


    /**
     * Binds the native ad's assets to the views in adView (headline, call to action, advertiser
     * and icon), hiding each optional asset the ad lacks.
     */
    private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_ic_launcher_big));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing call to action is made INVISIBLE, which keeps its space in the layout, while a
        // missing icon is GONE and gives its space up.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            // A NullPointerException while setting the icon drawable leaves the icon view as it
            // was.
            try {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());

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
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());

                adView.getIconView().setVisibility(View.VISIBLE);
            } catch (NullPointerException e) {
                e.getStackTrace();
            }
        }
        // The ad is registered on the view after every asset is set, so clicks and impressions are
        // tracked on the populated views.
        adView.setNativeAd(nativeAd);

        nativeAd.getVideoController();
    }



    /**
     * Shows a toast when the first position is selected
     * @param position
     */

    @Override
    public void onPositionSelected(int position) {

        if (position == 0) {
            Toast.makeText(context, "Pos: " + 0, Toast.LENGTH_SHORT).show();
        }




    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it open the exit
        // dialog, so leaving the screen goes through the dialog's Exit button.
        if (mDrawer.isDrawerOpen(mNavigationView)) {
            mDrawer.closeDrawer(mNavigationView);
        } else {
            showExitDialog(R.layout.rate_us_dialog);

        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClose() {
        // Finishes the activity when the ActivityCallback close event arrives.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the sun arc each time the screen comes back, for example after
        // returning from a feature screen.
        updatePrayerTimes();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Both native ads are destroyed and both receivers unregistered before the base class
        // tears down, pairing the registration done in initViews.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (exitNativeAd != null) {
            exitNativeAd.destroy();
        }
        unregisterReceivers();
        super.onDestroy();

    }

    /**
     * Checks only read access to external storage; if that is missing, it asks for fine and coarse
     * location and both storage permissions in one request with code 52 and returns false, and the
     * answer comes later through onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        final String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean grantedReadExtPermission = false;

        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            grantedReadExtPermission = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION},
                    52);
        }
        return grantedReadExtPermission;
    }

    /**
     * Shows a chooser to share the app, leaving out this app itself
     */
    public void shareApp() {

        //define intent for sharing data and its type
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        //find the apps that can handle the share intent
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        // Builds one explicit send intent per handler found, each carrying AppUtils.SHARE_SUBJECT
        // and SHARE_TEXT.
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                //package name
                String packageName = resInfo.activityInfo.packageName;
                // Each handler's package is logged before the filter below, which is a substring
                // match on the lowercased name, so any package containing muslimprayers is
                // dropped, not only this app.
                Log.e("myPkges",packageName);
                //skip this app itself
                if(!packageName.toLowerCase().contains("muslimprayers")) {

                    //add a share intent aimed at this app
                    Intent targetIntent = new Intent();
                    targetIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    targetIntent.setAction(Intent.ACTION_SEND);
                    targetIntent.setType("text/plain");
                    targetIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.SHARE_SUBJECT);
                    targetIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                    // The component pins each intent to exactly that activity, so the chooser
                    // lists it as its own entry.
                    targetIntent.setPackage(packageName);
                    targetShareIntents.add(targetIntent);

                }
            }

            // When every handler was filtered out, no chooser opens and only an error is logged.
            if (!targetShareIntents.isEmpty()) {
                //create intent chooser from the first intent
                Intent chooser = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.SHARE_SUBJECT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_TEXT);
                //add remaining intents to chooser
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));

                //start share activity
                startActivity(Intent.createChooser(chooser, "Share via"));
            }
            else
                Log.e("Error", "No Apps can perform your task");
        }

    }

    /**
     * Asks the review manager for review info; ReviewRequestListener then launches the flow, and
     * with finishAfter true the activity finishes once the request fails or the flow completes.
     */
    private void requestReview(boolean finishAfter) {
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewRequestListener(this,finishAfter));
    }


    /**
     * Restarts the DownloadData service when the connectivity receiver asks; any exception from
     * startService, such as the IllegalStateException newer Android versions raise for a start
     * while the app is in the background, is printed instead of crashing.
     */
    public void startDownloadService() {


        try{
            startService(serviceIntent);
        }catch(IllegalArgumentException e){
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Creates serviceIntent, then registers ConnectivityReceiver for Wi-Fi, connectivity and
     * location-provider broadcasts and connectivityReceiver for the local locationAndGpsStatus
     * broadcast; unregisterReceivers undoes both in onDestroy.
     */
    private void registerReceivers() {

        serviceIntent = new Intent(this, DownloadData.class);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        networkReceiver = new ConnectivityReceiver();
        registerReceiver(networkReceiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(connectivityReceiver, new IntentFilter("locationAndGpsStatus"));


    }

    /**
     * Shows the interstitial ad when one is loaded and updates the stored ad counter.
     *
     * @param adCount the stored ad counter
     * @return true if the ad was shown
     */

    private boolean shouldShowInterstitial(int adCount) {
        Log.e("AdCount", "" + adCount);
        // A one-shot flag in AppUtils skips exactly one interstitial and resets itself, leaving
        // the counter untouched.
        if (AppUtils.skipNextInterstitial) {
            AppUtils.skipNextInterstitial = false;
            return false;
        }
        // For a non-negative count, a loaded ad is shown and the counter resets to 0; with no ad
        // loaded, the counter rises by one, for example 2 becomes 3, and the caller opens the
        // screen directly.
        if (adCount >= 0) {
            if ((interstitialAd != null) && interstitialAd.isLoaded()) {
                showInterstitialAd();
                SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.AD_COUNT, 0);
                return true;
            } else {
                SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.AD_COUNT, (adCount + 1));
                return false;
            }

        } else {
            // A negative stored count only rises by one per tap, so a count of -2 skips two taps
            // before an ad can show.
            SharedPrefs.getInstance(getApplicationContext()).putInt(AppUtils.AD_COUNT, (adCount + 1));
            return false;
        }
    }


    private void showInterstitialAd() {
        // Checked again so that a call made without a loaded ad does nothing.
        if ((interstitialAd != null) && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void unregisterReceivers() {

        // Must match registerReceivers, since unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered.
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectivityReceiver);

    }


    private FirebaseAnalytics firebaseAnalytics2;
    /**
     * Shared request built in initViews and reused for every interstitial reload.
     */
    AdRequest adRequest;
    @BindView(R.id.tv_islamicdate)
    TextView tvIslamicDate;
    @BindView(R.id.tvSunrise)
    TextView tvSunrise;
    @BindView(R.id.tvSunset)
    TextView tvSunset;
    @BindView(R.id.seekContainer)
    LinearLayout seekContainer;
    /**
     * Package-private so ReviewRequestListener can launch the flow with it and store its result in
     * reviewInfo.
     */
    ReviewManager reviewManager;
    ReviewInfo reviewInfo;
    /**
     * Receives the system Wi-Fi, connectivity and location-provider broadcasts while registered.
     */
    private ConnectivityReceiver networkReceiver = null;

    BroadcastReceiver connectivityReceiver;


}
