/*
 * Names the content authority, table and column names that PlaceProvider and the code that reads
 * and writes places share.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.data;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The places table that PlaceProvider serves: written by PlaceListOnMapActivity, read by the
 * home-screen widget.
 */
public class PlaceContract {
    public static final String AUTHORITY = "com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.places";

    /**
     * Implementing BaseColumns supplies the _ID column, which serves as the row key and the
     * default sort order.
     */
    public static final class PlaceEntry implements BaseColumns {
        public static final String TABLE_NAME = "places";
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

        /**
         * These names are both the SQL columns PlaceProvider creates and the keys writers put in
         * ContentValues.
         */
        public static final String COLUMN_PLACE_ID = "place_id";
        public static final String COLUMN_LATITUDE = "place_latitude";
        public static final String COLUMN_LONGITUDE = "place_longitude";
        public static final String COLUMN_NAME = "place_name";
        public static final String COLUMN_OPENING_HOUR_STATUS = "place_opening_hour_status";
        public static final String COLUMN_RATING = "place_rating";
        public static final String COLUMN_ADDRESS = "place_address";
        public static final String COLUMN_PHONE_NUMBER = "place_phone_number";
        public static final String COLUMN_WEBSITE = "place_website";
        public static final String COLUMN_SHARE_LINK = "place_share_link";
    }
}
