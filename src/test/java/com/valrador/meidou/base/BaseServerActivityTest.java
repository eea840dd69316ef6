/*
 * Exercises behaviour shared by server-backed screens. In the first test a failed request shows a
 * no-network view; tapping it checks connectivity first and only resends once the device is
 * online. In the second, an expired-token answer to a fragment's request finishes the host and
 * opens the login screen. Requests use the address in the MeidouApp.SERVER_PROPERTY system
 * property, so changing that property between taps redirects the next request.
 */
package com.valrador.meidou.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.discovery.TagsLivingActivity;
import com.valrador.meidou.home.FollowFragment;
import com.valrador.meidou.login.LoginActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseServerActivityTest {

    @Test
    public void failedRequestShowsTheNoNetViewWhoseTapResendsItOnceOnline() {
        // Keeps the backend's real address so it can be restored before the retry.
        String server = TestBackend.server().baseUrl();
        // Points the first request at loopback port 1 so it fails and the no-network view appears.
        System.setProperty(MeidouApp.SERVER_PROPERTY, "http://127.0.0.1:1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagsLivingActivity.class)
                .putExtra("title", "music").putExtra("tag_id", "t-music");
        final TagsLivingActivity screen = Robolectric.buildActivity(TagsLivingActivity.class, intent).setup().get();
        final View noNet = screen.findViewById(R.id.mLlNoNet);
        // The request completes asynchronously, so the test polls for the view rather than
        // asserting at once.
        TestBackend.waitFor(() -> noNet.getVisibility() == View.VISIBLE);

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back after the offline tap.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the tap should only show the network-check toast and not resend.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        noNet.performClick();
        assertEquals("请检查当前网络", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Both connectivity and the server address are restored before the second tap, so that
        // tap's resend succeeds.
        System.setProperty(MeidouApp.SERVER_PROPERTY, server);
        noNet.performClick();
        final RecyclerView rooms = (RecyclerView) screen.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> rooms.getAdapter().getItemCount() > 0);
        // Once rooms arrive, the no-network view is hidden again.
        assertEquals(View.GONE, noNet.getVisibility());
    }

    @Test
    public void expiredTokenAnsweredToAFragmentScreenOpensTheLogin() {
        TestBackend.server();
        // The saved token is one the backend rejects, so the fragment's first request comes back
        // as expired.
        AccountManager.saveAccount(RuntimeEnvironment.getApplication(), "{\"userId\":1001,\"token\":\"expired\"}");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FollowFragment.newInstance()).commitNow();
        // The host finishing is the sign that the expired-token handling has run; the login intent
        // is checked after it.
        TestBackend.waitFor(host::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
