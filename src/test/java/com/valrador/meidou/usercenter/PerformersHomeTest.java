/*
 * Opens PerformersHomeActivity for a performer id and checks its header, its two tab lists and its
 * actions against the backend's data. open passes PARAM_USERID and waits until the nickname from
 * the backend is shown, so later reads see loaded data. tabList finds an attached tab fragment by
 * class and returns its android.R.id.list RecyclerView. tearDown takes the controller through
 * pause, stop and destroy after each test.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerformersHomeTest {

    private ActivityController<PerformersHomeActivity> controller;

    @After
    public void tearDown() {
        // open sets controller in both tests, so it is not null here.
        controller.pause().stop().destroy(); // the tabs leave the event bus
    }

    private PerformersHomeActivity open(String userId) {
        Intent intent = new Intent(UcTestSupport.context(), PerformersHomeActivity.class).putExtra("PARAM_USERID", userId);
        controller = Robolectric.buildActivity(PerformersHomeActivity.class, intent).setup();
        PerformersHomeActivity activity = controller.get();
        // The id string is parsed to look up the same performer in the backend.
        State.User performer = TestBackend.server().state().user(Integer.parseInt(userId));
        TestBackend.waitFor(() -> performer.nickName.equals(text(activity.getWindow().getDecorView(), R.id.mTvNickname)));
        return activity;
    }

    private static RecyclerView tabList(PerformersHomeActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(android.R.id.list);
            }
        }
        // Fails the test when no fragment of that class is attached.
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    @Test
    public void showsHeaderAndBothTabsOpensAnImageAndFollows() throws Exception {
        BackendServer server = TestBackend.server();
        // Marks 2001 as live, so the living badge has a room to open.
        server.state().startLive(2001);
        State.User u = UcTestSupport.newUser();
        UcTestSupport.logIn(u);
        PerformersHomeActivity activity = open("2001");
        View root = activity.getWindow().getDecorView();
        State.User luna = server.state().user(2001);
        // Each header count is the backend field printed as a plain number.
        assertEquals(String.valueOf(luna.pointReceived), text(root, R.id.mTvPointReceived));
        assertEquals(String.valueOf(luna.followers.size()), text(root, R.id.mTvFollowsNum));
        assertEquals(String.valueOf(luna.exp), text(root, R.id.mTvExperience));
        activity.findViewById(R.id.mIvIsLiving).performClick(); // the living badge opens the room
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room is identified by the performer id in the roomnum extra.
        assertEquals(2001, room.getIntExtra("roomnum", 0));

        RecyclerView images = tabList(activity, ImagesFragment.class);
        // Waiting for position 2 to be bound means at least three images are loaded before
        // counting.
        TestBackend.waitFor(() -> images.findViewHolderForAdapterPosition(2) != null);
        assertEquals(luna.images.size(), images.getAdapter().getItemCount());
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(luna.images, viewer.getStringArrayListExtra("PARAM_IMAGE_PATH_LIST"));
        // Tapping item 1 passes the whole image list plus index 1, not just one path.
        assertEquals(1, viewer.getIntExtra("VIEW_IMAGE_INDEX", -1));

        // The board is fetched straight from the API to compare count, order and values with the
        // tab.
        JsonArray board = UcTestSupport.get("/api/v1/pub/board?performerId=2001", null).getAsJsonArray("data");
        RecyclerView contributions = tabList(activity, ContributeFragment.class);
        TestBackend.waitFor(() -> contributions.findViewHolderForAdapterPosition(0) != null);
        assertEquals(board.size(), contributions.getAdapter().getItemCount());
        View top = contributions.findViewHolderForAdapterPosition(0).itemView;
        JsonObject best = board.get(0).getAsJsonObject();
        assertEquals(best.getAsJsonObject("user").get("nickName").getAsString(), text(top, R.id.mTvNickname));
        // The contribution text is pointSent followed by " 豆".
        assertEquals(best.get("pointSent").getAsInt() + " 豆", text(top, R.id.mTvContributeNum));

        activity.findViewById(R.id.mTvFollows).performClick();
        // The label changes only after the follow request succeeds.
        TestBackend.waitFor(() -> "已关注".equals(text(root, R.id.mTvFollows)));
        assertEquals(true, server.state().isFollowing(u.id, 2001));

        activity.findViewById(R.id.mTvReport).performClick();
        // The report toast is checked right away, with no wait.
        assertEquals("已举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutFollowOpensLogin() throws Exception {
        // Logged out, a follow tap opens LoginActivity instead of sending a request.
        UcTestSupport.logOut();
        PerformersHomeActivity activity = open("2002");
        activity.findViewById(R.id.mTvFollows).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }
}
