/*
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (shrunk name).
 */
package master.flame.danmaku.b.b;

public class e {

    /** currMillisecond */
    public long a;

    public long update(long now) {
        a = now;
        return a;
    }
}
