/*
 * Stand-in for DanmakuFlameMaster's IDanmakus (shrunk name): a set of items.
 */
package master.flame.danmaku.b.b;

import java.util.List;

public interface l {

    /** size */
    int a();

    /** the items, oldest first */
    List<c> items();
}
