/*
 * Builds text views on top of a PhotoEditorView and tracks them in one list, whose order is what
 * the listener's indexes refer to. addText creates, frames and registers a text; editText restyles
 * it or, given an empty string, removes it. Each text's MoveListener turns touches into drags or
 * pinch scaling and leaves plain taps to the click listener. Framing is exclusive: select first
 * strips every frame through clearHelperBox, then draws one. The colour passed in is stored as
 * each view's tag, which the click callback hands back.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photo.editor.core.app.common.base.listener.OnPhotoEditorListener;

/**
 * Places texts over a PhotoEditorView. Each text is a view that can be dragged (and pinched when
 * the builder made texts scalable); a tap selects it, framing it with the helper box, and reports
 * it to the listener so the host can edit it.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView parentView;
    private final boolean textScalable;
    /**
     * Kept in insertion order; onTextChanged and onStickerMoved report positions in this list, and
     * those positions shift down when a text is removed.
     */
    private final List<TextView> texts = new ArrayList<>();
    /**
     * May stay null; every callback is guarded.
     */
    private OnPhotoEditorListener listener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        textScalable = builder.textScalable;
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener listener) {
        this.listener = listener;
    }

    /** Adds the text at the centre of the picture; an empty text adds nothing. */
    public void addText(String text, TextStyle style, int color) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        textView.setGravity(Gravity.CENTER);
        // 8 dp in pixels, e.g. 16 px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        show(textView, text, style, color);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(textView);
                if (listener != null) {
                    // The tag set in show is read back as the colour; it holds the colour passed
                    // in, even when the style then overrides the visible one.
                    listener.onFontSelected(textView, textView.getText().toString(), (Integer) textView.getTag());
                }
            }
        });
        // Touches reach this listener first; the click above fires only when it lets the tap
        // through.
        textView.setOnTouchListener(new MoveListener(textView));
        parentView.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        texts.add(textView);
        // The new text takes the frame from any earlier one.
        select(textView);
        if (listener != null) {
            listener.onTextAdded(EditorItem.TEXT);
        }
    }

    /** Changes a text placed by addText; an empty text removes it from the picture. */
    public void editText(View view, String text, TextStyle style, int color) {
        // A view not made by addText gives -1, and nothing happens.
        int position = texts.indexOf(view);
        if (position < 0) {
            return;
        }
        TextView textView = texts.get(position);
        if (TextUtils.isEmpty(text)) {
            parentView.removeView(textView);
            texts.remove(position);
            if (listener != null) {
                listener.onTextRemoved(EditorItem.TEXT);
            }
            return;
        }
        show(textView, text, style, color);
        if (listener != null) {
            listener.onTextChanged(EditorItem.TEXT, position);
        }
    }

    /** Removes the frame around the selected text, so a capture shows only the texts. */
    public void clearHelperBox() {
        for (TextView textView : texts) {
            textView.setBackground(null);
        }
    }

    private void show(TextView textView, String text, TextStyle style, int color) {
        textView.setText(text);
        textView.setTextColor(color);
        // Applied after setTextColor, so a colour set in the style replaces the passed colour on
        // screen.
        style.applyTo(textView);
        textView.setTag(color);
    }

    private void select(TextView textView) {
        clearHelperBox();
        GradientDrawable box = new GradientDrawable();
        // A 2 dp white outline, e.g. 4 px at density 2.
        box.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.WHITE);
        textView.setBackground(box);
    }

    /** Drags the text with one finger and, when scalable, resizes it with two. */
    private class MoveListener implements View.OnTouchListener {
        private final TextView textView;
        private final ScaleGestureDetector scaleDetector;
        /**
         * The distance in pixels a finger must travel before a touch counts as a drag.
         */
        private final int touchSlop;
        /**
         * Raw screen coordinates and the translation at ACTION_DOWN; each move is measured from
         * these.
         */
        private float downX, downY, startX, startY;
        private boolean moved;

        MoveListener(final TextView textView) {
            this.textView = textView;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The scale grows by each step's factor and is clamped to 0.5 to 4, e.g. 3.5 ×
                    // 1.2 = 4.2 becomes 4; X and Y stay equal.
                    float scale = Math.max(0.5f, Math.min(4f, textView.getScaleX() * detector.getScaleFactor()));
                    textView.setScaleX(scale);
                    textView.setScaleY(scale);
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (textScalable) {
                // Fed every event before the switch so it sees the whole gesture, including the
                // second pointer.
                scaleDetector.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are used because the view moves under the finger;
                    // view-relative ones would shift with each translation.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = view.getTranslationX();
                    startY = view.getTranslationY();
                    moved = false;
                    // Returning false lets the view's own handling receive the down, so a tap can
                    // still become a click.
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    if (!moved && Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                        // From here the gesture is a drag, not a tap.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        view.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Only with one pointer, so a pinch resizes the text without dragging it.
                    if (moved && event.getPointerCount() == 1) {
                        view.setTranslationX(startX + dx);
                        view.setTranslationY(startY + dy);
                    }
                    // Once moved, the listener consumes the rest of the gesture.
                    return moved;
                case MotionEvent.ACTION_UP:
                    if (moved && listener != null) {
                        // Reports the text's position in the list after the drag ends.
                        listener.onStickerMoved(EditorItem.TEXT, texts.indexOf(textView));
                    }
                    return moved;
                default:
                    return moved;
            }
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        /**
         * False unless setTextScalable is called, so texts are drag-only by default.
         */
        private boolean textScalable;

        public Builder(Context context, PhotoEditorView parentView) {
            this.context = context;
            this.parentView = parentView;
        }

        public Builder setTextScalable(boolean textScalable) {
            this.textScalable = textScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
