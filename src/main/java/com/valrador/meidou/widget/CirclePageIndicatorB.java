/*
 * Draws a row of page dots for a bound ViewPager. setViewPager records the current item and
 * registers a listener that updates currentPage and redraws, so the filled dot follows page
 * selection. onDraw reads the page count from the pager's adapter on every draw.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound ViewPager, centred in a row; the circle of the current page is
 * filled, the others are outlined.
 */
public class CirclePageIndicatorB extends View {

    private ViewPager viewPager;
    private int currentPage;
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicatorB(Context context) {
        this(context, null);
    }

    public CirclePageIndicatorB(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 3dp in pixels. The outline stroke is a third of it, and dot centres are three
        // radii apart.
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xffffffff);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(0xffffffff);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        currentPage = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // Nothing is drawn when there is no pager, no adapter or no pages.
        if (count == 0) {
            return;
        }
        float gap = radius * 3;
        // Centres the row. With a width of 100px, 3 pages and a radius of 6px, the gap is 18px and
        // the centres fall at 32, 50 and 68.
        float left = (getWidth() - (count - 1) * gap) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, cy, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
