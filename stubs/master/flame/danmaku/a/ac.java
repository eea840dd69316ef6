/*
 * Stand-in for DanmakuFlameMaster's IDanmakuView.OnDanmakuClickListener (shrunk name).
 */
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;

public interface ac {

    /** Every item under the tap. */
    void onDanmakuClick(l danmakus);

    /** The newest item under the tap. */
    void onDanmakuClick(c latest);
}
