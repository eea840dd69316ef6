/*
 * Checks WatchHistoryActivity, which lists rooms stored locally through HistoryDao. The test
 * clears the store, saves two hosts with 2003 live, opens the screen, and taps the first stored
 * row, expecting StartRoomActivity with that room number. It then clears all and expects both the
 * store and the list to be empty.
 */
package com.valrador.meidou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.db.HistoryDao;
import com.valrador.meidou.domain.db.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {

    @Test
    public void listsStoredRoomsOpensALiveOneAndClears() throws Exception {
        TestBackend.server().state().startLive(2003);
        UcTestSupport.logIn(UcTestSupport.newUser());
        HistoryDao dao = new HistoryDao(UcTestSupport.context());
        // Clearing first keeps rows left by earlier tests out of the expected count of 2.
        dao.clearAll();
        for (int hostId : new int[]{2003, 2005}) {
            History h = new History();
            h.setHostId(hostId);
            h.setHostName(TestBackend.server().state().user(hostId).nickName);
            // Only 2003 is marked followed, matching the one host that is live.
            h.setIsFollow(hostId == 2003);
            dao.add(h);
        }

        WatchHistoryActivity activity = Robolectric.buildActivity(WatchHistoryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_list)).getRefreshableView();
        // The adapter count includes the list's header rows, so they are subtracted here and again
        // below.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());

        shadowOf(list).performItemClick(1); // the first stored room, below the list's header row
        // The room is started asynchronously. peek waits without consuming, which leaves the
        // Intent for the get on the next line.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2003, started.getIntExtra("roomnum", 0));

        // A single clear-all tap empties both the database and the adapter.
        activity.findViewById(R.id.clear_all).performClick();
        assertTrue(dao.getAll().isEmpty());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
    }
}
