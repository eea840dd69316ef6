/*
 * Keeps the indicator in step with the pager through shared state. PageListener writes
 * currentPosition and currentOffset on each scroll callback and asks for a redraw, and onDraw
 * reads them to place the line. setViewPager has to run after the tab views are added, because
 * click listeners go only to the children present at that moment.
 */
package com.valrador.meidou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager. The strip's child views are the tabs, in page order: a tap on child
 * i shows page i, and a line is drawn under the tab of the current page as the pager scrolls.
 * Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    /**
     * May stay null; when set, it gets each callback after the strip has updated its own fields.
     */
    private ViewPager.OnPageChangeListener delegate;
    private final Paint indicatorPaint = new Paint();
    /**
     * Two density-independent pixels in screen pixels, e.g. 6 at density 3; the cast drops any
     * fraction.
     */
    private int indicatorHeight;
    private int currentPosition;
    /**
     * From 0 to 1: how far the pager has moved from currentPosition toward the next page.
     */
    private float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this the indicator would never be painted.
        setWillNotDraw(false);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xff6f48a5);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        viewPager.addOnPageChangeListener(new PageListener());
        currentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy of i, so each listener keeps its own page index.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before a pager is set, when there are no tabs, or when the page index has
        // no matching tab.
        if (pager == null || getChildCount() == 0 || currentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides toward the next tab. With tab 0 spanning 0..100, tab 1 spanning 100..250 and
        // offset 0.5, left becomes 50 and right becomes 175.
        if (currentOffset > 0f && currentPosition < getChildCount() - 1) {
            View next = getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, the line snaps to the settled page with no leftover
                // offset.
                currentPosition = pager.getCurrentItem();
                currentOffset = 0f;
                invalidate();
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
