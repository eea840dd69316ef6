// Stand-in for the AutoLayout library's activity base (screen-size scaling of layouts), not served
// by Maven Central. Layouts here keep the sizes they are written with.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
