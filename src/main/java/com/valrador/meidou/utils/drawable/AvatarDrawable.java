/*
 * Draws the circular bitmap from CircleImageDrawable, then strokes a white 3px ring on top of it
 * with the same centre and radius.
 */
package com.valrador.meidou.utils.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.valrador.meidou.widget.CircleImageDrawable;

/**
 * A round avatar with a white ring around it.
 */
public class AvatarDrawable extends CircleImageDrawable {

    private static final float RING_WIDTH = 3f;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarDrawable(Bitmap bitmap) {
        super(bitmap);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(RING_WIDTH);
        mRingPaint.setColor(0xffffffff);
    }

    @Override
    protected float getRadius() {
        // Shrinking by half the stroke keeps the whole ring inside the bounds: 100px-wide bounds
        // give a radius of 48.5, and the stroke reaches out to 50.
        return super.getRadius() - RING_WIDTH / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), getRadius(), mRingPaint);
    }
}
