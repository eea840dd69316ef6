/*
 * Click listener tied to a TestActivity whose onClick runs no code.
 */
package com.valrador.meidou.unity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final TestActivity activity;
    NoOpClickListener(TestActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {

    }
}
