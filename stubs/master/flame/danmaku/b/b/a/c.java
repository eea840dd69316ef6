/*
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer.Proxy (shrunk name): told before an item is
 * drawn the first time and after it has left the screen.
 */
package master.flame.danmaku.b.b.a;

public abstract class c {

    public abstract void prepareDrawing(master.flame.danmaku.b.b.c danmaku, boolean fromWorkerThread);

    public abstract void releaseResource(master.flame.danmaku.b.b.c danmaku);
}
