/*
 * Draws a compass dial with a qibla needle on top, in a view fixed at twice the dial bitmap's
 * size. setAzimuth rebuilds the needle's matrix from the qibla bearing, and onDraw turns the whole
 * canvas against the device heading so the dial and needle turn together.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.qibladirection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class CompassView extends View {

    private Bitmap compassBitmap;
    private Bitmap needleBitmap;
    private float azimuth = 0f;
    private Matrix needleMatrix = new Matrix();

    /**
     * These sizes are placeholders; init replaces them and the centre with values from the decoded
     * dial bitmap before any measure or draw.
     */
    private int viewHeight = 240;
    private int viewWidth = 240;
    private float centerX = viewWidth * 0.5f;
    private float centerY = viewHeight * 0.5f;

    public CompassView(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.needleBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.qibla_needle);
        this.compassBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.compass_view);


        // For example, a 200×200 dial gives a 400×400 view with its centre at (200, 200).
        this.viewWidth = this.compassBitmap.getWidth() * 2;
        this.viewHeight = this.compassBitmap.getHeight() * 2;
        this.centerX = this.viewWidth * 0.5f;
        this.centerY = this.viewHeight * 0.5f;

        // Places the needle unrotated at the centre until the first setAzimuth call.
        needleMatrix.postTranslate(centerX - needleBitmap.getWidth() / 2, centerY - needleBitmap.getHeight() / 2);

        this.invalidate();
    }

    /**
     * The needle turns by qiblaBearing about its own centre and is then moved to the view centre. Azimuth
     * only rotates the canvas in onDraw.
     */
    public void setAzimuth(float azimuth, float pitch, float qiblaBearing) {
        this.azimuth = azimuth;
        // A fresh matrix is needed because post operations stack, so reusing the old one would add
        // each new rotation to the last.
        this.needleMatrix = new Matrix();
        needleMatrix.postRotate(qiblaBearing, needleBitmap.getWidth() / 2, needleBitmap.getHeight() / 2);
        needleMatrix.postTranslate(centerX - needleBitmap.getWidth() / 2, centerY - needleBitmap.getHeight() / 2);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();

        canvas.rotate(-azimuth, centerX, centerY);
        // Drawing at half the dial size centres the dial in the doubled view. In the 200×200
        // example the dial spans 100 to 300 on each axis.
        canvas.drawBitmap(compassBitmap, compassBitmap.getWidth() / 2, compassBitmap.getHeight() / 2, paint);
        canvas.drawBitmap(needleBitmap, needleMatrix, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the parent's limits never change this size.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
