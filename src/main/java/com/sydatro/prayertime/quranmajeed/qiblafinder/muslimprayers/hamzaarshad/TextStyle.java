package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.graphics.Typeface;
import android.widget.TextView;

/** Colour and typeface of a text that PhotoEditor places over the picture. */
public class TextStyle {

    private Integer color;
    private Typeface typeface;

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Applies what was set; what was not set stays as the view has it. */
    void applyTo(TextView textView) {
        if (color != null) {
            textView.setTextColor(color);
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
