/*
 * Builds an AthkarDatabaseHelper from the given context without keeping a reference to it.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database;

import android.content.Context;

public class AthkarDatabaseProvider {

    public AthkarDatabaseProvider(Context context){
        new AthkarDatabaseHelper(context);
    }
}
