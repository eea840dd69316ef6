/*
 * Stand-in for DanmakuFlameMaster's DanmakuFactory: a(type) = createDanmaku(type).
 */
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.c;

public class DanmakuFactory {

    /** How long a scrolling item takes to cross the view at speed factor 1. */
    public static final long SCROLL_DURATION = 3800;

    private final d context;

    DanmakuFactory(d context) {
        this.context = context;
    }

    /** createDanmaku: only TYPE_SCROLL_RL (1) is made; other types give null. */
    public c a(int type) {
        if (type != c.TYPE_SCROLL_RL) {
            return null;
        }
        return new c(type, (long) (SCROLL_DURATION * context.scrollSpeedFactor));
    }
}
