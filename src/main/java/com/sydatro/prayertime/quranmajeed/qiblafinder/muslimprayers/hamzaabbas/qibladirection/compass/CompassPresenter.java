/*
 * Turns sensor and location updates into what the compass screen shows. onResume registers for
 * both sensors and for location updates, and onPause undoes that; the fragment calls update once
 * its view exists. Location fixes set qiblaBearing and declination, and each later sensor event
 * reads them to compute the true-north heading. Until a fix arrives both stay 0, so the heading is
 * magnetic and the bearing passed on is 0.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.BearingCalculator;

import java.util.Locale;

/**
 * Drives the Qibla compass. The accelerometer and the magnetic sensor give the device heading,
 * corrected to true north once a location is known; the device location gives the bearing and the
 * distance to the Kaaba.
 */
public class CompassPresenter implements CompassLifecycle, SensorEventListener, LocationListener {

    /**
     * The Kaaba's position in decimal degrees, the fixed end of every bearing and distance.
     */
    static final double KAABA_LATITUDE = 21.4225;
    static final double KAABA_LONGITUDE = 39.8262;

    private final CompassView view;
    private final Context context;
    private final SensorManager sensorManager;
    private final LocationManager locationManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    private final BearingCalculator calculator = new BearingCalculator();

    /**
     * The latest reading of each sensor. The flags below stay false until the first event of that
     * type arrives, since a heading needs both readings.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private float qiblaBearing;
    private float declination;

    public CompassPresenter(CompassView view, Context context) {
        this.view = view;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With no sensor service both sensors are null, which update reports and onResume skips;
        // the location manager is checked separately in hasLocationPermission.
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    /** Reports a missing sensor and shows the last known location, if there is one. */
    @Override
    public void update() {
        if (accelerometer == null || magnetometer == null) {
            view.showNoSensor();
        }
        showLastKnownLocation();
    }

    @Override
    public void onResume() {
        if (accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (hasLocationPermission()) {
            // Each enabled provider is asked for fixes at most once a minute and only after 10 m
            // of movement; a disabled provider is not requested.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 60000L, 10.0F, this);
                }
            }
        }
        // The permission may have been granted, or location turned on, while the screen was away.
        showLastKnownLocation();
    }

    @Override
    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // This is the same check as in onResume, so removeUpdates is never reached with a null
        // location manager.
        if (hasLocationPermission()) {
            locationManager.removeUpdates(this);
        }
    }

    private boolean hasLocationPermission() {
        // Only fine location is checked. A null location manager counts as no permission, which
        // keeps every caller from using it.
        return locationManager != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void showLastKnownLocation() {
        if (!hasLocationPermission()) {
            return;
        }
        Location best = null;
        // Picks the newer of the two cached fixes by time: a GPS fix from ten minutes ago loses to
        // a network fix from one minute ago.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            // A cached fix goes through the same path as a live one, so the screen shows a bearing
            // before any new fix arrives.
            onLocationChanged(best);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        qiblaBearing = (float) calculator.bearing(latitude, longitude, KAABA_LATITUDE, KAABA_LONGITUDE);
        // The magnetic declination at this place and time, in degrees east of true north;
        // onSensorChanged adds it to the magnetic heading.
        declination = new GeomagneticField((float) latitude, (float) longitude,
                (float) location.getAltitude(), System.currentTimeMillis()).getDeclination();
        // Integer division drops the fraction: 1,234,567 m gives 1234 km. The degree and distance
        // texts follow the user's locale, while the coordinates use Locale.US so they always have
        // a dot as the decimal point, as in "21.4225, 39.8262".
        int kilometres = calculator.distanceMeters(latitude, longitude, KAABA_LATITUDE, KAABA_LONGITUDE) / 1000;
        view.showLocation(String.format(Locale.getDefault(), "%.1f°", qiblaBearing),
                String.format(Locale.getDefault(), "%,d km", kilometres),
                String.format(Locale.US, "%.4f, %.4f", latitude, longitude));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The values are copied because the framework may reuse the event's array after this
            // call returns.
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] rotation = new float[9];
        // getRotationMatrix returns false when the readings cannot give a rotation, such as in
        // free fall, and then no update is sent.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            // orientation[0] is the azimuth and orientation[1] the pitch, both in radians, with
            // the azimuth between -π and π. For example, -170° with a declination of 3° becomes
            // (-170 + 3 + 360) % 360 = 193°, and the +360 keeps the result non-negative.
            SensorManager.getOrientation(rotation, orientation);
            // The magnetic heading plus the declination is the heading from true north, as the
            // Qibla bearing is.
            float azimuth = (float) ((Math.toDegrees(orientation[0]) + declination + 360) % 360);
            float pitch = (float) Math.toDegrees(orientation[1]);
            view.updateRotation(azimuth, pitch, qiblaBearing);
        }
    }

    /**
     * Accuracy and provider changes need no handling here, because providers are checked again on
     * the next onResume.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
