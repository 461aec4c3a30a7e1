/*
 * Checks BlurImageCustom on a 40 by 40 picture whose left half is black and right half white,
 * reading the red channel of the bitmap the view shows. Blur 1 greys a pixel two columns left of
 * the edge but leaves one six columns away black, and blur 3 reaches that far pixel. Blur 0, or a
 * picture set with false as the second argument, shows the original bitmap object.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurImageCustomTest {

    private static Bitmap shown(BlurImageCustom view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void blurSpreadsEdgesWiderWithEachStepAndZeroShowsThePictureAsItIs() {
        int[] pixels = new int[40 * 40];
        // i % 40 is the column, so columns 0 to 19 are black and 20 to 39 white, with the edge
        // between 19 and 20.
        for (int i = 0; i < pixels.length; i++) pixels[i] = i % 40 < 20 ? Color.BLACK : Color.WHITE;
        Bitmap picture = Bitmap.createBitmap(pixels, 40, 40, Bitmap.Config.ARGB_8888);
        BlurImageCustom view = new BlurImageCustom(RuntimeEnvironment.getApplication(), null);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), picture), true);
        // With no blur set, the view shows the very bitmap it was given.
        assertSame(picture, shown(view));

        view.setBlur(1);
        // Column 18 is two pixels from the edge, so blur 1 mixes in some white and gives a red
        // value strictly between 0 and 255.
        int nearEdge = Color.red(shown(view).getPixel(18, 20));
        assertTrue(nearEdge > 0 && nearEdge < 255);
        // Column 14 is six pixels from the edge and stays pure black at blur 1.
        assertEquals(0, Color.red(shown(view).getPixel(14, 20)));
        view.setBlur(3);
        assertTrue(Color.red(shown(view).getPixel(14, 20)) > 0);

        // Blur 0 brings back the original bitmap object, not a copy.
        view.setBlur(0);
        assertSame(picture, shown(view));
        view.setBlur(2);
        view.setImageDrawable(new BitmapDrawable(view.getResources(), picture), false);
        // Set with false, the picture is shown as given even though blur 2 is still set.
        assertSame(picture, shown(view));
    }
}
