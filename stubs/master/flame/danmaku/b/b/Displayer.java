/*
 * Stand-in for DanmakuFlameMaster's AbsDisplayer: g() = getDensity().
 */
package master.flame.danmaku.b.b;

import android.content.res.Resources;

public class Displayer {

    /** getDensity */
    public float g() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
