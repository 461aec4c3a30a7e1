/*
 * Names the city and country of a device location with the platform Geocoder and reports them,
 * with the coordinates, to one OnLocationResolvedListener. resolveCity does the lookup on the
 * calling thread and answers at once. TimeoutTask shares the stored city, goes through
 * cancelLocationRequest, and reports that city with the -2.0 coordinates. setCallback must run
 * before either one can report.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import shared.prayer.times.core.common.support.data.local.store.OnLocationResolvedListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationResolver {
    RequestQueue requestQueue;
    OnLocationResolvedListener callback;
    com.android.volley.toolbox.JsonObjectRequest locationRequest;
    String city = "";
    double latitude = -2.0d;
    double longitude = -2.0d;
    private boolean locating = false;
    /**
     * Created with the constructing thread's Looper, so the timeout would run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable timeoutTask = new TimeoutTask();

    class TimeoutTask implements Runnable {
        TimeoutTask() {
        }

        /**
         * Reports the stored city with a null country and -2.0 coordinates (no location).
         * resolveCity only removes it from the handler.
         */
        public void run() {
            LocationResolver.this.cancelLocationRequest();
            LocationResolver.this.locating = false;
            if (LocationResolver.this.city == null) {
                LocationResolver.this.city = "";
            }
            LocationResolver.this.callback.onLocationResolved(LocationResolver.this.city.trim(), null, -2.0d, -2.0d);
        }
    }

    public LocationResolver(Context context) {
    }

    public void setCallback(OnLocationResolvedListener callback) {
        this.callback = callback;
    }

    /**
     * Skipped entirely while locating is true. Any tagged request on the previous queue is
     * cancelled before a new RequestQueue is made, and latitude and longitude keep the given fix.
     */
    public void resolveCity(Context context, Location location) {
        if (!this.locating) {
            cancelLocationRequest();
            this.requestQueue = Volley.newRequestQueue(context);
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            List<Address> addresses = null;
            String country = null;
            try {
                // getFromLocation blocks until the geocoder answers. An IOException is printed and
                // leaves addresses null, which leads to "Unknown City" with a null country.
                addresses = geocoder.getFromLocation(this.latitude, this.longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty()) {
                country = addresses.get(0).getCountryName();
                // getLocality can return null, and null goes to the listener as it is (LocationDialog
                // takes it as no name).
                this.city = addresses.get(0).getLocality();
            } else {
                this.city = "Unknown City";
            }
            // Removing the timeout before reporting keeps a pending TimeoutTask from sending a
            // second result.
            this.handler.removeCallbacks(this.timeoutTask);
            this.callback.onLocationResolved(this.city, country, this.latitude, this.longitude);
        }
    }

    private void cancelLocationRequest() {
        // Does nothing unless both locationRequest and requestQueue are set.
        if (!(this.locationRequest == null || this.requestQueue == null)) {
            this.requestQueue.cancelAll("LOCATION");
        }
    }
}
