/*
 * Robolectric tests of the screen shown when a live ends, opened directly with the Room, Host,
 * sceneId and leave_mode extras. One test waits for the scene's duration and peak viewers from the
 * test backend, then follows the host and opens another room. The other test checks the leave-mode
 * title and the return button.
 */
package com.valrador.meidou.av;

import android.content.Intent;
import android.widget.TextView;

import com.valrador.backend.BackendServer;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.domain.LiveRoomApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameOverActivityTest {

    /**
     * Builds and shows GameOverActivity for a host whose room id equals their user id. The follow
     * state and current scene come from the server's state, seen from Alice (1001).
     */
    private static GameOverActivity open(int hostId, boolean leaveMode) {
        BackendServer server = TestBackend.server();
        LiveRoomApi.RoomBean room = new LiveRoomApi.RoomBean();
        room.setRoomId(hostId);
        LiveRoomApi.PerformerBean host = new LiveRoomApi.PerformerBean();
        host.setUserId(hostId);
        host.setIsFollowing(server.state().isFollowing(1001, hostId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOverActivity.class)
                .putExtra("Room", room).putExtra("Host", host)
                .putExtra("sceneId", server.state().user(hostId).room.currentSceneId)
                .putExtra("leave_mode", leaveMode);
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
    }

    /** The scene's peak viewers and duration; following the host; another room; back. */
    @Test
    public void showsTheSceneFollowsTheHostAndOpensAnotherRoom() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        final BackendServer server = TestBackend.server();
        final GameOverActivity over = open(2003, false);
        final TextView duration = (TextView) over.findViewById(R.id.video_duration);
        // The duration arrives asynchronously as H:MM:SS. Waiting until it is past 0:00:00 means
        // the scene's real length is on screen.
        TestBackend.waitFor(() -> duration.getText().toString().matches("\\d+:\\d\\d:\\d\\d") && !"0:00:00".equals(duration.getText().toString()));
        int peak = server.state().scene(server.state().user(2003).room.currentSceneId).membersMax;
        // The viewer count must equal the scene's membersMax on the server.
        assertEquals(String.valueOf(peak), ((TextView) over.findViewById(R.id.viewercount)).getText().toString());

        over.findViewById(R.id.follow).performClick();
        TestBackend.waitFor(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.state().isFollowing(1001, 2003));
        // Only one toast has appeared, the follow success.
        assertEquals(1, ShadowToast.shownToastCount());

        over.findViewById(R.id.open_another_room).performClick();
        TestBackend.waitFor(over::isFinishing);
        Intent next = shadowOf(over).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), next.getComponent().getClassName());
        // With 2003 as the default, the check fails both when roomnum is missing and when it names
        // the same room.
        assertNotEquals(2003, next.getIntExtra("roomnum", 2003));
    }

    @Test
    public void anEndedLiveSaysSoAndReturnCloses() {
        LiveRoomTestSupport.login(LiveRoomTestSupport.ALICE);
        GameOverActivity over = open(2001, true);
        // leave_mode true selects the ended-live title.
        assertEquals("直播结束", ((TextView) over.findViewById(R.id.title)).getText().toString());
        over.findViewById(R.id.return_main).performClick();
        assertTrue(over.isFinishing());
    }
}
