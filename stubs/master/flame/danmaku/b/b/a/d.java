/*
 * Stand-in for DanmakuFlameMaster's DanmakuContext (shrunk names): the overlay's settings and its
 * item factory t.
 */
package master.flame.danmaku.b.b.a;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class d {

    /** mDanmakuFactory */
    public final DanmakuFactory t = new DanmakuFactory(this);

    boolean duplicateMerging = false;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    boolean scrollVisible = true;
    boolean topVisible = true;
    s cacheStuffer = new s();
    c proxy;
    SparseArray<Integer> maximumLines = new SparseArray<>();
    Map<Integer, Boolean> overlapping = new HashMap<>();

    /** create */
    public static d a() {
        return new d();
    }

    /** setDuplicateMergingEnabled */
    public d b(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    /** setScrollSpeedFactor: a larger factor makes items stay longer */
    public d b(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** setScaleTextSize */
    public d a(float scale) {
        scaleTextSize = scale;
        return this;
    }

    /** setCacheStuffer */
    public d a(s stuffer, c proxy) {
        this.cacheStuffer = stuffer;
        this.proxy = proxy;
        return this;
    }

    /** setMaximumLines, by item type */
    public d a(SparseArray<Integer> lines) {
        maximumLines = lines;
        return this;
    }

    /** setR2LDanmakuVisibility: whether scrolling items are shown */
    public d a(boolean visible) {
        scrollVisible = visible;
        return this;
    }

    /** setFTDanmakuVisibility: whether top-fixed items are shown */
    public d c(boolean visible) {
        topVisible = visible;
        return this;
    }

    /** preventOverlapping, by item type */
    public d a(HashMap<Integer, Boolean> pairs) {
        overlapping = pairs;
        return this;
    }

    public s getCacheStuffer() {
        return cacheStuffer;
    }

    public c getProxy() {
        return proxy;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public boolean isVisible(int type) {
        return type == master.flame.danmaku.b.b.c.TYPE_SCROLL_RL ? scrollVisible : topVisible;
    }

    /** The number of lines items of this type may use; 0 = no limit. */
    public int getMaximumLines(int type) {
        Integer n = maximumLines == null ? null : maximumLines.get(type);
        return n == null ? 0 : n;
    }
}
