/*
 * Checks WebActivity's title bar, its link handling, its back key and the variants chosen by the
 * "type" extra. startIntent captures the Intent that WebActivity.start builds by handing it a
 * ContextWrapper whose startActivity records the intent instead of launching it, so the tests run
 * on the same extras the app sends. Each test then builds the activity from that intent and
 * inspects the shadow WebView and the activity's views and result.
 */
package com.valrador.meidou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valrador.meidou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The one-element array lets the anonymous class store the intent, because a local captured by
     * it must be effectively final; the result is null if start never calls startActivity.
     */
    private static Intent startIntent(String title, String url) {
        final Intent[] started = new Intent[1];
        Context recorder = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public void startActivity(Intent intent) {
                started[0] = intent;
            }
        };
        WebActivity.start(recorder, title, url);
        return started[0];
    }

    @Test
    public void showsTheTitleAndPageAndBackWalksTheHistoryFirst() {
        Activity web = Robolectric.buildActivity(WebActivity.class,
                startIntent("活动", "http://127.0.0.1:1/event")).setup().get();
        assertEquals("活动", ((TextView) web.findViewById(R.id.mTvTitle)).getText().toString());
        // With no "type" extra the agree button is hidden.
        assertEquals(View.GONE, web.findViewById(R.id.mTvAgree).getVisibility());
        WebView page = (WebView) web.findViewById(R.id.mWv);
        // The URL from the intent is loaded as the activity is created.
        assertEquals("http://127.0.0.1:1/event", shadowOf(page).getLastLoadedUrl());

        // a link inside the page loads in the same view
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:1/rules");
        assertEquals("http://127.0.0.1:1/rules", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:1/event"); // the history the WebView keeps
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:1/rules");
        // With a page to go back to, the back key is consumed, returning true, and calls goBack
        // once instead of finishing.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        // mail links leave the app
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com");
        // A non-web scheme is handed to the system as an ACTION_VIEW intent rather than loaded in
        // the view.
        assertEquals(Intent.ACTION_VIEW, shadowOf(web).getNextStartedActivity().getAction());

        // The back icon finishes the screen at once, without consulting the page history.
        web.findViewById(R.id.mIvBack).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void agreeTypeShowsTheAgreeButtonAndNoTitleTypeHidesTheBar() {
        // Type 1 is the agreement page: no back icon, and the agree button returns RESULT_OK and
        // finishes.
        Intent agree = startIntent("用户协议", "http://127.0.0.1:1/agreement").putExtra("type", 1);
        Activity web = Robolectric.buildActivity(WebActivity.class, agree).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.mIvBack).getVisibility());
        web.findViewById(R.id.mTvAgree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());

        // Type 2 hides the whole title bar; the title is left empty.
        Intent bare = startIntent("", "http://127.0.0.1:1/page").putExtra("type", 2);
        Activity plain = Robolectric.buildActivity(WebActivity.class, bare).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.titleTop).getVisibility());
    }
}
