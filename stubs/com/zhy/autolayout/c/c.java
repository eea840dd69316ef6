// Stand-in for the AutoLayout library's view scaler (AutoUtils.autoSize, under the shrunk name the
// code calls). The design size is taken as the screen size, so a view keeps its own size.
package com.zhy.autolayout.c;

import android.view.View;

public class c {
    public static void a(View view) {
    }
}
