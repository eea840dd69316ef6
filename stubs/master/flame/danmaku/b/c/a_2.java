/*
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (shrunk name).
 */
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.Displayer;
import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.a.i;

public abstract class a_2 {

    protected Object mDataSource;
    protected d mContext;
    /**
     * Uses system density; the library's view supplies its own displayer instead.
     */
    private final Displayer mDisp = new Displayer();
    private i mDanmakus;

    public a_2 load(Object dataSource) {
        mDataSource = dataSource;
        return this;
    }

    public a_2 setConfig(d context) {
        mContext = context;
        return this;
    }

    public Displayer getDisplayer() {
        return mDisp;
    }

    /** The parsed items; parse() runs once. */
    public i getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
        }
        return mDanmakus;
    }

    protected abstract i parse();
}
