package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

/**
 * Registered for network, Wi-Fi and location provider changes. On each it tells the app's screens,
 * by the local broadcast "locationAndGpsStatus", whether a data connection is up
 * ("dataConnectionEnable"), so they can start the data download.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent status = new Intent("locationAndGpsStatus");
        status.putExtra("dataConnectionEnable", AppUtils.isNetworkAvailable(context));
        LocalBroadcastManager.getInstance(context).sendBroadcast(status);
    }
}
