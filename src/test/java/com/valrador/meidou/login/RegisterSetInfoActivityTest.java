/*
 * Drives the profile-setup screen of a freshly logged-in user end to end against the shared test
 * backend. It writes a 40x40 PNG to the cache and picks it through the pick intent. It then passes
 * the cached copy through the crop screen and saves. Robolectric's ShadowActivity answers each
 * started-for-result intent, so the intents are dequeued and answered in the order the screen
 * starts them. Afterwards the test checks the server's stored user (nickname, gender, uploaded
 * avatar bytes) and the locally saved account.
 */
package com.valrador.meidou.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.valrador.backend.BackendServer;
import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.usercenter.CropActivity;
import com.valrador.meidou.utils.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterSetInfoActivityTest {

    @Test
    public void galleryAvatarNicknameAndGenderAreUploadedAndSaved() throws Exception {
        BackendServer server = TestBackend.server();
        Context context = RuntimeEnvironment.getApplication();
        // The returned id is what the server state is read back by after saving.
        int id = LoginTestSupport.logInNewUser("user-new");
        File picked = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The pixels don't matter: a real PNG file only has to exist so the pick result can
            // point at it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        final RegisterSetInfoActivity a = Robolectric.buildActivity(RegisterSetInfoActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.mEtNickname)).setText("Setty");
        a.findViewById(R.id.mRbMale).performClick();
        a.findViewById(R.id.mIvPortrait).performClick();
        // Tapping the portrait shows a dialog, and getLatestDialog relies on it being the most
        // recently shown one.
        Dialog sheet = ShadowDialog.getLatestDialog();
        LoginTestSupport.findByText(sheet.getWindow().getDecorView(), "本地相册").performClick();

        ShadowActivity shadow = shadowOf(a);
        // The pick request has to be taken before the crop one, because
        // getNextStartedActivityForResult dequeues requests in the order they were started.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop intent carries the URI of the copy the screen made; the same URI is returned as
        // the crop result, so the uploaded bytes should equal that file exactly.
        Uri cached = crop.intent.getParcelableExtra("iamge_uri");
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop_image_uri", cached));

        a.findViewById(R.id.mTvSave).performClick();
        // Saving runs off the click, so the screen finishing is the sign that the upload and
        // profile update are done.
        TestBackend.waitFor(a::isFinishing);
        State.User user = server.state().user(id);
        assertEquals("Setty", user.nickName);
        assertEquals("male", user.gender);
        // The avatar URL is the base URL plus /files/ plus a name; removing that prefix leaves the
        // key the server state keeps the upload under.
        String prefix = server.baseUrl() + "/files/";
        assertTrue(user.avatarUrl.startsWith(prefix));
        assertArrayEquals(readAll(new File(cached.getPath())),
                server.state().uploadedFile(user.avatarUrl.substring(prefix.length())));
        assertEquals("Setty", AccountManager.getAccount(context).getNickName());
        assertEquals(user.avatarUrl, AccountManager.getAccount(context).getAvatarUrl());
    }

    private static byte[] readAll(File f) throws Exception {
        return java.nio.file.Files.readAllBytes(f.toPath());
    }
}
