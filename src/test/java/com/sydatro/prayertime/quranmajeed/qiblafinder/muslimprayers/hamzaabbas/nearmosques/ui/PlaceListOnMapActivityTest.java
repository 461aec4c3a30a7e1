/*
 * Robolectric tests for the nearby-places screen. Each test saves a location through
 * LocationProvider and points the screen at a local PlacesServer through shared preferences. It
 * then opens PlaceListOnMapActivity and polls the status text until the answer is shown. The tests
 * check the status message and the list rows, and for the successful search also the rows written
 * through the PlaceEntry content provider. One test reaches the screen from the home grid to check
 * the intent it sends; the others build that intent by hand with the same extras.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data.PlaceContract.PlaceEntry;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import placesservice.PlacesServer;

@RunWith(RobolectricTestRunner.class)
public class PlaceListOnMapActivityTest {
    /**
     * The application context, shared by the preferences, the location save and the content
     * resolver queries.
     */
    private Application app;
    /**
     * Created fresh in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private PlacesServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port on the loopback address; tests read the chosen
        // port back with getPort when building the URL.
        server = new PlacesServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        // Every test starts from this saved point; farFromAnyMosqueShowsNone overwrites it with
        // 0,0 before opening the screen.
        new LocationProvider(app).save("Islamabad", "33.6518934", "73.2405973");
    }

    @After
    public void tearDown() {
        // In showsAnErrorWhenThePlacesServiceCannotBeReached the server was already stopped once,
        // so stop is called a second time there.
        server.stop();
    }

    /**
     * Writes the URL under the key and file the activity itself names; mode 0 is MODE_PRIVATE, and
     * commit writes synchronously, so the value is in place before the activity is built.
     */
    private void pointAt(String url) {
        app.getSharedPreferences(PlaceListOnMapActivity.PREFS, 0).edit().putString(PlaceListOnMapActivity.KEY_SERVICE_URL, url).commit();
    }

    /** Runs the main looper until the Volley answer has been shown. */
    private static void awaitAnswer(TextView status) throws InterruptedException {
        // The loop watches for any change away from this text, whether it becomes a count, the
        // none message or the error message.
        String searching = status.getContext().getString(R.string.places_searching);
        // 1200 rounds of 25 ms give the request about 30 seconds; the loop never fails by itself,
        // so a timeout shows up as the next assertion failing on the searching text.
        for (int i = 0; i < 1200 && status.getText().toString().equals(searching); i++) {
            // Sleeping gives the network thread time to answer; idling the main looper then runs
            // the callback it posted.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads the text of one child of a row built straight from the adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeGridFiveListsNearbyMosquesNearestFirstAndStoresThem() throws Exception {
        // Every test uses the same /nearbysearch path on the local server.
        pointAt("http://localhost:" + server.getPort() + "/nearbysearch");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Grid position 5 is the cell that opens the mosque list; the row id is passed as 5 as
        // well.
        grid.performItemClick(grid, 5, 5);
        // Robolectric only records the started intent, so the test builds the places activity from
        // it by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceListOnMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mosque", intent.getStringExtra("location_type"));

        PlaceListOnMapActivity activity = Robolectric.buildActivity(PlaceListOnMapActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.place_list_status);
        awaitAnswer(status);

        assertEquals("Mosque", activity.getTitle().toString());
        // Seven places come back for the Islamabad point.
        assertEquals(activity.getString(R.string.places_found, 7), status.getText().toString());
        ListView list = activity.findViewById(R.id.place_list);
        // Rows are built from the adapter with a null convertView, so a fresh view is inflated
        // without the ListView being laid out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Jamia Masjid Al-Noor", text(first, R.id.place_name));
        // Row 0 is the nearest place at 0.3 km; row 5 being Lal Masjid checks the order further
        // down the list.
        assertEquals("0.3 km", text(first, R.id.place_distance));
        assertEquals("Lal Masjid", text(list.getAdapter().getView(5, null, list), R.id.place_name));
        // Either open-status string is accepted, since the test does not fix the current time.
        assertTrue(text(first, R.id.place_open_status).matches("Open now|Closed"));
        // No opening hours known: no status.
        assertEquals("", text(list.getAdapter().getView(4, null, list), R.id.place_open_status));

        // A null projection and selection return every stored place; try-with-resources closes the
        // cursor.
        try (Cursor stored = app.getContentResolver().query(PlaceEntry.CONTENT_URI, null, null, null, null)) {
            assertEquals(7, stored.getCount());
            stored.moveToFirst();
            // Checks the first stored row by place id and the last by name.
            assertEquals("isb-001", stored.getString(stored.getColumnIndex(PlaceEntry.COLUMN_PLACE_ID)));
            stored.moveToLast();
            assertEquals("Faisal Mosque", stored.getString(stored.getColumnIndex(PlaceEntry.COLUMN_NAME)));
        }
    }

    @Test
    public void showsAnErrorWhenThePlacesServiceCannotBeReached() throws Exception {
        pointAt("http://localhost:" + server.getPort() + "/nearbysearch");
        // Stopping the server before the screen opens makes the request fail to connect.
        server.stop();
        // The same two extras the home grid puts on its intent.
        Intent intent = new Intent(app, PlaceListOnMapActivity.class).putExtra("location_name", "Mosque").putExtra("location_type", "mosque");
        PlaceListOnMapActivity activity = Robolectric.buildActivity(PlaceListOnMapActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.place_list_status);
        awaitAnswer(status);
        assertEquals(activity.getString(R.string.places_error), status.getText().toString());
    }

    @Test
    public void farFromAnyMosqueShowsNone() throws Exception {
        pointAt("http://localhost:" + server.getPort() + "/nearbysearch");
        // Replaces the Islamabad point from setUp; the test expects no mosque near 0,0.
        new LocationProvider(app).save("Nowhere", "0", "0");
        Intent intent = new Intent(app, PlaceListOnMapActivity.class).putExtra("location_name", "Mosque").putExtra("location_type", "mosque");
        PlaceListOnMapActivity activity = Robolectric.buildActivity(PlaceListOnMapActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.place_list_status);
        awaitAnswer(status);
        assertEquals(activity.getString(R.string.places_none), status.getText().toString());
        // An empty answer also leaves the adapter with zero rows, not only the status message.
        assertEquals(0, ((ListView) activity.findViewById(R.id.place_list)).getAdapter().getCount());
    }
}
