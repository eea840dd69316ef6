/*
 * Turns touches on the video screen into page and room switches, keeping all gesture state in
 * fields of the activity. ACTION_DOWN records the start point. Each ACTION_MOVE compares the point
 * with the previous event's point to lock the gesture to one direction and drag the layout.
 * ACTION_UP measures the total travel from the start point and posts the outcome to mHandler.
 * mLastX and mLastY are updated after every event.
 */
package com.valrador.meidou.av;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swipes horizontally between two pages (focusPager 0 and 1) by scrolling mAvScreenLayout: page 1
 * has the room's layer cleared away (276), page 0 restores it (277). A vertical swipe over half the
 * height goes to the previous room (down, 279) or the next one (up, 278).
 */
class ScreenTouchListener implements View.OnTouchListener {
final AvActivity activity;
    ScreenTouchListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        int screenWidth = v.getWidth();
        int screenHeight = v.getHeight();
        int scrollX = activity.mAvScreenLayout.getScrollX();
        // mScrollType: 0 = none, 1 = horizontal, 2 = vertical
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.mInitialMotionX = event.getX();
                activity.mInitialMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) moveX;
                int curY = (int) moveY;

                int incrementX = curX - activity.mLastX;
                int incrementY = curY - activity.mLastY;

                // A step counts as horizontal when it moves more than 15 pixels in x and more in x
                // than in y; e.g. 20 right and 5 down qualifies, 10 right does not.
                if (Math.abs(incrementX) > 15 && Math.abs(incrementX) > Math.abs(incrementY)) {// horizontal scroll

                    // Once a gesture is locked vertical, horizontal steps are ignored until
                    // ACTION_UP resets mScrollType to 0.
                    if (activity.mScrollType != 2) {
                        activity.mScrollType = 1;
                    } else {
                        break;
                    }
                    // The layout is dragged right only from page 0 and left only from page 1;
                    // scrollBy takes the negated step so the content follows the finger.
                    if (incrementX > 0 && activity.focusPager == 0) {
                        int finalX = 0 - incrementX;
                        activity.mAvScreenLayout.scrollBy(finalX, 0);
                    }
                    if (incrementX < 0 && activity.focusPager == 1) {
                        int finalX = 0 - incrementX;
                        activity.mAvScreenLayout.scrollBy(finalX, 0);
                    }
                } else if (Math.abs(incrementY) > 15 && Math.abs(incrementX) < Math.abs(incrementY)) {
                    if (activity.mScrollType != 1) {
                        activity.mScrollType = 2;
                    } else {
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                float finalPointX = moveX - activity.mInitialMotionX;
                float finalPointY = moveY - activity.mInitialMotionY;
                if (activity.mScrollType == 1) {
                    activity.mScrollType = 0;
                    // Travel must exceed half the width: on a 1080-pixel view, 600 to the right
                    // turns page 0 into page 1, while 400 leaves focusPager as it was.
                    if ((int) finalPointX > screenWidth / 2) {
                        if (activity.focusPager == 0) {
                            activity.focusPager = 1;
                        }
                    } else if ((int) finalPointX < 0 - screenWidth / 2) {
                        if (activity.focusPager == 1) {
                            activity.focusPager = 0;
                        }
                    }
                    // This is posted even when the page did not change, so every horizontal
                    // gesture ends with the screen cleared or restored to match focusPager.
                    activity.mHandler.sendEmptyMessage(activity.focusPager == 0 ? 277 : 276);
                } else if (activity.mScrollType == 2) {
                    activity.mScrollType = 0;
                    if ((int) finalPointY > screenHeight / 2) {
                        activity.mHandler.sendEmptyMessage(279);
                    } else if ((int) finalPointY < 0 - screenHeight / 2) {
                        activity.mHandler.sendEmptyMessage(278);
                    }
                }
                break;
            default:
                break;
        }//end switch
        activity.mLastX = (int) moveX;
        activity.mLastY = (int) moveY;
        return true;
    }
}
