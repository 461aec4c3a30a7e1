/*
 * Content provider registered under the media store authority for the tests. install pairs it with
 * in-memory output streams for image ids 1 to 3, and insert hands out ids in that order. The first
 * three inserts can therefore be written to, and a fourth gets an id with no stream.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

/** The device's gallery for the tests: it takes up to three images (their bytes are dropped). */
public class TestMediaStore extends ContentProvider {
    /**
     * Last id handed out, kept per provider instance; it starts at 0, so the first insert returns
     * 1.
     */
    private int next;

    static void install() {
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Streams are registered only for ids 1 to 3, matching the first three ids that insert
        // returns.
        for (int id = 1; id <= 3; id++) {
            shadowOf(resolver).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), ByteArrayOutputStream::new);
        }
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    /**
     * Appends the next id to the given uri whatever the values are, so repeated inserts never
     * reuse an id.
     */
    @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++next); }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
}
