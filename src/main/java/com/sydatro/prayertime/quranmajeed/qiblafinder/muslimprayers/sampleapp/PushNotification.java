/*
 * Title-less activity that reads a package name from the LINK extra, opens that package's store
 * page when the extra is present, and finishes as soon as it is paused.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public class PushNotification extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String packageName = getIntent().getStringExtra("LINK");
        if (!TextUtils.isEmpty(packageName)) {
            AppUtils.openPlayStore(this, packageName);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps this screen off the back stack once the store or browser takes
        // over.
        finish();
    }
}
