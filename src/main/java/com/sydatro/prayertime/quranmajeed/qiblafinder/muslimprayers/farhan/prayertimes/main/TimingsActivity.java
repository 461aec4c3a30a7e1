/*
 * Shows the prayer times for the location saved by LocationProvider and lets the user replace that
 * location. initData either draws the saved city's times or opens LocationDialog. The dialog
 * reports back through onLocationResolved, which saves the place, redraws and broadcasts it. The
 * one dialog reference is shared by the button handler, onResume and onDestroy.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;

import app.location.LocationCallback;
import app.ramadan.timings.PrayerTimesCalculator;

/**
 * Today's Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha for the saved city (home grid 1). With no
 * saved city, or on "Change location", LocationDialog asks for one; a new city is saved and sent
 * as the "timings_location_receiver" broadcast that RamadanCalendarFragment listens for.
 */
public class TimingsActivity extends BaseActivity implements LocationCallback {
    LocationProvider locationProvider;
    LocationDialog locationDialog;
    TextView cityText;
    TextView[] timeTexts;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_timings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.timings_title);
        cityText = findViewById(R.id.tv_timings_city);
        // The order of these six views must match the order of the list from
        // PrayerTimesCalculator, because showTimings fills them by index.
        timeTexts = new TextView[]{findViewById(R.id.tv_fajr), findViewById(R.id.tv_sunrise),
                findViewById(R.id.tv_dhuhr), findViewById(R.id.tv_asr),
                findViewById(R.id.tv_maghrib), findViewById(R.id.tv_isha)};
        findViewById(R.id.btn_change_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocationDialog();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        locationProvider = new LocationProvider(this);
        // getCity returns "" until a location has been saved, which is the first-run case.
        if (locationProvider.getCity().equals("")) {
            cityText.setText(R.string.toast_enter_city_name);
            showLocationDialog();
        } else {
            showTimings(locationProvider.getCity(), Double.parseDouble(locationProvider.getLatitude()),
                    Double.parseDouble(locationProvider.getLongitude()));
        }
    }

    private void showLocationDialog() {
        // A new dialog is opened only when none is showing, so repeated taps do not stack dialogs.
        if (locationDialog == null || !locationDialog.isShowing()) {
            locationDialog = new LocationDialog(this, this);
            locationDialog.show();
        }
    }

    private void showTimings(String city, double latitude, double longitude) {
        cityText.setText(city);
        ArrayList<String> timings = new PrayerTimesCalculator(this).getTimings(Calendar.getInstance(), latitude, longitude);
        // Entry i of the timings list goes to timeTexts[i]; a list with fewer than six entries
        // would throw here.
        for (int i = 0; i < timeTexts.length; i++) {
            timeTexts[i].setText(timings.get(i));
        }
    }

    @Override
    public void onLocationResolved(String address, double latitude, double longitude) {
        // Saving first means the next start of this screen, and the other LocationProvider
        // readers, see the new place. Coordinates are stored as strings but sent in the broadcast
        // as doubles.
        locationProvider.save(address, latitude + "", longitude + "");
        showTimings(address, latitude, longitude);
        Intent intent = new Intent("timings_location_receiver");
        // setPackage limits the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("city", address);
        intent.putExtra("lat", latitude);
        intent.putExtra("lng", longitude);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (locationDialog != null) {
            // An existing dialog is told to refresh itself each time the activity returns to the
            // foreground.
            locationDialog.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the activity's window goes away avoids Android's
        // leaked-window error.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        super.onDestroy();
    }
}
