/*
 * Click handler that asks the activity to hide the gift panel, passing the clicked view and false.
 */
package com.valrador.meidou.av;

import android.view.View;

class GiftChatHideListener implements View.OnClickListener {
final AvActivity activity;
    GiftChatHideListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.hideGiftChat(v, false);
    }
}
