/*
 * Lets a view's content be dragged sideways and springs it back on release. The constructor
 * installs itself as the view's touch listener, and onTouch forwards that view's events to
 * onTouchEvent. Each move scrolls the content by the x change since the last event. On release, a
 * short drag starts a Scroller that the mSpringBack runnable polls every animation frame. onTouch
 * returns false, so the view's own touch handling still runs after it.
 */
package com.valrador.meidou.av;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

public class ViewScrollHelper implements View.OnTouchListener {
    private static final String TAG = "TAG";
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    /**
     * Set at the end of every handled event, including DOWN, so the first MOVE measures from the
     * touch-down point.
     */
    private int mLastX = 0;
    private int mLastY = 0;
    /**
     * Start of the current gesture, used on release to measure the total horizontal drag.
     */
    private float mInitialMotionX;
    private float mInitialMotionY;

    private int mScreenWidth;

    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    View mView;


    private int getScrollX() {
        return mView.getScrollX();
    }

    public int getWidth(){
        return mView.getWidth();
    }
    public ViewScrollHelper(View view){
        mView= view;
        mView.setOnTouchListener(this);
        init();
    }

    private void init() {
        mScroller = new Scroller(mView.getContext());
        mVelocityTracker = VelocityTracker.obtain();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events from any other view are skipped, though false is still returned.
        if (v.getId() ==mView.getId())
        {
            onTouchEvent(event);
        }

        return false;
    }

    private boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to the tracker; it is cleared on release so the next gesture starts
        // fresh.
        mVelocityTracker.addMovement(event);
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                // A new touch stops a running spring-back, so dragging resumes from the current
                // offset.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mInitialMotionX = event.getX();
                mInitialMotionY = event.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Log.d(TAG,"ACTION_MOVE");

                int deltaX = (int) (currentX - mLastX);
                int deltaY = (int) (currentY - mLastY);
                // The delta is negated: a finger moving 10 px right gives scrollBy(-10, 0), which
                // moves the content right with the finger.
                scrollBy(-deltaX, 0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG,"ACTION_UP");

                int scrollX = getScrollX();
                int scrollWidth =getWidth();

                // Units of 1000 give the velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float xVelocity = mVelocityTracker.getXVelocity();

                float offset = currentX - mInitialMotionX;
                int deX = (int) offset;
                Log.d(TAG,"Before mChildIndex="+scrollWidth);

                // With a width of 400, a 150 px drag (150 <= 200) springs back to scrollX 0, while
                // a 250 px drag leaves the content where it was released.
                if (Math.abs(deX) <= scrollWidth / 2) {
                    //弹回
                    this.smoothScrollBy(-scrollX, 0);
                }

                mVelocityTracker.clear();
                break;
            }
        }


        mLastX = currentX;
        mLastY = currentY;

        return true;
    }

    private void scrollBy(int dX, int dY) {
        mView.scrollBy(dX, dY);

    }

    private void smoothScrollBy(int dX, int dY) {
        // Animates from the current scrollX over the given distance in 500 ms; the vertical
        // position stays 0.
        mScroller.startScroll(getScrollX(), 0, dX, 0, 500);
        mView.invalidate();
        // Starts polling on the next animation frame.
        mView.postOnAnimation(mSpringBack);
    }

    // The view is not a scroller's own view, so the scroller is polled here each frame.
    private final Runnable mSpringBack = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset returns false once the scroll has finished, which stops the
            // reposting.
            if (mScroller.computeScrollOffset()) {
                mView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                mView.postOnAnimation(this);
            }
        }
    };

}
