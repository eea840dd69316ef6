/*
 * Opens a user-info dialog for the sender of a tapped chat row, looking the row's entity up in the
 * activity's chat adapter by its list position.
 */
package com.valrador.meidou.av;

import android.view.View;
import android.widget.AdapterView;

import com.valrador.meidou.R;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
final AvActivity activity;
    ChatItemClickListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChatEntity entity = (ChatEntity) activity.mChatMsgListAdapter.getItem(position);
        // Rows whose sender ID is null open no dialog.
        if (entity.getSenderID() != null) {
            String uId = entity.getSenderID();
            UserInfoDialog fragment = new UserInfoDialog(activity, R.style.dialog);
            fragment.setUserId(uId);
            fragment.show();
        }
    }
}
