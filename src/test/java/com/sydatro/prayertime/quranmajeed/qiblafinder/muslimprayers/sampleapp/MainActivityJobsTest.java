/*
 * Checks the home screen's jobs other than its grid, each through a MainActivity started as the
 * app starts it. Several tests change the JVM's default time zone and locale so that the sun arc's
 * times are fixed, and the saved defaults are put back after each test. Other tests drive the
 * drawer items through the navigation listener, fake a purchase result, and reach into the
 * interstitial ad by reflection. They also watch which activities, dialogs and services the
 * shadows record as started.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb.SettingsActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.DownloadData;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.QiblaActivityTest;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.Dua;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.shredzone.commons.suncalc.SunTimes;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The home screen's jobs, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * JUnit creates a new instance for each test, so these capture the defaults before a test
     * changes them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    private MainActivity launch() {
        // Shares the start routine that also throws away the activity started for the permission
        // request.
        return MainActivityTest.launch();
    }

    private static void select(MainActivity activity, int itemId) {
        // Calls the drawer's listener directly with the real menu item, as a tap on that item
        // would.
        activity.onNavigationItemSelected(activity.mNavigationView.getMenu().findItem(itemId));
    }

    private static String sunrise(double lat, double lng) {
        // Formats the next sunrise in the default time zone and locale that are set when it is
        // called, so the tests set the zone first.
        return new SimpleDateFormat("hh:mm a").format(SunTimes.compute().on(new Date()).at(lat, lng).execute().getRise());
    }

    /** The next sunrise may pass during the start: the one seen before or after it is right. */
    private static void assertShownSunrise(String before, String after, MainActivity activity) {
        String shown = activity.tvSunrise.getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void sunArcUsesSavedLocationElseFallback() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        String before = sunrise(33.6518934, 73.2405973);
        MainActivity activity = launch();
        assertShownSunrise(before, sunrise(33.6518934, 73.2405973), activity);
        int max = activity.arcSeekBar.getMaxProgress();
        // The arc's maximum is the sunset hour on a 24-hour clock (see the next test), and in this
        // zone that falls between 16 and 20.
        assertTrue(max >= 16 && max <= 20);
        assertTrue(activity.arcSeekBar.getProgress() <= max);

        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        // With a location saved, the activity uses it instead of the fallback coordinates. Sunrise
        // is then computed for these coordinates.
        new LocationProvider(app).saveLocation("Makkah", "21.4225", "39.8262");
        before = sunrise(21.4225, 39.8262);
        activity = launch();
        assertShownSunrise(before, sunrise(21.4225, 39.8262), activity);
        assertFalse(activity.tvSunset.getText().toString().isEmpty());
    }

    /** The fallback place's next sunset, as a 24-hour clock in the default time zone shows its hour. */
    private static int sunsetHour() {
        Date set = SunTimes.compute().on(new Date()).at(33.6518934, 73.2405973).execute().getSet();
        // ENGLISH formatting yields ASCII digits whatever the default locale is, so parseInt can
        // read the hour.
        return Integer.parseInt(new SimpleDateFormat("HH", Locale.ENGLISH).format(set));
    }

    @Test
    public void sunArcEndsAtTheSunsetHourOnATurkishDeviceAndAtNoon() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
        Locale.setDefault(new Locale("tr"));
        // Under the "tr" default locale the arc's maximum must still equal the sunset hour.
        assertEquals(sunsetHour(), launch().arcSeekBar.getMaxProgress());

        // A zone where the sun sets at half past twelve.
        long set = SunTimes.compute().on(new Date()).at(33.6518934, 73.2405973).execute().getSet().getTime();
        // Sets the offset so that sunset falls at 12:30 local time. 45000000 ms is 12.5 hours, and
        // set % 86400000 is sunset's time past UTC midnight. For example, a sunset at 13:00 UTC
        // gives 45000000 − 46800000 = −1800000 ms, an offset of −0:30, so the clock reads 12:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (45000000L - set % 86400000L), "Noon"));
        Locale.setDefault(Locale.US);
        assertEquals(12, sunsetHour());
        assertEquals(12, launch().arcSeekBar.getMaxProgress());
    }

    @Test
    public void shareOffersOtherAppsTheShareText() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // Makes one app answer a plain-text send, so the share chooser has a target to wrap.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        MainActivity activity = launch();
        select(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's extra intent holds the targeted send intent in its own extra intent, so
        // EXTRA_INTENT is read twice.
        Intent target = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", target.getPackage());
        assertEquals("Muslim Prayers", target.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AppUtils.shareMessage, target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensStoreOrWebPageAndMoreAppsTheDeveloperPage() {
        MainActivity activity = launch();
        select(activity, R.id.nav_rate);
        assertEquals(Uri.parse(AppUtils.playStoreUrl), shadowOf(activity).getNextStartedActivity().getData());
        select(activity, R.id.nav_more);
        assertEquals(Uri.parse(AppUtils.developerUrl), shadowOf(activity).getNextStartedActivity().getData());

        // No store app: only a browser answers, so the web page opens.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.browserPlayStoreUrl)), browser);
        // From here, starting an intent that no app resolves throws. Only the browser URL
        // resolves, so the rate item must fall back to it.
        shadowOf(app).checkActivities(true);
        select(activity, R.id.nav_rate);
        assertEquals(Uri.parse(AppUtils.browserPlayStoreUrl), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void drawerOpensAboutPrivacyAndSettings() {
        MainActivity activity = launch();
        Class<?>[] screens = {AboutActivity.class, PrivacyActivity.class, SettingsActivity.class};
        int[] items = {R.id.nav_about, R.id.nav_privacy, R.id.nav_settings};
        for (int i = 0; i < items.length; i++) {
            select(activity, items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(app.getString(R.string.about_title), about.getTitle().toString());
        assertTrue(textShown(about.getWindow().getDecorView(), app.getString(R.string.about_text)));
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertTrue(textShown(privacy.getWindow().getDecorView(), app.getString(R.string.privacy_text)));
    }

    private static boolean textShown(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the characters, so styled text with spans still matches the
            // plain string.
            return text.contentEquals(((TextView) view).getText());
        }
        // Searches the view tree depth first and returns true at the first matching TextView.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseIsReported() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.llAds.getVisibility());
        select(activity, R.id.nav_noads);
        // Choosing the item alone must not mark the app as paid.
        assertFalse(SharedPrefs.getInstance(app).getBoolean(AppUtils.premiumKey, false));

        // The store's purchase screen reports the bought product.
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"muslimprayer_05\"}");
        // The purchase result is passed straight to onActivityResult with response code 0 and the
        // bought product's id.
        activity.onActivityResult(32459, Activity.RESULT_OK, result);
        assertTrue(SharedPrefs.getInstance(app).getBoolean(AppUtils.premiumKey, false));
        // A freshly started home screen reads the stored flag and hides the ad bar.
        assertEquals(View.GONE, launch().llAds.getVisibility());
    }

    @Test
    public void backClosesDrawerThenOffersExitDialog() {
        MainActivity activity = launch();
        // Opening without animation leaves the drawer fully open, so the back press only has to
        // close it.
        activity.mDrawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut as frames are drawn.
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        assertFalse(activity.mDrawer.isDrawerOpen(activity.mNavigationView));
        // The first back press only closes the drawer, so no exit dialog may have appeared.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCloseDialog).performClick();
        assertFalse(dialog.isShowing());
        // The dialog's close button dismisses it without finishing the activity.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.RatingBar)).setRating(5);
        assertEquals(Uri.parse(AppUtils.playStoreUrl), shadowOf(activity).getNextStartedActivity().getData());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        assertTrue(activity.isFinishing());

        // "rate": the in-app review flow runs, then the app closes.
        MainActivity second = launch();
        second.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate).performClick();
        // The review flow finishes the activity only after the work it posts to the main looper
        // has run.
        assertFalse(second.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void gridTapOpensItsScreenOnceAndCountsTowardsTheAd() {
        MainActivity activity = launch();
        // Clears the skip flag so this tap goes through the interstitial gate.
        AppUtils.skipNextInterstitial = false;
        // Starts the stored tap count at 4; the tap must raise it to 5.
        SharedPrefs.getInstance(app).putInt(AppUtils.countKey, 4);
        GridView grid = activity.findViewById(R.id.simpleGridView);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Dua.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second poll must find nothing, so the screen opened only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, SharedPrefs.getInstance(app).getInt(AppUtils.countKey, 0));

        // With ads removed the gate is not consulted.
        SharedPrefs.getInstance(app).putBoolean(AppUtils.premiumKey, true);
        grid.performItemClick(null, 0, 0);
        assertEquals(Dua.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With the paid flag set, the count stays at 5.
        assertEquals(5, SharedPrefs.getInstance(app).getInt(AppUtils.countKey, 0));
    }

    @Test
    public void closedInterstitialOpensItsScreenOnceWhenTheReloadFails() throws Exception {
        MainActivity activity = launch();
        AppUtils.skipNextInterstitial = false;
        InterstitialAd loaded = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        // MainActivity keeps its ad in a private field, so a loaded-looking ad is put there by
        // reflection.
        Field ad = MainActivity.class.getDeclaredField("interstitialAd");
        ad.setAccessible(true);
        ad.set(activity, loaded);
        ((GridView) activity.findViewById(R.id.simpleGridView)).performItemClick(null, 0, 0);
        // With an ad loaded, the tap shows the ad and starts nothing yet.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The ad service reports the close, then the failure of the reload, to the listener then set.
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(loaded)).onAdClosed();
        // The listener is read again, so the failure reaches whichever listener the close left
        // set, if any.
        if (listener.get(loaded) != null) {
            ((AdListener) listener.get(loaded)).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
        assertEquals(Dua.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The failed reload must not open the screen a second time.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void afterTheHomeScreenClosesAConnectionNoLongerStartsItsDataService() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This test helper's count is read while the activity is open. Finishing its lifecycle
        // must lower the count by exactly one.
        int whileOpen = QiblaActivityTest.startsOnConnection();
        controller.pause().stop().destroy();

        assertEquals(whileOpen - 1, QiblaActivityTest.startsOnConnection());
    }

    @Test
    public void networkChangeStartsTheDataDownload() {
        launch();
        // Drains every service recorded during start-up, so the only one left is the one the
        // broadcast starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the start-up's own start
        }
        // Runs the broadcast's receivers on the main looper before the next started service is
        // checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadData.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
