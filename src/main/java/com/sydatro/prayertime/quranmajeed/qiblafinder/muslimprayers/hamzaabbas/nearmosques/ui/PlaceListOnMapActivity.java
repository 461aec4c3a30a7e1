/*
 * Fetches nearby places of one type from a configurable web service and shows each with its
 * distance. It also replaces the stored place list for the widget. onCreate refreshes the
 * location, builds the request URL and sends it with Volley. The success callback showPlaces
 * parses the JSON, passes the list to storePlaces and sets the adapter; an error only changes the
 * status text. latitude and longitude are kept in fields so each row measures from the point that
 * was searched.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data.PlaceContract.PlaceEntry;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.widget.PlaceDetailWidgetProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.shared.core.common.base.places.nearby.data.model.Place;

/**
 * Lists the places of the type in "location_type" (titled "location_name") near the saved
 * location, nearest first, as the places service at the URL in the "PlacesPref" setting answers,
 * and stores them through PlaceContract for the home-screen widget.
 */
public class PlaceListOnMapActivity extends AppCompatActivity {
    public static final String PREFS = "PlacesPref";
    public static final String KEY_SERVICE_URL = "places_service_url";
    /**
     * 50000 meters, i.e. a 50 km radius, sent as the "radius" parameter.
     */
    private static final int RADIUS_METERS = 50000;

    private TextView statusView;
    private ListView listView;
    private double latitude;
    private double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_list_on_map);
        setTitle(getIntent().getStringExtra("location_name"));
        statusView = findViewById(R.id.place_list_status);
        listView = findViewById(R.id.place_list);

        LocationProvider locationProvider = new LocationProvider(this);
        // The saved location is refreshed from the device first. With no fix, the last saved place
        // is used, or "0","0" if none was ever saved.
        locationProvider.updateLocation();
        latitude = Double.parseDouble(locationProvider.getLatitude());
        longitude = Double.parseDouble(locationProvider.getLongitude());

        String serviceUrl = getSharedPreferences(PREFS, MODE_PRIVATE)
                .getString(KEY_SERVICE_URL, getString(R.string.places_service_url));
        // Three query parameters are appended to the service URL from settings: location as
        // "lat,lng", radius, and the type extra.
        String url = Uri.parse(serviceUrl).buildUpon()
                .appendQueryParameter("location", latitude + "," + longitude)
                .appendQueryParameter("radius", String.valueOf(RADIUS_METERS))
                .appendQueryParameter("type", getIntent().getStringExtra("location_type"))
                .build().toString();
        statusView.setText(R.string.places_searching);
        // Volley delivers both callbacks on the main thread, so they can touch views directly.
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null,
                this::showPlaces, error -> statusView.setText(R.string.places_error)));
    }

    private void showPlaces(JSONObject response) {
        List<Place> places = new ArrayList<>();
        // A response without "results" gives an empty list, which still clears the stored places
        // below.
        JSONArray results = response.optJSONArray("results");
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject result = results.optJSONObject(i);
            JSONObject location = result.optJSONObject("geometry").optJSONObject("location");
            JSONObject hours = result.optJSONObject("opening_hours");
            // An empty status means the result had no opening_hours object; otherwise open_now
            // picks the open or closed text.
            String status = hours == null ? "" : getString(hours.optBoolean("open_now") ? R.string.place_open_now : R.string.place_closed);
            // optString turns missing text fields into "", and a missing rating becomes 0.
            places.add(new Place(result.optString("place_id"), location.optDouble("lat"), location.optDouble("lng"),
                    result.optString("name"), status, result.optDouble("rating", 0), result.optString("vicinity"),
                    result.optString("formatted_phone_number"), result.optString("website"), result.optString("url")));
        }
        // Storing happens before the list is shown, so the widget and this screen get the same
        // places in the same order.
        storePlaces(places);
        statusView.setText(places.isEmpty() ? getString(R.string.places_none) : getString(R.string.places_found, places.size()));
        listView.setAdapter(new ArrayAdapter<Place>(this, R.layout.list_item_place, R.id.place_name, places) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter puts each item's toString in place_name, and it is overwritten
                // with the name just below.
                View row = super.getView(position, convertView, parent);
                Place place = getItem(position);
                float[] meters = new float[1];
                // distanceBetween writes meters into meters[0]; dividing by 1000 gives kilometres,
                // so 2350 m shows as 2.35.
                Location.distanceBetween(latitude, longitude, place.getLatitude(), place.getLongitude(), meters);
                ((TextView) row.findViewById(R.id.place_name)).setText(place.getName());
                ((TextView) row.findViewById(R.id.place_open_status)).setText(place.getOpeningHourStatus());
                ((TextView) row.findViewById(R.id.place_distance)).setText(getString(R.string.place_distance_km, meters[0] / 1000));
                return row;
            }
        });
    }

    /** Replaces the stored places and tells the home-screen widgets to reload them. */
    private void storePlaces(List<Place> places) {
        // Deleting all rows first leaves only this search's results, even when the search found
        // none.
        getContentResolver().delete(PlaceEntry.CONTENT_URI, null, null);
        ContentValues[] rows = new ContentValues[places.size()];
        for (int i = 0; i < rows.length; i++) {
            Place place = places.get(i);
            rows[i] = new ContentValues();
            rows[i].put(PlaceEntry.COLUMN_PLACE_ID, place.getPlaceId());
            rows[i].put(PlaceEntry.COLUMN_LATITUDE, place.getLatitude());
            rows[i].put(PlaceEntry.COLUMN_LONGITUDE, place.getLongitude());
            rows[i].put(PlaceEntry.COLUMN_NAME, place.getName());
            rows[i].put(PlaceEntry.COLUMN_OPENING_HOUR_STATUS, place.getOpeningHourStatus());
            rows[i].put(PlaceEntry.COLUMN_RATING, place.getRating());
            rows[i].put(PlaceEntry.COLUMN_ADDRESS, place.getAddress());
            rows[i].put(PlaceEntry.COLUMN_PHONE_NUMBER, place.getPhoneNumber());
            rows[i].put(PlaceEntry.COLUMN_WEBSITE, place.getWebsite());
            rows[i].put(PlaceEntry.COLUMN_SHARE_LINK, place.getShareLink());
        }
        // Rows are inserted in list order, so their _ID order matches the response order that
        // PlaceProvider's default sort returns.
        getContentResolver().bulkInsert(PlaceEntry.CONTENT_URI, rows);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
        // Only the collection with id R.id.list_view in PlaceDetailWidgetProvider's placed
        // instances is asked to refetch its data.
        widgetManager.notifyAppWidgetViewDataChanged(
                widgetManager.getAppWidgetIds(new ComponentName(this, PlaceDetailWidgetProvider.class)), R.id.list_view);
    }
}
