/*
 * Stand-in for DanmakuFlameMaster's IDanmakuView (master.flame.danmaku.controller.IDanmakuView),
 * under the shrunk names the app's code uses. The working overlay is ui.widget.DanmakuView.
 */
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;

public interface ab {

    /** prepare(parser, context): takes the parser's first items; calls the callback's prepared(). */
    void a(a_2 parser, d context);

    /** enableDanmakuDrawingCache */
    void a(boolean enable);

    /** addDanmaku */
    void a(c item);

    /** invalidateDanmaku: the item's text changed; measure it again when asked */
    void a(c item, boolean remeasure);

    /** isPrepared */
    boolean a();

    /** isPaused */
    boolean b();

    /** start */
    void c();

    /** pause */
    void d();

    /** resume */
    void e();

    /** release */
    void f();

    long getCurrentTime();

    l getCurrentVisibleDanmakus();

    void setCallback(w callback);

    void setOnDanmakuClickListener(ac listener);
}
