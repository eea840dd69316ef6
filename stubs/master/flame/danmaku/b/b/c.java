/*
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (shrunk name and shrunk field names): one text item
 * that scrolls across the overlay.
 */
package master.flame.danmaku.b.b;

public class c {

    public static final int TYPE_SCROLL_RL = 1;

    /** time: when the item enters, in the view's timer milliseconds */
    public long a;
    /** text */
    public CharSequence b;
    /** tag: any object the caller keeps with the item */
    public Object d;
    /** textColor */
    public int e = 0xffffffff;
    /** textShadowColor */
    public int h;
    /** underlineColor */
    public int i;
    /** textSize (px) */
    public float j = 25f;
    /** borderColor */
    public int k;
    /** padding */
    public int l;
    /** priority */
    public byte m;
    /** paintWidth: measured width, padding included */
    public float n = -1;
    /** paintHeight: measured height, padding included */
    public float o = -1;
    /** isLive */
    public boolean u;
    /** userHash: who sent it */
    public String x;
    /** a flag for the cache stuffer's own drawing */
    public boolean A;

    /** type: TYPE_SCROLL_RL */
    public final int type;
    /** how long the item takes to cross the view (ms) */
    public long duration;
    /** the line it runs on, given when it is added */
    public int line = -1;
    /** what the cache stuffer keeps to draw the text */
    public Object obj;

    public c(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    /** Whether the item is on screen at timer time now. */
    public boolean isShown(long now) {
        return now >= a && now <= a + duration;
    }

    @Override
    public String toString() {
        return String.valueOf(b);
    }
}
