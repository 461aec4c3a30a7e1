/*
 * A full-screen dialog for writing one text for the quote editor. The static factories build the
 * dialog and show it at once. The constructor loads the layout, sets the starting colour and
 * typeface, and wires the colour and font lists so that each pick updates a field and restyles the
 * input. The caller sets the listener after creation, which works because the listener is read
 * only when Done is tapped.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter.ColorPickerAdapter;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter.FontAdapter;

import java.util.Arrays;

/**
 * The text writer of the quote editor, shown at once: the text, its colour (ColorPickerAdapter)
 * and its font (FontAdapter). "Done" hands all three to the FontListener.
 */
public class FontPicker extends Dialog {

    public interface FontListener {
        void onFontSelected(String text, int color, Typeface typeface);
    }

    private final EditText textInput;
    private int color;
    private Typeface typeface;
    private FontListener fontListener;

    /** A new text, starting with the verse text the activity was opened with, if any. */
    public static FontPicker create(Activity activity) {
        // The starting text comes from the activity's "EXTRA_SESSION_ID" extra and is null when
        // that extra is absent; a new text starts white in the default typeface.
        return createForText(activity, activity.getIntent().getStringExtra("EXTRA_SESSION_ID"),
                ContextCompat.getColor(activity, R.color.white), Typeface.DEFAULT);
    }

    /** Edits a text: it starts with the text's words, colour and font. */
    public static FontPicker createForText(Activity activity, String text, int color, Typeface typeface) {
        // A null typeface is replaced so that the starting style always has a font.
        FontPicker picker = new FontPicker(activity, text, color, typeface == null ? Typeface.DEFAULT : typeface);
        picker.show();
        return picker;
    }

    private FontPicker(Activity activity, String text, int color, Typeface typeface) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.font_picker);
        // Asks for the soft keyboard to be shown when the dialog's window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.color = color;
        this.typeface = typeface;
        textInput = findViewById(R.id.fp_text);
        textInput.setText(text);
        // Styles the input with the starting colour and font before any pick is made.
        applyStyle();

        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity);
        colorAdapter.setListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selected) {
                FontPicker.this.color = selected;
                applyStyle();
            }
        });
        RecyclerView colors = findViewById(R.id.fp_colors);
        colors.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colors.setAdapter(colorAdapter);

        // The five fonts offered, in list order. The italic serif is built from SERIF because
        // Typeface has no constant for it.
        FontAdapter fontAdapter = new FontAdapter(activity, Arrays.asList(Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
                Typeface.SERIF, Typeface.create(Typeface.SERIF, Typeface.ITALIC), Typeface.MONOSPACE));
        fontAdapter.setListener(new FontAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(Typeface selected) {
                FontPicker.this.typeface = selected;
                applyStyle();
            }
        });
        RecyclerView fonts = findViewById(R.id.fp_fonts);
        fonts.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        fonts.setAdapter(fontAdapter);

        findViewById(R.id.fp_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, and then the listener gets the text as typed, which may
                // be empty, with the last picked colour and font. With no listener set, the result
                // is dropped.
                dismiss();
                if (fontListener != null) {
                    fontListener.onFontSelected(textInput.getText().toString(), FontPicker.this.color, FontPicker.this.typeface);
                }
            }
        });
    }

    public void setFontListener(FontListener fontListener) {
        this.fontListener = fontListener;
    }

    /** The text shows in the colour and font it will have on the picture. */
    private void applyStyle() {
        textInput.setTextColor(color);
        textInput.setTypeface(typeface);
    }
}
