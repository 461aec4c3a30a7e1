/*
 * Tests the home-screen widget that lists stored places. Rows go in through the PlaceEntry content
 * provider, a widget is added through Robolectric's AppWidgetManager shadow, and its layout must
 * contain the list view. The test then drives the RemoteViewsFactory from PlaceDetailWidgetService
 * by hand in a widget host's order, calling onCreate, then getCount and getViewAt, then
 * onDataSetChanged after the stored rows are replaced, reading each row by applying its
 * RemoteViews.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data.PlaceContract.PlaceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailWidgetTest {

    /**
     * The place id is the lowercased name, so each name inserted here gets its own id only if it
     * differs from the others ignoring case.
     */
    private static void store(Application app, String name, String status) {
        ContentValues values = new ContentValues();
        values.put(PlaceEntry.COLUMN_PLACE_ID, name.toLowerCase());
        values.put(PlaceEntry.COLUMN_NAME, name);
        values.put(PlaceEntry.COLUMN_OPENING_HOUR_STATUS, status);
        app.getContentResolver().insert(PlaceEntry.CONTENT_URI, values);
    }

    /**
     * getViewAt returns RemoteViews; applying them into a throwaway FrameLayout parent inflates
     * real views whose text can be read.
     */
    private static String rowText(Application app, RemoteViewsService.RemoteViewsFactory factory, int position, int id) {
        View row = factory.getViewAt(position).apply(app, new FrameLayout(app));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addedToTheHomeScreenItListsTheStoredPlacesAndReloadsOnChange() {
        Application app = RuntimeEnvironment.getApplication();
        store(app, "Masjid Bilal", "Open now");
        store(app, "Madni Masjid", "Closed");

        // createWidget runs the provider's update for a new widget id with the given layout.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PlaceDetailWidgetProvider.class, R.layout.place_detail_widget);
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.list_view));

        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(PlaceDetailWidgetService.class)
                .onGetViewFactory(new Intent(app, PlaceDetailWidgetService.class));
        factory.onCreate();
        // Rows come back in insert order: Masjid Bilal at 0 and Madni Masjid at 1.
        assertEquals(2, factory.getCount());
        assertEquals("Masjid Bilal", rowText(app, factory, 0, R.id.place_name));
        assertEquals("Closed", rowText(app, factory, 1, R.id.place_open_status));

        // A null selection deletes every stored row before the single new row is inserted.
        app.getContentResolver().delete(PlaceEntry.CONTENT_URI, null, null);
        store(app, "Faisal Mosque", "Open now");
        // onDataSetChanged is the host's signal to reload, after which the count drops from 2 to 1
        // and row 0 shows the new place.
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        assertEquals("Faisal Mosque", rowText(app, factory, 0, R.id.place_name));
    }
}
