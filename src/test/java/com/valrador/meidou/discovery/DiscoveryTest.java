/*
 * Checks the discovery screens against the test backend. The home tab has a tag strip whose tags
 * open a tag list, a link to all tags, and a grid of live rooms that open either the VR or the
 * video room screen. The all-tags list shows each tag's live count. A tag list retries from its
 * no-network view and shows a no-data view when the tag has no rooms. Each click is followed at
 * once by reading the next started activity, because that call takes intents off a queue in order.
 */
package com.valrador.meidou.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.StartRoomActivity;
import com.valrador.meidou.home.HomeActivity;
import com.valrador.meidou.home.HomeScreens;
import com.valrador.meidou.unity.UnityActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tall screen qualifier lets every list lay out all rows, so findViewHolderForAdapterPosition
 * returns a holder for each position used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DiscoveryTest {

    @Rule
    public final HomeScreens screens = new HomeScreens();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Started intents here always name an explicit component, so the class name is read from it
     * directly.
     */
    private static String nameOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void tagsStripAndLivingGridOpenTagListsMoreTagsAndRooms() {
        TestBackend.server();
        // Runs logged out; opening rooms and tag lists must work without an account.
        AccountManager.clearAccount(app);
        HomeActivity home = screens.open().get();
        home.findViewById(R.id.mRbDiscovery).performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView list = (RecyclerView) home.discoveryFragment.getView().findViewById(android.R.id.list);
        // Three sections are expected: the tag strip at position 0 and the live grid at position
        // 2.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Idling after the count changes lets the list lay out and bind the new rows before they
        // are read.
        ShadowLooper.idleMainLooper();

        View tags = list.findViewHolderForAdapterPosition(0).itemView;
        TextView firstTag = (TextView) tags.findViewById(R.id.mTvTag1);
        assertEquals("# 音乐 #", firstTag.getText().toString());
        firstTag.performClick();
        Intent tagList = shadowOf(home).getNextStartedActivity();
        assertEquals(TagsLivingActivity.class.getName(), nameOf(tagList));
        assertEquals("t-music", tagList.getStringExtra("tag_id"));
        tags.findViewById(R.id.mTvTagMore).performClick();
        assertEquals(MoreTagsActivity.class.getName(), nameOf(shadowOf(home).getNextStartedActivity()));

        // The live rooms sit in a nested list inside the third section.
        RecyclerView grid = (RecyclerView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mRv);
        assertEquals(4, grid.getAdapter().getItemCount()); // the four live rooms
        for (int i = 0; i < 4; i++) {
            View cell = grid.findViewHolderForAdapterPosition(i).itemView;
            String nick = ((TextView) cell.findViewById(R.id.mTvNickName)).getText().toString();
            cell.performClick();
            Intent room = shadowOf(home).getNextStartedActivity();
            // Mira's room is a VR room; the others are video rooms
            assertEquals("Mira".equals(nick) ? UnityActivity.class.getName() : StartRoomActivity.class.getName(), nameOf(room));
        }

        // the tag's own list: live rooms with that tag only
        Activity tagged = Robolectric.buildActivity(TagsLivingActivity.class, tagList).setup().get();
        // The tag list takes its title from the title extra of the intent built by the tag click.
        assertEquals("音乐", ((TextView) tagged.findViewById(R.id.mTvTitle)).getText().toString());
        final RecyclerView rooms = (RecyclerView) tagged.findViewById(android.R.id.list);
        // Only one live room carries this tag.
        TestBackend.waitFor(() -> rooms.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        rooms.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent room = shadowOf(tagged).getNextStartedActivity();
        // The room screen gets the room number through the roomnum extra.
        assertEquals(2001, room.getIntExtra("roomnum", 0));
    }

    @Test
    public void moreTagsListsEveryTagWithItsLiveCount() {
        TestBackend.server();
        Activity more = Robolectric.buildActivity(MoreTagsActivity.class).setup().get();
        final RecyclerView tags = (RecyclerView) more.findViewById(android.R.id.list);
        // Five tags are expected; position 2 is the one checked below.
        TestBackend.waitFor(() -> tags.getAdapter().getItemCount() == 5);
        ShadowLooper.idleMainLooper();
        View chat = tags.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("# 聊天 #", ((TextView) chat.findViewById(R.id.mTvTag)).getText().toString());
        // The live count is shown as the number followed directly by the live label, with no
        // space.
        assertEquals("2直播", ((TextView) chat.findViewById(R.id.mTvLivingCount)).getText().toString());
        chat.performClick();
        Intent tagList = shadowOf(more).getNextStartedActivity();
        assertEquals(TagsLivingActivity.class.getName(), nameOf(tagList));
        // The tag's name is passed as the title extra of the tag list.
        assertEquals("聊天", tagList.getStringExtra("title"));
    }

    @Test
    public void tagListRetriesFromTheNoNetworkViewAndShowsNoDataForAnEmptyTag() {
        String server = TestBackend.server().baseUrl();
        // This tag has no live rooms on the backend.
        Intent intent = new Intent(app, TagsLivingActivity.class).putExtra("title", "无").putExtra("tag_id", "t-none");
        // The property is changed before the activity is built, so its first request fails.
        System.setProperty(MeidouApp.SERVER_PROPERTY, "http://127.0.0.1:1");
        Activity tagged = Robolectric.buildActivity(TagsLivingActivity.class, intent).setup().get();
        final View noNet = tagged.findViewById(R.id.mLlNoNet);
        TestBackend.waitFor(() -> noNet.getVisibility() == View.VISIBLE);

        System.setProperty(MeidouApp.SERVER_PROPERTY, server);
        noNet.performClick();
        final View noData = tagged.findViewById(R.id.mLlNoData);
        // An empty but successful reply shows the no-data view rather than the no-network one.
        TestBackend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The no-network view is hidden once a reply arrives, even an empty one.
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(0, ((RecyclerView) tagged.findViewById(android.R.id.list)).getAdapter().getItemCount());
    }
}
