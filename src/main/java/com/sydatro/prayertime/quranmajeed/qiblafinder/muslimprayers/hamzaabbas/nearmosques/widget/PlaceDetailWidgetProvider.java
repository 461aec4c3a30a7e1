/*
 * For each widget id, builds the place_detail_widget layout and binds its list to
 * PlaceDetailWidgetService, so the rows come from that service's factory. A tap on the frame
 * broadcasts ACTION_APPWIDGET_UPDATE back to this provider, which runs onUpdate again.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class PlaceDetailWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews rv=new RemoteViews(context.getPackageName(), R.layout.place_detail_widget);

            Intent intent= new Intent(context,PlaceDetailWidgetService.class);
            rv.setRemoteAdapter(R.id.list_view, intent);
            Intent updateWidgetIntent = new Intent(context, PlaceDetailWidgetProvider.class);
            updateWidgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The extra carries the whole appWidgetIds array, so a tap on any one widget refreshes
            // every widget from this call.
            updateWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0, updateWidgetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            rv.setOnClickPendingIntent(R.id.frame_Layout, pendIntent);
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }
    }
}
