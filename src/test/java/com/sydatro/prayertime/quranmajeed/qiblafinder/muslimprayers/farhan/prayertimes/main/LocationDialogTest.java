/*
 * Robolectric tests of LocationDialog on a bare Activity: typing a city, rejecting empty or
 * unknown input with toasts, and the automatic mode that reads the device's last location and
 * names it through a shadowed Geocoder. Each test starts with a freshly shown dialog and a
 * callback that stores the city and coordinates it receives. LocationProvider is checked to see
 * what was saved.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.location.LocationCallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationDialogTest.KarachiGeocoder.class)
public class LocationDialogTest {
    /** The device's geocoding service, answering Karachi for the spot the test puts the device at. */
    @Implements(Geocoder.class)
    public static class KarachiGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // Only the exact test coordinates get a locality; any other spot yields an address
            // with none.
            address.setLocality(latitude == 24.8607 && longitude == 67.0011 ? "Karachi" : null);
            return Collections.singletonList(address);
        }
    }

    private Activity activity;
    private LocationDialog dialog;
    private String city;
    private double lat, lng;

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback keeps its arguments in fields, so a null city afterwards means it was never
        // called.
        dialog = new LocationDialog(activity, new LocationCallback() {
            @Override
            public void onLocationResolved(String address, double latitude, double longitude) {
                city = address;
                lat = latitude;
                lng = longitude;
            }
        });
        dialog.show();
    }

    private void submit(String typed) {
        ((AutoCompleteTextView) dialog.findViewById(R.id.dialog_manual_view)).setText(typed);
        dialog.findViewById(R.id.dialog_okay).performClick();
    }

    @Test
    public void typedCityIsSuggestedSavedAndHandedOn() {
        ListAdapter suggestions = ((AutoCompleteTextView) dialog.findViewById(R.id.dialog_manual_view)).getAdapter();
        // The manual field's adapter holds city-and-country suggestions; the test fixes their
        // count and first entry.
        assertEquals(65, suggestions.getCount());
        assertEquals("Kabul, Afghanistan", suggestions.getItem(0));

        // Extra spaces around both parts and lower case still match, and the stored spelling
        // Lahore is what gets handed on and saved.
        submit(" lahore ,  Pakistan");

        assertFalse(dialog.isShowing());
        assertEquals("Lahore", city);
        assertEquals(31.5204, lat, 1e-9);
        assertEquals(74.3587, lng, 1e-9);
        assertEquals("Lahore", new LocationProvider(activity).getCity());
    }

    @Test
    public void emptyOrUnknownCityShowsItsToastAndSavesNothing() {
        // Blank input gives the enter-city toast; the unknown city and the entry without a country
        // each show a toast too, three in all.
        submit("  ");
        assertEquals(activity.getString(R.string.toast_enter_city_name), ShadowToast.getTextOfLatestToast());

        submit("Atlantis, Pakistan");
        assertEquals(activity.getString(R.string.toast_correct_city_name), ShadowToast.getTextOfLatestToast());
        submit("Lahore");
        assertEquals(3, ShadowToast.shownToastCount());

        assertTrue(dialog.isShowing());
        assertNull(city);
        // Nothing reached LocationProvider, which still reports an empty city and latitude 0.
        assertEquals("", new LocationProvider(activity).getCity());
        assertEquals("0", new LocationProvider(activity).getLatitude());
    }

    @Test
    public void autoModeNamesTheDeviceCityAndHandsItOn() {
        // Fine location permission, an enabled gps provider and a last known fix at the test
        // coordinates give auto mode a location to name.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location("gps");
        here.setLatitude(24.8607);
        here.setLongitude(67.0011);
        shadowOf(manager).setProviderEnabled("gps", true);
        shadowOf(manager).setLastKnownLocation("gps", here);

        dialog.findViewById(R.id.dialog_location_auto).performClick();
        assertEquals("Karachi", ((TextView) dialog.findViewById(R.id.location_txt)).getText().toString());
        // OK pressed a while later still hands on the device's coordinates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        dialog.findViewById(R.id.dialog_okay).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Karachi", city);
        assertEquals(24.8607, lat, 1e-9);
        assertEquals(67.0011, lng, 1e-9);
    }

    @Test
    public void autoModeWithoutALastLocationSaysSo() {
        // Coarse permission with the network provider enabled but no last known location: auto
        // mode shows the location error text.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled("network", true);

        dialog.findViewById(R.id.location_layout).performClick();
        assertEquals(activity.getString(R.string.toast_location_error),
                ((TextView) dialog.findViewById(R.id.location_txt)).getText().toString());
        dialog.findViewById(R.id.dialog_okay).performClick();
        // Pressing OK after a failed auto lookup hands nothing on.
        assertNull(city);
    }
}
