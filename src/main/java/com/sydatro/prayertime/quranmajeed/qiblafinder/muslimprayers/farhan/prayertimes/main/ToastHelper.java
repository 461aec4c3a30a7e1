package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

/**
 * Shows a short toast at the given gravity; except on large devices it is cancelled after the
 * given number of milliseconds (as ReadingActivity's showToast does).
 */
public class ToastHelper {
    public static void show(Context context, String message, int length, int gravity) {
        boolean isLarge = context.getString(R.string.device).equals("large");
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
        if (!isLarge) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, length);
        }
    }
}
