/*
 * Checks under Robolectric that the PushNotification activity, started with a package name in its
 * "LINK" extra, opens that package's store page through a market URI and is finishing once it
 * pauses.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void opensTheStorePageOfTheLinkedPackageAndCloses() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), PushNotification.class).putExtra("LINK", "com.example.quran");
        // setup() drives the activity through create, start and resume, so a launch made in any of
        // those steps is recorded before the shadow is read.
        ActivityController<PushNotification> controller = Robolectric.buildActivity(PushNotification.class, push).setup();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.quran", store.getDataString());
        // The finishing state is checked only after pause, so it may be set at pause or earlier.
        controller.pause();
        assertTrue(controller.get().isFinishing());
    }
}
