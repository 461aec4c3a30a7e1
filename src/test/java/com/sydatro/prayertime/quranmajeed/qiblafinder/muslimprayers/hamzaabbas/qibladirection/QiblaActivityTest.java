/*
 * Robolectric tests for the Qibla compass screen. Helpers set up a device with permissions, an
 * accelerometer, a magnetic sensor and an enabled network provider holding a London fix. Other
 * helpers open QiblaActivity and idle the main looper, read labels, and feed sensor events before
 * reading CompassView's private azimuth by reflection. The tests cover the bearing, distance and
 * location shown, sensor listeners dropped on pause and restored on resume, the missing-sensor
 * message, the location-off dialog and permission request, the greeting sound and DownloadData
 * starts, and cleanup on destroy and recreation.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QiblaActivityTest {

    private Application app;
    private SensorManager sensors;
    private LocationManager locations;
    /**
     * Filled by the create listener in setUp with each MediaPlayer the screen creates, keyed by
     * the real player so its shadow can be read later.
     */
    private final Map<MediaPlayer, ShadowMediaPlayer> players = new HashMap<>();

    @Before
    public void setUp() {
        // Every media source reports a length of 1000 ms and a preparation delay of 0, so players
        // can prepare and start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Registered before any activity is built, so no player created during opening is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.put(player, shadow));
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(SensorManager.class);
        locations = (LocationManager) app.getSystemService(LocationManager.class);
    }

    /**
     * Grants location and storage, adds both sensors the compass reads, enables only the network
     * provider and gives it a last known fix, so the screen can show a bearing at once.
     */
    private void deviceWithSensorsAndLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, london());
    }

    private static Location london() {
        Location london = new Location(LocationManager.NETWORK_PROVIDER);
        london.setLatitude(51.5074);
        london.setLongitude(-0.1278);
        london.setTime(System.currentTimeMillis());
        return london;
    }

    private static ActivityController<QiblaActivity> open() {
        // setup runs create, start and resume; the extra idle runs work the screen posts while
        // opening.
        ActivityController<QiblaActivity> controller = Robolectric.buildActivity(QiblaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(QiblaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Device lying flat; the magnetic field's horizontal part points north along -x (0) or +y (90). */
    private float heading(QiblaActivity activity, float mx, float my) throws Exception {
        // Gravity straight along +z means the device lies flat, so only the horizontal field (mx,
        // my) sets the heading; the -40 z part gives the field a downward component.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[]{mx, my, -40f}).build());
        // The compass is the first child of cantainer_layout.
        View compass = ((ViewGroup) activity.findViewById(R.id.cantainer_layout)).getChildAt(0);
        // azimuth is private, so it is read by reflection after both events have reached the
        // listeners.
        Field azimuth = CompassView.class.getDeclaredField("azimuth");
        azimuth.setAccessible(true);
        return azimuth.getFloat(compass);
    }

    @Test
    public void liveCompassShowsQiblaFromLocationAndTurnsWithTheSensorsWhileResumed() throws Exception {
        deviceWithSensorsAndLocation();
        ActivityController<QiblaActivity> controller = open();
        QiblaActivity activity = controller.get();

        // London to the Kaaba: initial great-circle bearing about 119 degrees, about 4,790 km.
        assertEquals("119.0°", text(activity, R.id.idDegree));
        // The pattern accepts any distance from 4,700 to 4,799 km, so only the first two digits
        // are pinned.
        assertTrue(text(activity, R.id.idDistance), text(activity, R.id.idDistance).matches("4,7\\d\\d km"));
        // The location label shows latitude and longitude as given, joined by a comma and a space.
        assertEquals("51.5074, -0.1278", text(activity, R.id.tvLocation));
        assertEquals(View.GONE, activity.findViewById(R.id.errorTv).getVisibility());

        // Moving the field from +y to -x turns the heading a quarter turn.
        float north = heading(activity, 0f, 20f);
        float east = heading(activity, -20f, 0f);
        // Adding 360 before the modulo keeps the difference in 0 to 360; for example north 350 and
        // east 80 give (80 - 350 + 360) % 360 = 90.
        assertEquals(90f, (east - north + 360f) % 360f, 0.5f);

        controller.pause();
        // After pause no sensor listener is left, so the north event that follows leaves azimuth
        // at its last east value.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        assertEquals(east, heading(activity, 0f, 20f), 0.01f);
        // Resume registers the listeners again, and the same north event brings back the earlier
        // north heading.
        controller.resume();
        assertEquals(north, heading(activity, 0f, 20f), 0.01f);
    }

    @Test
    public void withoutMagneticSensorTheMessageShows() {
        // Permissions are granted but no sensor is added, so the screen finds no magnetic sensor.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        QiblaActivity activity = open().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorTv).getVisibility());
        assertEquals(activity.getString(R.string.magnetic_sensor_not_available), text(activity, R.id.errorTv));
    }

    @Test
    public void locationOffAsksToTurnItOnAndNotGrantedAsksPermissionThenShowsTheLocation() {
        // Both providers are off and nothing is granted, so the screen both requests permission
        // with code 99 and shows the GPS settings dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<QiblaActivity> controller = open();
        QiblaActivity activity = controller.get();

        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.gps_setting_title), shadowOf(dialog).getTitle().toString());
        // Every started activity is drained and collected, since the settings intent need not be
        // the first one started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getAction());
        }
        assertTrue(started.toString(), started.contains(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        // With no location yet, the degree label stays empty.
        assertEquals("", text(activity, R.id.idDegree));

        // The user turns location on and grants the permission; the screen comes back.
        deviceWithSensorsAndLocation();
        // The permission result is delivered between pause and resume, as when the system
        // permission dialog covers the screen.
        controller.pause();
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // The same 119.0° as in the live test, now that the London fix is available.
        assertEquals("119.0°", text(activity, R.id.idDegree));
    }

    @Test
    public void onOpenTheGreetingPlaysAndTheDataServiceStartsAgainWhenTheNetworkComesUp() {
        QiblaActivity activity = open().get();

        // Two players are created on open; only the one with source open_app_salam is playing.
        assertEquals(2, players.size());
        for (Map.Entry<MediaPlayer, ShadowMediaPlayer> player : players.entrySet()) {
            // The greeting plays; the fragment's takbir is only made ready.
            assertEquals(player.getValue().getSourceResId() == R.raw.open_app_salam, player.getKey().isPlaying());
        }
        // Opening starts DownloadData once; the null that follows shows no second start is queued.
        assertEquals(DownloadData.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedService());

        // A system connectivity broadcast makes the open screen start the service again.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadData.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void closingTheScreenRemovesItsLocationListeners() {
        deviceWithSensorsAndLocation();
        // Runs the lifecycle down to destroy on a screen that registered for location updates.
        open().pause().stop().destroy();

        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void afterTheScreenClosesAConnectionNoLongerStartsItsDataService() {
        ActivityController<QiblaActivity> controller = open();
        // Counts starts from one connection broadcast while this screen is open; screens left open
        // by other tests may add to that count.
        int whileOpen = startsOnConnection();
        controller.pause().stop().destroy();

        // After destroy the count drops by exactly one, so this screen's receiver no longer
        // answers.
        assertEquals(whileOpen - 1, startsOnConnection());
    }

    @Test
    public void aRecreatedScreenShowsOneCompass() {
        // recreate destroys the activity and builds a new one from its saved state.
        ActivityController<QiblaActivity> controller = open().recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // containerMain must hold exactly one child after recreation.
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.containerMain)).getChildCount());
    }

    /** Data service starts on one connection broadcast; screens other tests left open count too. */
    public static int startsOnConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears earlier starts so only those caused by this broadcast are counted.
        shadowOf(app).clearStartedServices();
        // Sent through LocalBroadcastManager under the locationAndGpsStatus action, with
        // dataConnectionEnable true.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("locationAndGpsStatus").putExtra("dataConnectionEnable", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Each queued start is drained and counted until none remain.
        int starts = 0;
        while (shadowOf(app).getNextStartedService() != null) starts++;
        return starts;
    }
}
