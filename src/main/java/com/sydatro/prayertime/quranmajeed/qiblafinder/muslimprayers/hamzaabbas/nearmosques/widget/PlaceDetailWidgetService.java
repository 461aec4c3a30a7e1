/*
 * Gives the widget's list a new PlaceListViewsFactory bound to this service's context on each
 * request.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class PlaceDetailWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new PlaceListViewsFactory(this);
    }
}
