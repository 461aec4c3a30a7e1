/*
 * Robolectric tests for the quote editor screen IslamicQuotes. Before each test the intro is
 * marked seen, write mode is off, and Picasso's provider and TestMediaStore are installed;
 * afterwards both AppUtils flags return to true. Helpers launch the screen, collect TextViews on
 * the photo editor, fetch the latest FontPicker and step the tool drawer's slide. Tests cover
 * writing and editing text, the drawer's three tools, wallpaper loading and blur, a tap held
 * behind an ad, adding quotes, saving and sharing a PNG, a refused share, opening with a verse,
 * and the one-time intro prompt.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.prefs.SharedPrefs;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IslamicQuotesTest {

    @Before
    public void introSeen() {
        // Marks the intro as seen; only theToolsIntroShowsUntilTheUserTapsIt sets it back to
        // false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("intro", true).commit();
        // The screen opens without the text picker unless a test sets this to true before
        // launching.
        AppUtils.openQuotesInWriteMode = false;
        // Registers PicassoProvider, which Picasso uses to reach the application context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Installs the test media store that the save and share tests write into.
        TestMediaStore.install();
    }

    @After
    public void defaultFlags() {
        // Both flags are static, so they are put back to true after each test so that later tests
        // start from the same values.
        AppUtils.openQuotesInWriteMode = true;
        AppUtils.skipNextInterstitial = true;
    }

    private static Intent quotes() {
        return new Intent(RuntimeEnvironment.getApplication(), IslamicQuotes.class);
    }

    private static IslamicQuotes launch(Intent intent) {
        // setup runs the full start-up; the idle afterwards runs work the screen posts while
        // opening.
        IslamicQuotes activity = Robolectric.buildActivity(IslamicQuotes.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<TextView> texts(IslamicQuotes activity) {
        List<TextView> texts = new ArrayList<>();
        // Only direct children of the editor that are TextViews count; other child views are
        // skipped.
        for (int i = 0; i < activity.photoEditorView.getChildCount(); i++) {
            View child = activity.photoEditorView.getChildAt(i);
            if (child instanceof TextView) texts.add((TextView) child);
        }
        return texts;
    }

    private static FontPicker picker() {
        // Idling first lets a dialog posted to the main looper show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // Casts whatever dialog came last, so this throws if the latest dialog is not a
        // FontPicker.
        return (FontPicker) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensInWriteModeAddsTheTextAndATapEditsIt() {
        // Set before launch, so the picker opens as the screen starts.
        AppUtils.openQuotesInWriteMode = true;
        IslamicQuotes activity = launch(quotes());
        FontPicker picker = picker();
        assertTrue(picker.isShowing());
        ((EditText) picker.findViewById(R.id.fp_text)).setText("Be patient");
        RecyclerView colors = picker.findViewById(R.id.fp_colors);
        colors.findViewHolderForAdapterPosition(4).itemView.performClick(); // red
        RecyclerView fonts = picker.findViewById(R.id.fp_fonts);
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick(); // serif
        // Done closes the picker and adds one text view with the chosen text, colour and font.
        picker.findViewById(R.id.fp_done).performClick();

        assertFalse(picker.isShowing());
        List<TextView> texts = texts(activity);
        assertEquals(1, texts.size());
        TextView text = texts.get(0);
        assertEquals("Be patient", text.getText().toString());
        assertEquals(activity.getColor(R.color.red_color_picker), text.getCurrentTextColor());
        assertSame(Typeface.SERIF, text.getTypeface());

        // Tapping the added text opens a new picker prefilled with its current text.
        text.performClick();
        FontPicker edit = picker();
        assertNotSame(picker, edit);
        assertEquals("Be patient", ((EditText) edit.findViewById(R.id.fp_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.fp_text)).setText("Be grateful");
        // Done on the edit picker changes the same view in place, so there is still one text.
        edit.findViewById(R.id.fp_done).performClick();
        assertEquals(1, texts(activity).size());
        assertEquals("Be grateful", text.getText().toString());
        // Only the text changed; the red colour chosen earlier stays.
        assertEquals(activity.getColor(R.color.red_color_picker), text.getCurrentTextColor());

        text.performClick();
        ((EditText) picker().findViewById(R.id.fp_text)).setText("");
        // picker() is called again and returns the same open dialog whose text was just emptied.
        picker().findViewById(R.id.fp_done).performClick();
        assertEquals(0, texts(activity).size()); // emptied text leaves the picture
    }

    /** Runs the drawer's slide (Robolectric draws no frames that would scroll it). */
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 20 ms cover 800 ms; computeScroll advances the drawer's slide each step, and
        // the final idle runs whatever is left.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the drawer, taps the icon of the tool at the given adapter position, and waits for the
     * drawer to close again.
     */
    private static void tapTool(IslamicQuotes activity, int tool) {
        activity.findViewById(R.id.btn_fab).performClick();
        settle(activity.findViewById(R.id.drawer_layout));
        RecyclerView tools = activity.findViewById(R.id.rvDrawer);
        tools.findViewHolderForAdapterPosition(tool).itemView.findViewById(R.id.sticker_image).performClick();
        settle(activity.findViewById(R.id.drawer_layout));
    }

    @Test
    public void theToolsButtonOpensTheDrawerWhoseToolsReachOnTabSelected() {
        IslamicQuotes activity = launch(quotes());
        // With write mode off, the latest dialog after launch is not a FontPicker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof FontPicker);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.btn_fab).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        RecyclerView tools = activity.findViewById(R.id.rvDrawer);
        // Three tools: position 0 opens the wallpapers, 1 the quotes and 2 the text picker.
        assertEquals(3, tools.getAdapter().getItemCount());

        tools.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.sticker_image).performClick();
        settle(drawer);
        // Tapping a tool closes the drawer before the picker shows.
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertTrue(picker().isShowing());
    }

    @Test
    public void wallpaperToolPutsTheTappedPictureUnderTheTextBlurredByTheSeekBar() throws Exception {
        IslamicQuotes activity = launch(quotes());
        tapTool(activity, 0);
        RecyclerView walls = activity.findViewById(R.id.recyclerView_quotesImages);
        assertEquals(View.VISIBLE, walls.getVisibility());
        // Four wallpapers are offered.
        assertEquals(4, walls.getAdapter().getItemCount());

        walls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_quotesImage).performClick();
        BlurImageCustom picture = activity.findViewById(R.id.iv_selectedImage);
        for (int i = 0; i < 3000 && picture.getDrawable() == null; i++) { // Picasso decodes on its own threads: up to 30 s
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso delivers in batches
        }
        Bitmap sharp = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The decoded picture is 180 pixels wide.
        assertEquals(180, sharp.getWidth());
        // Once a wallpaper is chosen, the editor's own source view is hidden and the blur seekbar
        // is shown.
        assertEquals(View.GONE, activity.photoEditorView.getSource().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_seekbarView).getVisibility());

        SeekBar bar = activity.findViewById(R.id.seekbarOpacity);
        bar.setProgress(10);
        // Progress 10 still shows the sharp bitmap object.
        assertSame(sharp, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        bar.setProgress(45);
        Bitmap blurred = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // At 45 a different, blurred bitmap is shown, and progress 0 brings the sharp one back.
        assertNotSame(sharp, blurred);
        bar.setProgress(0);
        assertSame(sharp, ((BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    @Test
    public void aWallpaperTapBehindAnAdIsDeliveredOnceWhenTheNextAdFails() {
        IslamicQuotes activity = launch(quotes());
        tapTool(activity, 0);
        RecyclerView walls = activity.findViewById(R.id.recyclerView_quotesImages);
        // A one-element array lets the lambda count clicks.
        int[] clicks = {0};
        activity.wallpaperAdapter.setListener((view, position) -> clicks[0]++);
        // A stub ad that always reports loaded, so the adapter takes the ad path on a counted tap.
        InterstitialAd ad = new InterstitialAd(activity) {
            @Override public boolean isLoaded() { return true; }
        };
        // Swaps the adapter's private interstitialAd for the stub.
        ReflectionHelpers.setField(activity.wallpaperAdapter, "interstitialAd", ad);
        SharedPrefs.getInstance(activity).putInt(AppUtils.countKey, 2); // this tap shows the ad
        walls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_quotesImage).performClick();
        // While the ad is up, the tap is not yet passed to the listener.
        assertEquals(0, clicks[0]);
        // Closing the ad delivers the held tap; if a listener is still set afterwards, its load
        // failure is fired too, and the tap must still be counted only once.
        ReflectionHelpers.<AdListener>getField(ad, "adListener").onAdClosed();
        if (ReflectionHelpers.getField(ad, "adListener") != null) {
            ReflectionHelpers.<AdListener>getField(ad, "adListener").onAdFailedToLoad(3); // the next ad's load
        }
        assertEquals(1, clicks[0]);
    }

    @Test
    public void quotesToolAddsTheTappedQuotesPlainTextInRed() {
        IslamicQuotes activity = launch(quotes());
        tapTool(activity, 1);
        RecyclerView quotes = activity.findViewById(R.id.recyclerView_quotesList);
        assertEquals(View.VISIBLE, quotes.getVisibility());
        assertEquals(4, quotes.getAdapter().getItemCount());
        // Each row of the quotes list is itself the TextView.
        TextView row = (TextView) quotes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Indeed, with hardship comes ease. (Quran 94:6)", row.getText().toString());

        row.performClick();
        List<TextView> texts = texts(activity);
        assertEquals(1, texts.size());
        assertEquals("Indeed, with hardship comes ease. (Quran 94:6)", texts.get(0).getText().toString());
        // Quotes are added in R.color.red, a different resource from the picker's
        // red_color_picker.
        assertEquals(activity.getColor(R.color.red), texts.get(0).getCurrentTextColor());
    }

    @Test
    public void saveWritesAPngThenShareSendsItAndLeavingAsksFirst() throws Exception {
        IslamicQuotes activity = launch(quotes());
        // Saved images go into RamzanApp on external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), "RamzanApp");
        // The action_down menu item saves the picture and shows the share bar.
        shadowOf(activity).clickMenuItem(R.id.action_down);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_saveBtnView).getVisibility());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));

        // btnSave shares the image through a chooser wrapping an ACTION_SEND intent with a stream
        // extra.
        activity.findViewById(R.id.btnSave).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Negative keeps the screen open; positive on the second back press finishes it.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShareTheGalleryRefusesSaysSoInsteadOfCrashing() {
        IslamicQuotes activity = launch(quotes());
        // Three shares fill the test gallery.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.btnSave).performClick();
        // Drops the choosers started so far, so only the fourth share is checked.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btnSave).performClick(); // the test gallery takes three images
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused share starts nothing and shows a toast instead.
        assertEquals("Image could not be shared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVersesQuotesButtonOpensTheWriterWithTheVerse() {
        AppUtils.openQuotesInWriteMode = true;
        // The verse arrives in EXTRA_SESSION_ID and prefills the picker's text.
        Intent fromVerse = quotes().putExtra("EXTRA_SESSION_ID", "Verily, with hardship there is relief");
        launch(fromVerse);
        assertEquals("Verily, with hardship there is relief",
                ((EditText) picker().findViewById(R.id.fp_text)).getText().toString());
    }

    /**
     * Finds the tap target prompt among the decor view's children by class name, returning null
     * when none is shown.
     */
    private static View prompt(IslamicQuotes activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getName().endsWith("MaterialTapTargetPrompt$PromptView")) return decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theToolsIntroShowsUntilTheUserTapsIt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putBoolean("intro", false).commit();
        IslamicQuotes first = launch(quotes());
        // Two seconds of looper time pass before looking, in case the prompt is posted with a
        // delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View prompt = prompt(first);
        assertNotNull(prompt);
        // Showing the prompt does not yet mark the intro as seen.
        assertFalse(prefs.getBoolean("intro", false));

        // A touch down at (1, 1) on the prompt is enough to set intro to true.
        prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("intro", false));
        IslamicQuotes second = launch(quotes());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // With intro now true, a second launch shows no prompt.
        assertNull(prompt(second));
    }
}
