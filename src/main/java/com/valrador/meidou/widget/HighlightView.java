package com.valrador.meidou.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The crop frame drawn over a CropImageView. The frame is kept in bitmap coordinates (cropRect,
 * never leaving imageRect) and mapped to the screen through the view's image matrix. It can be
 * dragged by its inside and resized by its edges; with keepAspect the width/height ratio it
 * started with is kept while resizing.
 */
public class HighlightView {
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 2;
    public static final int GROW_RIGHT_EDGE = 4;
    public static final int GROW_TOP_EDGE = 8;
    public static final int GROW_BOTTOM_EDGE = 16;
    public static final int MOVE = 32;

    /** Smallest width of the frame, in bitmap pixels. */
    public static final float MIN_SIZE = 25F;
    /** How close (screen pixels) a touch must come to an edge to grab it. */
    private static final float HYSTERESIS = 20F;

    private final CropImageView view;
    Matrix matrix;
    RectF cropRect;
    private RectF imageRect;
    Rect drawRect;
    private boolean circle;
    private boolean keepAspect;
    private float aspectRatio;
    private boolean focused;
    private boolean moving;

    private final Paint dimPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    public HighlightView(CropImageView view) {
        this.view = view;
    }

    /**
     * @param m          maps bitmap coordinates to the view
     * @param imageRect  the whole bitmap
     * @param cropRect   the starting frame, inside imageRect
     * @param circle     draw the frame as a circle
     * @param keepAspect keep cropRect's width/height ratio while resizing
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        this.matrix = new Matrix(m);
        this.cropRect = new RectF(cropRect);
        this.imageRect = new RectF(imageRect);
        this.circle = circle;
        this.keepAspect = keepAspect || circle;
        this.aspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();

        dimPaint.setARGB(125, 50, 50, 50);
        outlinePaint.setStrokeWidth(3F);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setARGB(255, 0xff, 0x8a, 0x00);
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
    }

    /** Called when the view's image matrix changes. */
    public void setMatrix(Matrix m) {
        matrix.set(m);
        invalidate();
    }

    /** Recomputes the frame's screen rectangle. */
    public void invalidate() {
        drawRect = computeLayout();
    }

    /** The frame in bitmap pixels. */
    public Rect getCropRect() {
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    void setMoving(boolean moving) {
        this.moving = moving;
    }

    /** Dims everything outside the frame and outlines it; a focused frame shows its grips. */
    void draw(Canvas canvas) {
        Paint dim = dimPaint;
        int w = view.getWidth();
        int h = view.getHeight();
        Rect r = drawRect;
        canvas.drawRect(0, 0, w, r.top, dim);
        canvas.drawRect(0, r.bottom, w, h, dim);
        canvas.drawRect(0, r.top, r.left, r.bottom, dim);
        canvas.drawRect(r.right, r.top, w, r.bottom, dim);
        if (circle) {
            canvas.drawOval(new RectF(r), outlinePaint);
        } else {
            canvas.drawRect(r, outlinePaint);
        }
        if (focused && !moving) {
            // small grips on the four edges show the frame can be resized
            float g = 6F;
            float cx = r.exactCenterX(), cy = r.exactCenterY();
            canvas.drawRect(r.left - g, cy - g, r.left + g, cy + g, outlinePaint);
            canvas.drawRect(r.right - g, cy - g, r.right + g, cy + g, outlinePaint);
            canvas.drawRect(cx - g, r.top - g, cx + g, r.top + g, outlinePaint);
            canvas.drawRect(cx - g, r.bottom - g, cx + g, r.bottom + g, outlinePaint);
        }
    }

    /**
     * What a touch at (x, y) in view coordinates grabs: a combination of the GROW_*_EDGE flags,
     * MOVE inside the frame, or GROW_NONE.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        int hit = GROW_NONE;
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            float radius = r.width() / 2F;
            if (Math.abs(distance - radius) <= HYSTERESIS) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    hit = dy < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                } else {
                    hit = dx < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
                }
            } else if (distance < radius) {
                hit = MOVE;
            }
            return hit;
        }
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        if (Math.abs(r.left - x) < HYSTERESIS && vertical) hit |= GROW_LEFT_EDGE;
        if (Math.abs(r.right - x) < HYSTERESIS && vertical) hit |= GROW_RIGHT_EDGE;
        if (Math.abs(r.top - y) < HYSTERESIS && horizontal) hit |= GROW_TOP_EDGE;
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontal) hit |= GROW_BOTTOM_EDGE;
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) hit = MOVE;
        return hit;
    }

    /** Applies a drag of (dx, dy) screen pixels to what getHit returned. */
    public void handleMotion(int edge, float dx, float dy) {
        if (edge == GROW_NONE) {
            return;
        }
        Rect r = computeLayout();
        float toImageX = cropRect.width() / Math.max(1, r.width());
        float toImageY = cropRect.height() / Math.max(1, r.height());
        if (edge == MOVE) {
            moveBy(dx * toImageX, dy * toImageY);
            return;
        }
        if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) dx = 0;
        if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) dy = 0;
        float xDelta = dx * toImageX * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
        float yDelta = dy * toImageY * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
        growBy(xDelta, yDelta);
    }

    /** Moves the frame by bitmap pixels, stopping at the bitmap's borders. */
    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        view.invalidate();
    }

    /**
     * Grows (or with negative values shrinks) the frame by dx on the left and right and dy on top
     * and bottom, in bitmap pixels. It never leaves the bitmap, never gets smaller than MIN_SIZE
     * and, with keepAspect, keeps its ratio.
     */
    private void growBy(float dx, float dy) {
        if (keepAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        if (dx > 0F && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2F;
            if (keepAspect) dy = dx / aspectRatio;
        }
        if (dy > 0F && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2F;
            if (keepAspect) dx = dy * aspectRatio;
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2F, 0F);
        }
        float minHeight = keepAspect ? MIN_SIZE / aspectRatio : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0F, -(minHeight - r.height()) / 2F);
        }
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0F);
        } else if (r.right > imageRect.right) {
            r.offset(imageRect.right - r.right, 0F);
        }
        if (r.top < imageRect.top) {
            r.offset(0F, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0F, imageRect.bottom - r.bottom);
        }
        cropRect.set(r);
        drawRect = computeLayout();
        view.invalidate();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }
}
