/*
 * Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (shrunk name): a = TAG_BILI, a(tag) =
 * create(tag).
 */
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.a_2;

public class c {

    /** TAG_BILI */
    public static String a = "bili";

    /** create(tag): a loader for the Bilibili XML format, or null for other tags. */
    public static a_2 a(String tag) {
        if (a.equalsIgnoreCase(tag)) {
            return new BiliDanmakuLoader();
        }
        return null;
    }
}
