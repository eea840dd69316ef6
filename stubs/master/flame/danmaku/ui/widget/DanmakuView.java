/*
 * Stand-in for DanmakuFlameMaster's DanmakuView: a small working overlay. Items added with
 * a(item) scroll from the right edge to the left over their duration, one line each, drawn by the
 * context's cache stuffer; a tap reports the items under it.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.a.ab;
import master.flame.danmaku.a.ac;
import master.flame.danmaku.a.w;
import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.a.i;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.e;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

public class DanmakuView extends View implements ab {

    private final List<c> items = new ArrayList<>();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final e timer = new e();
    private d context;
    private w callback;
    private ac clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean drawingCache;
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(w callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(ac listener) {
        this.clickListener = listener;
    }

    @Override
    public void a(a_2 parser, d context) {
        this.context = context;
        parser.setConfig(context);
        // Parses and adds every item at once on the calling thread, then calls prepared() before
        // returning; the library prepares on its drawing thread.
        for (c item : parser.getDanmakus().items()) {
            a(item);
        }
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    @Override
    public void a(boolean enable) {
        // Only stores the flag; no drawing cache is built here, unlike the library.
        drawingCache = enable;
    }

    public boolean isDrawingCacheOn() {
        return drawingCache;
    }

    @Override
    public void a(c item) {
        if (item == null || context == null) {
            return;
        }
        if (context.getProxy() != null) {
            context.getProxy().prepareDrawing(item, false);
        }
        context.getCacheStuffer().measure(item, paint, false);
        item.line = nextLine(item);
        synchronized (items) {
            items.add(item);
        }
        postInvalidate();
    }

    @Override
    public void a(c item, boolean remeasure) {
        // The remeasure flag is ignored: each call measures the item again.
        if (context != null) {
            context.getCacheStuffer().measure(item, paint, false);
        }
        postInvalidate();
    }

    /** Lines are handed out in turn, up to the context's maximum for the type. */
    private int nextLine(c item) {
        int max = context.getMaximumLines(item.type);
        int count;
        synchronized (items) {
            count = items.size();
        }
        return max > 0 ? count % max : count;
    }

    @Override
    public boolean a() {
        return prepared;
    }

    @Override
    public boolean b() {
        return paused;
    }

    @Override
    public void c() {
        started = true;
        paused = false;
        startedAt = SystemClock.uptimeMillis();
        pausedTotal = 0;
        postInvalidate();
    }

    @Override
    public void d() {
        if (started && !paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void e() {
        if (paused) {
            paused = false;
            pausedTotal += SystemClock.uptimeMillis() - pausedAt;
            postInvalidate();
        }
    }

    @Override
    public void f() {
        started = false;
        prepared = false;
        synchronized (items) {
            for (c item : items) {
                releaseItem(item);
            }
            items.clear();
        }
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - startedAt - pausedTotal;
    }

    /** The items added and not yet gone off the left edge. */
    @Override
    public l getCurrentVisibleDanmakus() {
        long now = getCurrentTime();
        i result = new i();
        synchronized (items) {
            for (c item : items) {
                // Also keeps items whose time has not come yet, not just those on screen.
                if (now <= item.a + item.duration) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    private void releaseItem(c item) {
        if (context != null && context.getProxy() != null) {
            context.getProxy().releaseResource(item);
        }
    }

    private float left(c item, long now) {
        float progress = (now - item.a) / (float) item.duration;
        return getWidth() - progress * (getWidth() + item.n);
    }

    private float top(c item) {
        return item.line * Math.max(item.o, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || context == null) {
            return;
        }
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
        }
        boolean pending = false;
        synchronized (items) {
            for (int k = items.size() - 1; k >= 0; k--) {
                c item = items.get(k);
                if (now > item.a + item.duration) {
                    items.remove(k);
                    releaseItem(item);
                }
            }
            for (c item : items) {
                pending = true;
                if (item.isShown(now) && context.isVisible(item.type)) {
                    context.getCacheStuffer().drawDanmaku(item, canvas, left(item, now), top(item), paint);
                    if (callback != null) {
                        callback.danmakuShown(item);
                    }
                }
            }
        }
        if (pending && !paused) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    /**
     * Takes a touch only where an item is, so touches elsewhere reach the views below; lifting the
     * finger over items reports them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return false;
        }
        long now = getCurrentTime();
        i hit = new i();
        synchronized (items) {
            for (c item : items) {
                float x = left(item, now);
                float y = top(item);
                if (item.isShown(now) && event.getX() >= x && event.getX() <= x + item.n
                        && event.getY() >= y && event.getY() <= y + item.o) {
                    hit.add(item);
                }
            }
        }
        if (hit.a() > 0 && event.getAction() == MotionEvent.ACTION_UP) {
            clickListener.onDanmakuClick(hit);
            clickListener.onDanmakuClick(hit.items().get(hit.a() - 1));
        }
        return hit.a() > 0;
    }
}
