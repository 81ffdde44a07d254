/*
 * Draws the image as a plain ImageView would, then strokes a rectangle along its edge with one
 * paint; the setters change that paint's colour or width and ask for a redraw.
 */
package com.evvenix.support.lib.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view with a border of a given colour and width (pixels).
 */
public class RoundedImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style draws only the outline, so the image inside stays visible.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // view: a width of 8 insets by 4 and covers pixels 0 to 8 on each side.
        float inset = borderPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
    }
}
