/*
 * Checks FeedBackActivity against the test backend. The contact field is filled from the logged-in
 * user's phone number, an empty submission only shows a toast, and a filled one adds a note to the
 * backend's feedback list and clears both fields. The second test opens the screen logged out and
 * expects an empty contact.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackClearsTheForm() throws Exception {
        BackendServer server = TestBackend.server();
        State.User u = UcTestSupport.newUser();
        u.phoneNumber = "13700000005";
        UcTestSupport.logIn(u);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("13700000005", text(root, R.id.mEtFeedBackContact));
        // Count before submitting, so the refused attempt can be shown to add nothing.
        int before = server.state().feedback().size();

        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // Runs any posted main-thread work, so a request the empty submit might have queued would
        // be counted.
        ShadowLooper.idleMainLooper();
        assertEquals(before, server.state().feedback().size());

        ((EditText) activity.findViewById(R.id.mEtFeedBackContent)).setText("画面有时卡住");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The content field empties only after a successful send, so it marks completion.
        TestBackend.waitFor(() -> text(root, R.id.mEtFeedBackContent).isEmpty());
        List<State.Note> notes = server.state().feedback();
        // The newest note is the last one in the list.
        State.Note sent = notes.get(notes.size() - 1);
        assertEquals(u.id, sent.userId);
        assertEquals("画面有时卡住", sent.content);
        assertEquals("13700000005", sent.contact);
        // Success clears the contact field too, not only the content.
        assertEquals("", text(root, R.id.mEtFeedBackContact));
    }

    @Test
    public void opensWithoutLoadedUserInfo() {
        UcTestSupport.logOut();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.mEtFeedBackContact));
    }
}
