package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import androidx.drawerlayout.widget.DrawerLayout;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchDebugTest {
    @Test
    public void debug() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro", true).commit();
        AppUtils.showAds = false;
        IslamicQuotes a = Robolectric.buildActivity(IslamicQuotes.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        System.out.println("DBG size " + d.getWidth() + "x" + d.getHeight() + " nav " + a.findViewById(R.id.nav_view).getWidth());
        a.findViewById(R.id.btn_fab).performClick();
        System.out.println("DBG visible0 " + d.isDrawerVisible(Gravity.RIGHT) + " open " + d.isDrawerOpen(Gravity.RIGHT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("DBG visible1 " + d.isDrawerVisible(Gravity.RIGHT) + " open " + d.isDrawerOpen(Gravity.RIGHT));
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        System.out.println("DBG visible2 " + d.isDrawerVisible(Gravity.RIGHT) + " open " + d.isDrawerOpen(Gravity.RIGHT));
    }
}
