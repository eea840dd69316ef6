/*
 * Drives a scroll helper attached to a 1000-pixel-wide frame with synthetic touches and checks
 * both that the view scrolls by the drag distance and that it returns to zero after release, once
 * the main looper has run for a second.
 */
package com.valrador.meidou.av;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ViewScrollHelperTest {

    /**
     * Builds each event with down time and event time both set to now, a fixed y of 50 inside the
     * 100-pixel height, and no meta state, then dispatches it straight to the view.
     */
    private static void touch(FrameLayout view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 50, 0));
    }

    /** A drag of less than half the width springs back once released. */
    @Test
    public void aShortDragSpringsBack() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(screen);
        // Fixing the width at 1000 puts the half-width threshold at 500 pixels, well above the
        // 100-pixel drag used below.
        screen.setContentView(view, new ViewGroup.LayoutParams(1000, 100));
        // Runs pending layout so the view has its real width before the helper measures against
        // it.
        ShadowLooper.idleMainLooper();
        // The instance is not kept; the scroll below shows that constructing it is enough to hook
        // the view.
        new ViewScrollHelper(view);
        touch(view, MotionEvent.ACTION_DOWN, 500);
        touch(view, MotionEvent.ACTION_MOVE, 400);
        // The finger moves from x 500 to x 400, 100 pixels to the left, which shows up as a scroll
        // offset of +100.
        assertEquals(100, view.getScrollX());
        touch(view, MotionEvent.ACTION_UP, 400);
        // Advances the clock by a second so the spring-back animation can run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, view.getScrollX());
    }
}
