/*
 * Hosts the qibla screen: it sets up the toolbar, plays an opening sound, starts the DownloadData
 * service and places a Qibla fragment in the container. setUpComponents registers two receivers. A
 * system one listens for Wi-Fi, connectivity and location-provider changes, and a local one
 * restarts DownloadData when a "locationAndGpsStatus" broadcast reports the data connection on.
 * onDestroy releases the player, both receivers and the GpsHelper's location updates.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.AppPreferences;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.fragments.Qibla;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database.GpsHelper;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;

public class QiblaActivity extends BaseActivity {
    BroadcastReceiver dataConnectionReceiver;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private MediaPlayer mediaPlayer;
    private Fragment fragment;
    private FragmentTransaction fragmentTransaction;
    private Intent serviceIntent;
    private AppPreferences preferences;
    private ConnectivityReceiver connectivityReceiver = null;
    private GpsHelper gpsHelper;

    private Unbinder unbinder;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qibla;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        AppUtils.logActivityName(firebaseAnalytics, "Qibla Activity");

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setTitle(null);

            mToolbar.setTitle("Qibla Direction");
            mToolbar.setNavigationIcon(R.drawable.ic_back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        try {
            // Must be built before setUpComponents, because that method registers this receiver
            // with LocalBroadcastManager.
            dataConnectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle dataBundle = intent.getExtras();
                    boolean checkDataService = dataBundle.getBoolean("dataConnectionEnable");
                    // Only a true "dataConnectionEnable" extra starts the service again; a false
                    // or absent value does nothing.
                    if (checkDataService == true) {
                        try {
                            startDataService();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        } catch (Exception ex) {
        }

        // Must run before the following lines, since it creates the media player, service intent,
        // preferences and fragment transaction they use.
        setUpComponents();
        playOpenSound();
        startService(serviceIntent);
        // setUpComponents already made a Qibla fragment, so when preferences are disabled that one
        // is still used.
        if (preferences.isEnabled()) {
            fragment = new Qibla();
        }
        // A re-created screen already holds the Qibla fragment restored in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.containerMain) == null)
            fragmentTransaction.add(R.id.containerMain, fragment);
        // Commits even when nothing was added, closing the transaction begun in setUpComponents.
        fragmentTransaction.commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void showPermissionDeniedToast() {
        Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    public void playOpenSound() {
        mediaPlayer.start();
    }

    private void unregisterConnectivityReceiver() {
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Creates the shared objects that initViews and onDestroy rely on. Each receiver registered
     * here is unregistered again in onDestroy.
     */
    private void setUpComponents() {
        gpsHelper = new GpsHelper(this);
        mediaPlayer = MediaPlayer.create(this, R.raw.open_app_salam);
        fragment = new Qibla();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        serviceIntent = new Intent(this, DownloadData.class);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
        // Receives only broadcasts with the "locationAndGpsStatus" action sent through
        // LocalBroadcastManager within this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(dataConnectionReceiver, new IntentFilter("locationAndGpsStatus"));
        preferences = new AppPreferences(this);
    }


    /**
     * Starting a service that is already running delivers another start command to it rather than
     * creating a second instance.
     */
    public void startDataService() {
        startService(serviceIntent);
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by ContextLocaleWrapper before the activity uses it, so the
        // activity's resources come from the wrapped context.
        super.attachBaseContext(ContextLocaleWrapper.wrap(newBase));

    }

    @Override
    protected void onDestroy() {
        // The player must be stopped before it is released, and it cannot be used after release.
        mediaPlayer.stop();
        mediaPlayer.release();
        unregisterConnectivityReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataConnectionReceiver);
        // Ends the location updates of the GpsHelper created in setUpComponents.
        gpsHelper.stopLocationUpdates();
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 99 is handled; results for other codes are ignored.
            case 99: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                } else {
                    showPermissionDeniedToast();
                }
            }
        }
    }
}
