/*
 * Keeps one location in the "LocationPref" preferences file and can refill it from the device.
 * updateLocation picks the newest last-known fix, names it with the Geocoder and writes it through
 * saveLocation, the method every save goes through. Readers get strings back and parse them
 * themselves.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Keeps the chosen city, its coordinates and country id. Latitude and longitude are stored as
 * strings ("0" until a location is saved), the form callers pass to Double.parseDouble.
 */
public class LocationProvider {
    private static final String PREFS = "LocationPref";
    private final Context context;
    private final SharedPreferences prefs;

    public LocationProvider(Context context) {
        // The application context is used when there is one, so a provider built from an Activity
        // does not hold on to that Activity. A null application context falls back to the given
        // one.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLocation(String city, String latitude, String longitude) {
        // apply() writes to disk in the background, but getters on this same preferences object
        // see the new values at once.
        prefs.edit().putString("city", city).putString("latitude", latitude)
                .putString("longitude", longitude).apply();
    }

    public void save(String city, String latitude, String longitude) {
        saveLocation(city, latitude, longitude);
    }

    public void saveCountryId(String countryId) {
        prefs.edit().putString("country_id", countryId).apply();
    }

    public String getCity() {
        // An empty string means no city was ever saved; TimingsActivity relies on this to prompt
        // for one.
        return prefs.getString("city", "");
    }

    public String getLatitude() {
        return prefs.getString("latitude", "0");
    }

    public String getLongitude() {
        return prefs.getString("longitude", "0");
    }

    /** Replaces the saved location by the device's last known one, when there is one. */
    public void updateLocation() {
        // Either fine or coarse permission is enough; with neither, nothing is read or saved.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and a provider with no cached fix returns null and is
        // skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // The newest fix by timestamp wins; on equal times the provider seen first is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return;
        }
        String city = "Unknown City";
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            // Without a geocoder answer the place is named as LocationResolver names it.
        }
        // Concatenating with "" gives Double.toString, e.g. 24.8607 becomes "24.8607", which
        // Double.parseDouble reads back unchanged.
        saveLocation(city, best.getLatitude() + "", best.getLongitude() + "");
    }
}
