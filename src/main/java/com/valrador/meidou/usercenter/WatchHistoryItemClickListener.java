/*
 * Turns a tap on a watch-history row into a performer search for that row's host.
 */
package com.valrador.meidou.usercenter;

import android.view.View;
import android.widget.AdapterView;

import com.valrador.meidou.domain.db.History;

class WatchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final WatchHistoryActivity activity;

    WatchHistoryItemClickListener(WatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one ahead of history indices, so tapping position 1 reads
        // histories.get(0). The host id is also stored on the activity before the search.
        activity.roomNum = activity.histories.get(position - 1).getHostId();
        activity.searchPerformer(activity.roomNum);
    }
}
