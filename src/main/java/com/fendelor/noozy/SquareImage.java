/*
 * An ImageView that, after the normal measure pass, forces a square size equal to its current
 * height, capped at maxSizePixels. disableSquare turns this off.
 */
package com.fendelor.noozy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImage extends ImageView {

    /**
     * Stays 0 until setMaxSizePixels is called; any positive height then exceeds it, and the view
     * measures 0 by 0.
     */
    private int maxSizePixels;
    private boolean squareEnabled = true;

    public SquareImage(Context context) {
        super(context);
    }

    public SquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxSizePixels(int maxSizePixels) {
        this.maxSizePixels = maxSizePixels;
    }

    public void disableSquare() {
        this.squareEnabled = false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (squareEnabled) {
            int w;
            int h;

            // getHeight is the size from the last layout, not this pass's measurement. Before the
            // first layout it is 0, and the superclass size is kept.
            h = getHeight();

            if (h > 0) {
                // Example: a height of 150 with a cap of 200 gives 150 by 150, and a height of 300
                // gives 200 by 200.
                if (h <= maxSizePixels) {
                    w = h;
                } else {
                    w = h = maxSizePixels;
                }

                setMeasuredDimension(w, h);
            }
        }
    }

}
