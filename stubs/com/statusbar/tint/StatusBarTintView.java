// Stand-in for the status-bar tint library's view, not served by Maven Central: a plain view
// that StatusBarTinter sizes and colours to sit under the status bar.
package com.statusbar.tint;

import android.content.Context;
import android.view.View;

public class StatusBarTintView extends View {
    public StatusBarTintView(Context context) {
        super(context);
    }
}
