/*
 * Reads every row of the place content provider into Place objects and serves them to a widget
 * list, one row per place showing its name and opening-hour status. The list field is shared:
 * loadPlaces appends to it and returns it, so callers must clear it first or rows repeat.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.widget;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data.PlaceContract;

import java.util.ArrayList;

import app.shared.core.common.base.places.nearby.data.model.Place;

/**
 * Supplies widget rows from the place content provider, loaded in onCreate and again on each data change.
 */
public class PlaceListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Starts empty, so the first load in onCreate holds only provider rows. getCount and getViewAt
     * read it by position.
     */
    private ArrayList<Place> places = new ArrayList<>();

    public PlaceListViewsFactory(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        places = loadPlaces();
    }

    /**
     * Reloads the rows when the stored places change (PlaceListOnMapActivity notifies the widgets).
     */
    @Override
    public void onDataSetChanged() {
        // Without this clear, the append in loadPlaces would add every row a second time, so 3
        // stored places would show as 6.
        places.clear();
        places = loadPlaces();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.list_item_widget);
        // The host passes i in the range 0 to getCount()-1, so it maps straight onto the list
        // order of the last load.
        rv.setTextViewText(R.id.place_name, places.get(i).getName());
        rv.setTextViewText(R.id.place_open_status, places.get(i).getOpeningHourStatus());
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view while rows are built.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Position is the id. With hasStableIds true, an id names whatever place sits at that
        // position after a reload.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Rows are appended to the existing places field, which is then returned.
     */
    private ArrayList<Place> loadPlaces() {
        Uri uri= PlaceContract.PlaceEntry.CONTENT_URI;
        Cursor cursor=context.getContentResolver().query(uri,null,null,null,null);
        // moveToFirst is false for an empty result, so the loop is skipped and the list stays as
        // it was.
        if(cursor.moveToFirst()){
            do{
                // Columns are looked up by name in each row, and the order of the arguments must
                // match the Place constructor.
                Place place=new Place(cursor.getString(cursor.getColumnIndex("place_id")),
                        cursor.getDouble(cursor.getColumnIndex("place_latitude")),
                        cursor.getDouble(cursor.getColumnIndex("place_longitude")),
                        cursor.getString(cursor.getColumnIndex("place_name")),
                        cursor.getString(cursor.getColumnIndex("place_opening_hour_status")),
                        cursor.getDouble(cursor.getColumnIndex("place_rating")),
                        cursor.getString(cursor.getColumnIndex("place_address")),
                        cursor.getString(cursor.getColumnIndex("place_phone_number")),
                        cursor.getString(cursor.getColumnIndex("place_website")),
                        cursor.getString(cursor.getColumnIndex("place_share_link")));
                places.add(place);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return places;
    }
}
