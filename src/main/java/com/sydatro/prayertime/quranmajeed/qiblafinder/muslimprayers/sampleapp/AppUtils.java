/*
 * Holds app-wide constants and mutable static values shared across screens, plus three helpers: a
 * network check, a store-page opener with a browser fallback, and an analytics logger for activity
 * names. The helpers keep no state and read none of the fields, so callers pass in the context or
 * analytics instance they need.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AppUtils {
    public static String appName = "Muslim Prayers";
    public static String playStoreUrl = "market://details?id=com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=ExampleStudio";
    public static String shareMessage = "Muslim Prayers\nDownload Free Now\nhttps://play.google.com/store/apps/details?id=com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers";
    public static String browserPlayStoreUrl = "http://play.google.com/store/apps/details?id=com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers";
    public static String letsGoText = "Lets Go for";
    public static String reminderTitle = "Prayer Reminder";
    public static int notificationId = 2122;
    public static String deviceId = "";
    public static String sessionToken = "";
    public static byte keyBytes[] = null;
    public static String countKey = "count";
    public static String premiumKey = "premium";
    public static Boolean premiumUnlocked = null;
    public static Boolean skipNextInterstitial = true;
    public static Boolean openQuotesInWriteMode = true;
    public static int firstLimit = 10;
    public static int secondLimit = 20;
    /**
     * These upper-case aliases copy the current values of the fields above once, when the class
     * loads, so reassigning premiumKey or playStoreUrl later leaves REMOVE_ADS or RATE_URL
     * unchanged.
     */
    public static String REMOVE_ADS = premiumKey;
    public static String AD_COUNT = countKey;
    public static String RATE_URL = playStoreUrl;
    public static String RATE_WEB_URL = browserPlayStoreUrl;
    public static String MORE_APPS_URL = developerUrl;
    public static String SHARE_SUBJECT = appName;
    public static String SHARE_TEXT = shareMessage;
    /**
     * adViewType becomes 10 and naatViewType becomes 20, taken from firstLimit and secondLimit at
     * load time.
     */
    public static int adViewType = firstLimit;
    public static int naatViewType = secondLimit;

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected; a missing service and no active network both give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void openPlayStore(Context context, String packageName) {
        String marketUrl = "market://details?id=" + packageName;
        String htmlUrl = "http://play.google.com/store/apps/details?id=" + packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // No Play Store app installed: fall back to the web page
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(htmlUrl));
            context.startActivity(intent);
        }
    }

    public static void logActivityName(FirebaseAnalytics firebaseAnalytics, String activityName) {
        Bundle params = new Bundle();
        // The same string serves as both the event name and the parameter key, so each call logs
        // one Activity_Name event carrying the given name.
        params.putString("Activity_Name", activityName);
        firebaseAnalytics.logEvent("Activity_Name", params);
    }
}
