/*
 * Reads a device location from Android's LocationManager as soon as it is constructed with a
 * caller's context. It prefers the network provider and falls back to GPS only when the network
 * gave no last-known fix. The fix and its coordinates are kept in fields that the getters read,
 * and the listener callbacks do nothing, so the values change only when startLocationUpdates runs
 * again. stopLocationUpdates ends the registered updates, and showGpsSettingsDialog sends the user
 * to the system location settings.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class LocationTracker extends Service implements LocationListener {
    protected LocationManager locationManager;
    /**
     * Null until a last-known fix is read. If no fix is ever found, latitude and longitude stay 0.
     */
    Location lastLocation = null;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    /**
     * Becomes true as soon as either provider is enabled, even when no fix has been obtained yet.
     */
    boolean locationAvailable = false;
    double latitude = 0;
    double longitude = 0;
    private final Context context;

    public LocationTracker(Context context) {
        this.context = context;
        // Creating the object registers this listener with LocationManager; call
        // stopLocationUpdates to end the updates.
        startLocationUpdates();
    }

    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    public double getLatitude() {
        if (lastLocation != null)
            latitude = lastLocation.getLatitude();

        return latitude;
    }

    @SuppressLint({"MissingPermission"})
    public Location startLocationUpdates() {
        try {
            locationManager = (LocationManager) context.getSystemService(Service.LOCATION_SERVICE);
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gpsEnabled && !networkEnabled) {
                locationAvailable = false;
            } else {
                this.locationAvailable = true;

                if (networkEnabled ) {
                    // Asks for updates at most every 60000 ms (one minute) and after at least 10 m
                    // of movement.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000L, 10.0F, this);
                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }

                // GPS is registered only when the network step left no fix. With both providers
                // enabled and a network fix, only network updates are requested.
                if (gpsEnabled && lastLocation == null) {

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000L, 10.0F, this);

                    if (locationManager != null) {
                        lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, such as a missing location permission, is printed, and the method
            // returns whatever fix was found before it.
            ex.printStackTrace();
        }

        return lastLocation;
    }

    /** Ends the updates that startLocationUpdates requested. */
    public void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    public double getLongitude() {
        if (lastLocation != null)
            longitude = lastLocation.getLongitude();

        return longitude;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void showGpsSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.gps_setting_title);
        builder.setMessage(R.string.gps_setting_message);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

}
