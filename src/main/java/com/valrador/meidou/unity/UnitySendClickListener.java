/*
 * Click listener that sends a fixed message to Unity and then closes the TestActivity.
 */
package com.valrador.meidou.unity;

import android.view.View;

import com.unity3d.player.UnityPlayer;

class UnitySendClickListener implements View.OnClickListener {
    final TestActivity activity;
    UnitySendClickListener(TestActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // UnitySendMessage takes the GameObject name, method name and string argument in that
        // order.
        UnityPlayer
                .UnitySendMessage("AndroidGameObject", "messgae", "send msg");
        activity.finish();
    }
}
