/*
 * Opens the contribution list screen for the current room, passing the host's identifier and the
 * room's current scene ID as intent extras.
 */
package com.valrador.meidou.av;

import android.content.Intent;
import android.view.View;

import com.valrador.meidou.av.contribute.AvActivityContributeListActivity;

class ContributeClickListener implements View.OnClickListener {
final AvActivity activity;
    ContributeClickListener(AvActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, AvActivityContributeListActivity.class);
        intent.putExtra("performerId", activity.mHostIdentifier);
        // The scene ID is read at click time, so it reflects the room the user is in when tapping.
        intent.putExtra("screnid", activity.mRoom.getCurrentSceneId());
        activity.startActivity(intent);

    }
}
