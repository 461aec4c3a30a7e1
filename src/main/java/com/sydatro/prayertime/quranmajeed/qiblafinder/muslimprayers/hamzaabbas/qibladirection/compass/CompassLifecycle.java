package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.compass;

/**
 * The presenter as its fragment sees it: paused and resumed with the fragment, and asked to
 * update once its view is ready.
 */
public interface CompassLifecycle {

    void onPause();

    void onResume();

    void update();
}
