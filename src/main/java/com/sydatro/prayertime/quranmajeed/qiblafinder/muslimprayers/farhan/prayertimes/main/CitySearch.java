/*
 * Turns typed "city, country" text into stored coordinates. searchCity splits the text into a city
 * part and a country part. lookupCity then queries CityDatabase, first for the country, whose id
 * is saved through LocationProvider, and then for the city, whose name and coordinates are saved
 * and passed to the LocationCallback. Each failed lookup shows a centred toast and returns false.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.widget.Toast;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import shared.prayer.times.core.common.support.data.local.store.CityDatabase;
import app.location.LocationCallback;

public class CitySearch {
    Context context;
    LocationCallback callback;

    public CitySearch(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Opens the database on entry and closes it on each of the three exit paths. Returns true only
     * when a city row matches. The country id is saved even when the city lookup then fails.
     */
    private boolean lookupCity(String cityName, String countryName) {
        LocationProvider locationProvider = new LocationProvider(this.context);
        CityDatabase cityLoadHelper = new CityDatabase(this.context);
        cityLoadHelper.open();
        // Single quotes are dropped and the ends trimmed, so " Sana'a " becomes "Sanaa" before
        // both queries.
        countryName = countryName.replace("'", "").trim();
        cityName = cityName.replace("'", "").trim();
        if (cityName.length() <= 0 || countryName.length() <= 0) {
            showToast(this.context.getResources().getString(R.string.toast_correct_city_name));
            cityLoadHelper.close();
        } else {
            Cursor cursor = cityLoadHelper.getCountry(countryName);
            if (cursor.moveToFirst()) {
                locationProvider.saveCountryId(cursor.getString(cursor.getColumnIndex("id")));
            }
            cursor.close();
            cursor = cityLoadHelper.getCity(countryName, cityName);
            if (cursor.moveToFirst()) {
                String city = cursor.getString(cursor.getColumnIndex("city"));
                cursor.getString(cursor.getColumnIndex("country"));
                String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
                String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
                cursor.getString(cursor.getColumnIndex("time_zone"));
                locationProvider.saveLocation(city, latitude, longitude);
                cursor.close();
                cityLoadHelper.close();
                // The stored strings are parsed here. Text that is not a number makes
                // Double.parseDouble throw NumberFormatException after saveLocation has already
                // run.
                this.callback.onLocationResolved(city, Double.parseDouble(latitude), Double.parseDouble(longitude));
                return true;
            }
            showToast(this.context.getResources().getString(R.string.toast_correct_city_name));
            cursor.close();
            cityLoadHelper.close();
            return false;
        }
        return false;
    }

    private void showToast(String txt) {
        Toast toast = Toast.makeText(this.context, txt, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Example: "Paris, France" gives city "Paris" and country "France". "A, B, C" gives city "A,
     * B" and country "C", which matches suggestions built from city names that contain a comma.
     * One part leaves the country empty, and more than three parts leave both empty, so lookupCity
     * rejects them.
     */
    public boolean searchCity(String city) {
        String cityName = "";
        String countryName = "";
        String[] splitLoc = city.split(",");
        if (splitLoc.length == 3) {
            cityName = splitLoc[0].trim() + ", " + splitLoc[1].trim();
            countryName = splitLoc[2].trim();
        } else if (splitLoc.length == 2) {
            cityName = splitLoc[0].trim();
            countryName = splitLoc[1].trim();
        } else if (splitLoc.length == 1) {
            cityName = splitLoc[0].trim();
        }
        return lookupCity(cityName, countryName);
    }
}
