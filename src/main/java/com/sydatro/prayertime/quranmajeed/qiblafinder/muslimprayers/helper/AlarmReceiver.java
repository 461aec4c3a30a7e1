/*
 * Turns an alarm broadcast into a user notification and then arms the next reminder. onReceive
 * first stores the incoming context in a field, creates the notification channel on Android 8.0
 * and later, and posts a notification that opens AlarmNotification when tapped. It then calls
 * SettingsActivity.scheduleReminder so the reminder keeps repeating. showNotification reads the
 * stored context, so it must run only after onReceive has set that field.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.donotdisturb.SettingsActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AlarmNotification;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Set by onReceive and read by showNotification; it holds the context of the most recent
     * broadcast only.
     */
    Context context;

    private void createNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This channel id must match the one passed to NotificationCompat.Builder, or the
        // notification is not shown on Android 8.0 and later. Creating a channel that already
        // exists only updates its name and description, so calling this on every broadcast is
        // harmless.
        NotificationChannel channel = new NotificationChannel("jd_channel",
                "jd_name" ,
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.setDescription("jd_desc");
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void showNotification() {
        // On Android 8.0 and later the channel's settings decide the sound, so setSound below only
        // has an effect on older versions.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Create an Intent for the activity you want to start
        Intent intent = new Intent(context, AlarmNotification.class);
        // A receiver has no activity task of its own, so the activity must be started in a new
        // task.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
        // The request code is the same notificationId used by notify. With FLAG_UPDATE_CURRENT,
        // each alarm reuses one PendingIntent and replaces the previous notification rather than
        // adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                AppUtils.notificationId,
                intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "jd_channel");
        builder.setContentTitle(AppUtils.reminderTitle);
        builder.setContentText(AppUtils.letsGoText);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setSound(alarmSound);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if(notificationManager != null){
            notificationManager.notify(AppUtils.notificationId , notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context =context;
        // NotificationChannel exists only from API 26, so the call is guarded by the version
        // check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            createNotificationChannel(context);
        }
        showNotification();
        // The reminder stays on: the alarm moves to the next prayer time.
        SettingsActivity.scheduleReminder(context);
    }
}
