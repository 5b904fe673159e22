/*
 * Wraps a Bitmap as a Drawable that draws it unscaled at the canvas origin and can free its pixels
 * on demand through recycle.
 */
package com.fendelor.noozy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class RecyclingBitmapDrawable extends Drawable {
    private Bitmap bitmap;

    public RecyclingBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Recycle the bitmap.
     */
    public void recycle() {
        if (this.bitmap != null) {

            bitmap.recycle();
            // Clearing the field makes later recycle calls do nothing and makes draw skip
            // painting.
            bitmap = null;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (this.bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // no-op
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // no-op
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever the bitmap contains; alpha and color filter calls are
        // ignored.
        return PixelFormat.OPAQUE;
    }
}
