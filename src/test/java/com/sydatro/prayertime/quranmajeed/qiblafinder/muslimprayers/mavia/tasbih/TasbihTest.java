/*
 * Drives the tasbih screens under Robolectric and checks the counters they keep. The helpers open
 * an activity and then run the main looper, lay a list out tall enough that every row is bound,
 * tap a row or the counter button, and read back the activity each tap started. The tests follow
 * the hub, the six-stage namaz cycle, the database-backed daily athkar, and the user's own names
 * through to the counter screen. They also check the stored counts, the release of each tap sound,
 * and what a closed interstitial starts.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.tasbih;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection.database.AthkarDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TasbihTest {

    private Context app;

    @Before
    public void setUp() {
        // Every media source reports a 100 ms length with no preparation delay, so a tap's sound
        // reaches its end once the looper is idled past that time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the activity posted while starting, so its lists and texts are filled
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerv_view);
        // With a 20000-pixel-tall layout every row of these short lists is bound. If a row were
        // off screen, findViewHolderForAdapterPosition would return null and row() or tap() would
        // fail.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the row's screen as the tap does, and returns the intent the tap started. */
    private static Intent tap(Activity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent_layout).performClick();
        // Takes the intent off the shadow's queue of started activities, so each started intent is
        // read only once, and null means nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void taps(Activity activity, int n) {
        for (int i = 0; i < n; i++) {
            activity.findViewById(R.id.btn).performClick();
        }
    }

    @Test
    public void theTasbihHubOpensItsThreeLists() {
        TasbihMain hub = open(TasbihMain.class, new Intent(app, TasbihMain.class));
        int[] buttons = {R.id.regular_tasbih, R.id.nemaz_tasbih, R.id.my_tasbih};
        Class<?>[] screens = {DailyAzkar.class, NemazTasbih.class, MyTasbihListActivity.class};
        for (int i = 0; i < 3; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void namazTasbihListsSixStagesWithCountsAndCountsToEachStageTarget() {
        // Seeds stage 2's stored count under the key "2", which is the stage position as text. Row
        // 2 must then show 7.
        app.getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).edit().putInt("2", 7).commit();
        NemazTasbih screen = open(NemazTasbih.class, new Intent(app, NemazTasbih.class));
        RecyclerView list = list(screen);
        String[] stages = app.getResources().getStringArray(R.array.namaz_tasbih);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(stages[2], row(list, 2, R.id.image_name).getText().toString());
        assertEquals("7", row(list, 2, R.id.count).getText().toString());

        Intent intent = tap(screen, list, 0);
        assertEquals(NamazTasbihDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("position", -1));
        NamazTasbihDetails details = open(NamazTasbihDetails.class, intent);
        // One target per stage. Tapping up to a stage's target shows it and stores it under that
        // stage's index. One more tap shows 0 and moves to the next stage, whose name the next
        // pass of the loop checks.
        int[] targets = {3, 33, 33, 33, 1, 1};
        for (int stage = 0; stage < 6; stage++) {
            assertEquals(stages[stage], text(details, R.id.azkar));
            taps(details, targets[stage]);
            assertEquals(String.valueOf(targets[stage]), text(details, R.id.tv));
            assertEquals(targets[stage], app.getSharedPreferences("NAMAZ_TASBIH", Context.MODE_PRIVATE).getInt(String.valueOf(stage), -1));
            taps(details, 1);
            assertEquals("0", text(details, R.id.tv));
        }
        // After the last stage the cycle starts again at the first.
        assertEquals(stages[0], text(details, R.id.azkar));
    }

    @Test
    public void aStageLeftMidwayKeepsItsCountAndTheFirstStageStartsAgainFromZero() {
        NemazTasbih screen = open(NemazTasbih.class, new Intent(app, NemazTasbih.class));
        NamazTasbihDetails details = open(NamazTasbihDetails.class, tap(screen, list(screen), 0));
        // Three taps fill stage 0, the fourth moves on to stage 1 at 0, and five more leave stage
        // 1 at 5.
        taps(details, 3 + 1 + 5);
        assertEquals("5", text(details, R.id.tv));

        // Reopening from row 0 starts stage 0 at 0 again. Stage 0 stays shown at its target of 3,
        // and only an extra tap would move it on.
        details = open(NamazTasbihDetails.class, tap(screen, list(screen), 0));
        assertEquals("0", text(details, R.id.tv));
        taps(details, 3);
        assertEquals(app.getResources().getStringArray(R.array.namaz_tasbih)[0], text(details, R.id.azkar));
        screen = open(NemazTasbih.class, new Intent(app, NemazTasbih.class));
        // Stage 1's count of 5, left midway, is still shown on its row after the list is reopened.
        assertEquals("5", row(list(screen), 1, R.id.count).getText().toString());
    }

    @Test
    public void eachTapSoundIsReleasedWhenItEnds() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Two taps on each of the two counter screens should create four players.
        taps(open(TasbihDetails.class, new Intent(app, TasbihDetails.class).putExtra("image_name", "dhikr")), 2);
        taps(open(NamazTasbihDetails.class, new Intent(app, NamazTasbihDetails.class)), 2);
        // One simulated second lets every 100 ms sound finish, and each player must then have
        // reached END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    /** Taps the row with an interstitial loaded; the ad is closed and its reload then fails. */
    private static Intent[] closeAdThenFailReload(Activity screen, RecyclerView list, int position) throws Exception {
        // An ad that always reports itself loaded, so the tap shows the ad instead of opening the
        // counter.
        InterstitialAd ad = new InterstitialAd(screen) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };
        Object adapter = list.getAdapter();
        // The adapter keeps its ad in a private field, so it is swapped in by reflection.
        Field field = adapter.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        field.set(adapter, ad);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.parent_layout).performClick();
        // While the ad is showing, nothing may have been started yet.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The listener the adapter set on the ad is read from the ad's private field and called
        // the way the ad service would call it.
        Field listener = InterstitialAd.class.getDeclaredField("adListener");
        listener.setAccessible(true);
        ((AdListener) listener.get(ad)).onAdClosed();
        // The close must start the row's counter screen.
        Intent closed = shadowOf(screen).getNextStartedActivity();
        // The listener is read again, so the failure goes to whatever listener is set after the
        // close. A second start after this failure would be a duplicate, so the caller expects
        // null in the second slot.
        if (listener.get(ad) != null) {
            ((AdListener) listener.get(ad)).onAdFailedToLoad(0);
        }
        return new Intent[]{closed, shadowOf(screen).getNextStartedActivity()};
    }

    @Test
    public void aClosedInterstitialOpensTheCounterOnceThoughItsReloadFails() throws Exception {
        NemazTasbih namaz = open(NemazTasbih.class, new Intent(app, NemazTasbih.class));
        Intent[] started = closeAdThenFailReload(namaz, list(namaz), 2);
        // Row 2 of the namaz list passes its position, and the failed reload starts nothing more.
        assertEquals(2, started[0].getIntExtra("position", -1));
        assertNull(started[1]);

        MyTasbihListActivity mine = open(MyTasbihListActivity.class, new Intent(app, MyTasbihListActivity.class));
        ((EditText) mine.findViewById(R.id.tasbih_name)).setText("Ya Latif");
        mine.findViewById(R.id.add_tasbih).performClick();
        // Reopening shows the newly added name as row 0 of the list.
        mine = open(MyTasbihListActivity.class, new Intent(app, MyTasbihListActivity.class));
        started = closeAdThenFailReload(mine, list(mine), 0);
        assertEquals("Ya Latif", started[0].getStringExtra("image_name"));
        assertNull(started[1]);
    }

    @Test
    public void dailyAzkarListsTheAthkarOfTheDatabaseAndEachCountsAndResets() {
        SQLiteDatabase db = new AthkarDatabaseHelper(app).getWritableDatabase();
        // Ids are inserted in descending order (9 down to 1), so the ascending order on screen
        // comes from the screen's own sorting.
        for (int i = 1; i <= 9; i++) {
            ContentValues values = new ContentValues();
            values.put("athkar_id", 10 - i);
            values.put("athkar", "dhikr " + (10 - i));
            db.insert("english", null, values);
        }
        db.close();
        DailyAzkar screen = open(DailyAzkar.class, new Intent(app, DailyAzkar.class));
        RecyclerView list = list(screen);

        // Nine athkar in athkar_id order, an ad row after each four: the ninth is the last row.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("dhikr 1", row(list, 0, R.id.image_name).getText().toString());
        // Row 10 is the ninth dhikr: nine rows plus ad rows at positions 4 and 8 make 11.
        assertEquals("dhikr 9", row(list, 10, R.id.image_name).getText().toString());

        // Position 5 is dhikr 5. Rows 0–3 hold dhikr 1–4, position 4 is an ad, and dhikr 5 follows
        // it.
        Intent intent = tap(screen, list, 5);
        assertEquals(TasbihDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("dhikr 5", intent.getStringExtra("image_name"));
        TasbihDetails details = open(TasbihDetails.class, intent);
        assertEquals("dhikr 5", text(details, R.id.azkar));
        taps(details, 2);
        assertEquals("2", text(details, R.id.tv));
        screen = open(DailyAzkar.class, new Intent(app, DailyAzkar.class));
        // The two taps are stored and shown again on the row once the list is reopened.
        assertEquals("2", row(list(screen), 5, R.id.count).getText().toString());

        details.findViewById(R.id.btn_reset).performClick();
        assertEquals("0", text(details, R.id.tv));
        // The reset is stored, not only shown: a fresh counter for the same dhikr starts at 0.
        details = open(TasbihDetails.class, intent);
        assertEquals("0", text(details, R.id.tv));
    }

    @Test
    public void myTasbihAddsNamesThatStayListedAndOpenTheirCounter() {
        MyTasbihListActivity screen = open(MyTasbihListActivity.class, new Intent(app, MyTasbihListActivity.class));
        EditText name = screen.findViewById(R.id.tasbih_name);
        // The surrounding spaces are trimmed, a blank name is refused, and the field is cleared
        // after each add. That leaves two entries.
        name.setText("  Ya Rahman ");
        screen.findViewById(R.id.add_tasbih).performClick();
        name.setText(" ");
        screen.findViewById(R.id.add_tasbih).performClick();
        name.setText("Ya Latif");
        screen.findViewById(R.id.add_tasbih).performClick();
        assertEquals("", name.getText().toString());

        screen = open(MyTasbihListActivity.class, new Intent(app, MyTasbihListActivity.class));
        RecyclerView list = list(screen);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ya Rahman", row(list, 0, R.id.image_name).getText().toString());
        Intent intent = tap(screen, list, 1);
        assertEquals(TasbihDetails.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ya Latif", intent.getStringExtra("image_name"));
        TasbihDetails details = open(TasbihDetails.class, intent);
        taps(details, 3);
        assertEquals("3", text(details, R.id.tv));
        // The daily athkar keep their own counts, though their rows have the same indexes.
        assertEquals(0, app.getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE).getInt("1", 0));
    }
}
