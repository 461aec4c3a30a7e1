/*
 * Stores app flags in the private "QiblaPref" preferences file through one editor made in the
 * constructor and shared by every setter, and each setter commits at once. isEnabled reads
 * "enabled", which counts as true until false is stored.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    int version = 0;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("QiblaPref", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public void setDbVersion(int version) {
        this.editor.putInt("dbVersion", version);
        this.editor.commit();
    }

    public boolean isEnabled() {
        return this.preferences.getBoolean("enabled", true);
    }

    public void setDatabaseCopied(boolean value) {
        this.editor.putBoolean("database_copied", value);
        this.editor.commit();
    }
}
