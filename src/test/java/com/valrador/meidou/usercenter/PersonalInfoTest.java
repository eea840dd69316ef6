/*
 * Covers the profile screen and the nickname and signature editors, checking each change on
 * screen, in the backend user and in the saved account. Each test creates a fresh backend user
 * with UcTestSupport.newUser, logs in as that user, then builds the activity. type edits an
 * EditText as key input does, so the editor's length limits and counters react to each insertion.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Test
    public void showsTheProfileAndChangesAnUnknownGenderThroughTheSheet() throws Exception {
        State.User u = UcTestSupport.newUser();
        u.phoneNumber = "13700000002";
        u.signature = "hello";
        // Starts from the stored value "unknow", so the first pick changes it.
        u.gender = "unknow";
        UcTestSupport.logIn(u);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        assertEquals(u.nickName, text(activity.getWindow().getDecorView(), R.id.mTvNickname));
        assertEquals("hello", text(activity.getWindow().getDecorView(), R.id.mTvSignature));
        assertEquals(String.valueOf(u.id), text(activity.getWindow().getDecorView(), R.id.mTvId));
        // The phone number is shown in groups of 3, 4 and 4 digits.
        assertEquals("137 0000 0002", text(activity.getWindow().getDecorView(), R.id.mTvPhoneNum));

        activity.findViewById(R.id.mLayoutGender).performClick();
        UcTestSupport.clickInLatestDialog("男");
        TestBackend.waitFor(() -> "男".equals(text(activity.getWindow().getDecorView(), R.id.mTvGender)));
        // Picking "男" stores "male" on the backend.
        assertEquals("male", u.gender);
        assertEquals("male", AccountManager.getAccount(activity).getGender());

        activity.findViewById(R.id.mLayoutGender).performClick();
        UcTestSupport.clickInLatestDialog("女");
        TestBackend.waitFor(() -> "female".equals(u.gender));
    }

    @Test
    public void nicknameTakes2To15AndATakenNameIsRefused() throws Exception {
        // Created first so that its nickname is already taken when u tries it.
        State.User other = UcTestSupport.newUser();
        State.User u = UcTestSupport.newUser();
        UcTestSupport.logIn(u);
        SetNicknameActivity activity = Robolectric.buildActivity(SetNicknameActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.mEtNickname);
        Button submit = (Button) activity.findViewById(R.id.mBtnSubmit);
        assertEquals(u.nickName, input.getText().toString());

        // One character is below the minimum of 2, so submit stays disabled.
        type(input, "", "美");
        assertFalse(submit.isEnabled()); // 1 character
        type(input, "美", "豆");
        assertTrue(submit.isEnabled()); // 2
        type(input, "", "一二三四五六七八九十一二三四五");
        assertTrue(submit.isEnabled()); // 15
        // At 15 characters the counter reads 0 left.
        assertEquals(activity.getString(R.string.lib_nickname_surplus, 0L), text(activity.getWindow().getDecorView(), R.id.mTvNicknameSurplus));
        type(input, input.getText().toString(), "六");
        // Inserting a 16th character is dropped, leaving the 15.
        assertEquals("一二三四五六七八九十一二三四五", input.getText().toString()); // the 16th is cut
        type(input, "", u.nickName);
        // A name equal to the current one disables submit even though its length is valid.
        assertFalse(submit.isEnabled()); // unchanged

        type(input, "", other.nickName);
        submit.performClick();
        // The server refuses the taken name; the activity shows its toast and stays open.
        TestBackend.waitFor(() -> "用户昵称已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // ASCII letters count half, so 30 of them fill the 15 limit; the id prefix keeps the name
        // distinct from other users'.
        String name = ("n" + u.id + "abcdefghijklmnopqrstuvwxyz").substring(0, 30); // 30 ASCII letters count as 15
        type(input, "", name);
        submit.performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(name, u.nickName);
        assertEquals(name, AccountManager.getAccount(activity).getNickName());
    }

    @Test
    public void signatureTakesUpTo30AndMayBeEmptied() throws Exception {
        State.User u = UcTestSupport.newUser();
        u.signature = "旧签名";
        UcTestSupport.logIn(u);
        SetSignatureActivity activity = Robolectric.buildActivity(SetSignatureActivity.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.mEtSignature);
        Button submit = (Button) activity.findViewById(R.id.mBtnSubmit);
        // Submit starts disabled while the signature equals the stored one.
        assertFalse(submit.isEnabled()); // unchanged

        type(input, "", "");
        assertTrue(submit.isEnabled()); // an empty signature is allowed
        String thirty = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        // The 31st character is dropped at insertion.
        type(input, "", thirty + "多");
        assertEquals(thirty, input.getText().toString());
        assertEquals(activity.getString(R.string.lib_nickname_surplus, 0L), text(activity.getWindow().getDecorView(), R.id.mTvTextNum));

        submit.performClick();
        TestBackend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(thirty, u.signature);
        // Success updates both the backend user and the in-memory userInfo.
        assertEquals(thirty, AccountManager.userInfo.getSignature());
    }

    /** Sets the field to the start text, then types the rest at the cursor, as a keyboard does. */
    static void type(EditText input, String start, String typed) {
        input.setText(start);
        input.setSelection(start.length());
        // Inserting into the Editable, rather than setting the whole text, applies input filters
        // and text watchers to the typed part only, as a keyboard commit does.
        input.getText().insert(input.getSelectionStart(), typed);
    }
}
