/*
 * Paints the bitmap through a shader onto a circle centred in the bounds. onBoundsChange rebuilds
 * the shader matrix whenever the bounds change, so draw only has to fill a circle of getRadius(),
 * which subclasses can override to shrink. The intrinsic size is the size of the bitmap.
 */
package com.valrador.meidou.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap scaled to cover the bounds and cut to the circle that fits them.
 */
public class CircleImageDrawable extends Drawable {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mBitmap;
    private final BitmapShader mShader;
    private final Matrix mMatrix = new Matrix();

    public CircleImageDrawable(Bitmap bitmap) {
        mBitmap = bitmap;
        mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaint.setShader(mShader);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Uses the larger axis scale so the image covers the bounds: a 200x100 bitmap in 100x100
        // bounds gets max(0.5, 1) = 1 and overflows sideways. The Math.max(1, ...) guard keeps an
        // empty bitmap from causing a division by zero.
        float scale = Math.max(bounds.width() / (float) Math.max(1, mBitmap.getWidth()),
                bounds.height() / (float) Math.max(1, mBitmap.getHeight()));
        mMatrix.setScale(scale, scale);
        // Pins the image's top-left corner to the corner of the bounds, so any overflow is cut
        // from the right or the bottom.
        mMatrix.postTranslate(bounds.left, bounds.top);
        mShader.setLocalMatrix(mMatrix);
    }

    protected float getRadius() {
        return Math.min(getBounds().width(), getBounds().height()) / 2f;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), getRadius(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }
}
