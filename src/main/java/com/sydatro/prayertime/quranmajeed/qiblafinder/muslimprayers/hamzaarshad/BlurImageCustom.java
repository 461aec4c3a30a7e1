package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture under the quote's text. setBlur(level) shows it blurred: level 0 is the picture as
 * it is, each step up widens the blur.
 */
public class BlurImageCustom extends AppCompatImageView {

    /** The picture is blurred at this size (longest side) and stretched back by the view. */
    private static final int BLUR_SIZE = 240;

    private Bitmap source;
    private int blur;

    public BlurImageCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the picture that the blur works on. With keepBlur the current blur level is applied to
     * it at once; otherwise it shows unblurred and the level goes back to 0.
     */
    public void setImageDrawable(Drawable drawable, boolean keepBlur) {
        source = toBitmap(drawable);
        if (!keepBlur) {
            blur = 0;
        }
        showBlurred();
    }

    public void setBlur(int level) {
        if (level == blur) {
            return;
        }
        blur = level;
        showBlurred();
    }

    private void showBlurred() {
        if (source == null || blur <= 0) {
            super.setImageDrawable(source == null ? null : new BitmapDrawable(getResources(), source));
        } else {
            super.setImageDrawable(new BitmapDrawable(getResources(), blur(source, blur * 3)));
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** Box blur of the given radius (in pixels of the reduced copy), across then down. */
    static Bitmap blur(Bitmap picture, int radius) {
        float scale = Math.min(1f, (float) BLUR_SIZE / Math.max(picture.getWidth(), picture.getHeight()));
        int w = Math.max(1, Math.round(picture.getWidth() * scale));
        int h = Math.max(1, Math.round(picture.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(picture, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        boxBlur(pixels, pass, w, h, radius, 1, w);
        boxBlur(pass, pixels, h, w, radius, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of the
     * given length, step apart; lineStep between lines. Edges repeat the last pixel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[base + clamp(i + radius + 1, length) * step];
                int drop = in[base + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
