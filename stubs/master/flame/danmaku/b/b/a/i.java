/*
 * Stand-in for DanmakuFlameMaster's Danmakus (shrunk name): a list of items.
 */
package master.flame.danmaku.b.b.a;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.b.b.c;
import master.flame.danmaku.b.b.l;

public class i implements l {

    private final List<c> list = new ArrayList<>();

    @Override
    public int a() {
        return list.size();
    }

    @Override
    public List<c> items() {
        return list;
    }

    public void add(c item) {
        list.add(item);
    }
}
