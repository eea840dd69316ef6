// Stand-in for the Umeng Sina module's Weibo share callback screen (an outside share service):
// the Weibo app returns to it after a share; with no Weibo app here it has nothing to hand on and
// closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
