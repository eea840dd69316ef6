/*
 * Stand-in for DanmakuFlameMaster's DrawHandler.Callback (shrunk name).
 */
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.e;

public interface w {

    void prepared();

    void updateTimer(e timer);

    void danmakuShown(c danmaku);

    void drawingFinished();
}
