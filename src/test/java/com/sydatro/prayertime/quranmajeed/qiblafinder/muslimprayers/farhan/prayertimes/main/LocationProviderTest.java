/*
 * Checks that LocationProvider.updateLocation replaces the saved Lahore coordinates with the
 * device's last network fix once coarse-location permission is granted, and not before. It also
 * checks that the new values persist for a fresh provider and that a TimingsActivity built
 * afterwards shows the provider's city.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderTest {
    @Test
    public void updateLocationTakesTheDeviceFixOnlyWithPermission() {
        Application app = RuntimeEnvironment.getApplication();
        LocationProvider provider = new LocationProvider(app);
        provider.saveLocation("Lahore", "31.5204", "74.3587");
        Location fix = new Location("network");
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        // Robolectric's LocationManager shadow is given an enabled network provider whose last
        // known location is the fix, so updateLocation has a position to read.
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled("network", true);
        shadowOf(manager).setLastKnownLocation("network", fix);

        provider.updateLocation();
        // Without the permission the fix is ignored and the saved latitude stays.
        assertEquals("31.5204", provider.getLatitude());

        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        provider.updateLocation();
        assertEquals(21.4225, Double.parseDouble(provider.getLatitude()), 1e-9);
        // A new provider reads the same store, so updateLocation wrote the fix through to storage
        // rather than only into this instance.
        assertEquals(39.8262, Double.parseDouble(new LocationProvider(app).getLongitude()), 1e-9);
        // The host's geocoder names no place: the new coordinates are not given the old city's name.
        assertEquals("Unknown City", provider.getCity());
        // The activity is built after the update, so it picks up the stored city.
        TimingsActivity timings = Robolectric.buildActivity(TimingsActivity.class).setup().get();
        assertEquals("Unknown City", ((TextView) timings.findViewById(R.id.tv_timings_city)).getText().toString());
    }
}
