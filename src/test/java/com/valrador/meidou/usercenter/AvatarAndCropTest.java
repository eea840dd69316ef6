/*
 * Tests the avatar path from PersonalInfoActivity through the gallery picker and CropActivity to
 * the uploaded file, and the crop highlight's geometry. Native graphics mode lets real bitmaps be
 * decoded and cropped, so pixel sizes can be asserted. startCrop waits until the highlight exists.
 * shown maps the highlight's crop rectangle from image to screen coordinates through the view's
 * image matrix, and drag sends a down, move and up at that point, so touches land where the
 * highlight is drawn.
 */
package com.valrador.meidou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valrador.backend.State;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.utils.AccountManager;
import com.valrador.meidou.widget.CropImageView;
import com.valrador.meidou.widget.HighlightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarAndCropTest {

    @Test
    public void avatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        State.User u = UcTestSupport.newUser();
        UcTestSupport.logIn(u);
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        info.findViewById(R.id.mLayoutPortrait).performClick();
        UcTestSupport.clickInLatestDialog("本地相册");
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picker result below is delivered against this same intent and request code 5002.
        assertEquals(5002, pick.requestCode);
        File picture = UcTestSupport.picture(300, 200);
        // Returns a file URI to a 300×200 picture as the gallery's result data.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The activity answers the picked image by starting CropActivity for a result.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropActivity cropActivity = startCrop(crop.intent);
        cropActivity.findViewById(R.id.mBtnDone).performClick();
        TestBackend.waitFor(cropActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        // Hands the crop result back to the profile screen as onActivityResult would.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());

        // Done once the backend avatar points at an upload and the saved account holds the same
        // url.
        TestBackend.waitFor(() -> u.avatarUrl.contains("/files/upload-")
                && u.avatarUrl.equals(AccountManager.getAccount(info).getAvatarUrl()));
        assertEquals(u.avatarUrl, AccountManager.userInfo.getAvatarUrl());
        // Skips past "/files/", which is 7 characters long, to get the stored file name.
        byte[] stored = TestBackend.server().state().uploadedFile(u.avatarUrl.substring(u.avatarUrl.indexOf("/files/") + 7));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(stored));
        assertEquals(200, uploaded.getWidth()); // the centered square of a 300x200 picture
        assertEquals(200, uploaded.getHeight());
    }

    @Test
    public void highlightStartsCenteredStaysInsideKeepsSquareAndRotates() throws Exception {
        File picture = UcTestSupport.picture(200, 100);
        CropActivity activity = startCrop(new Intent(UcTestSupport.context(), CropActivity.class)
                .putExtra("iamge_uri", Uri.fromFile(picture)));
        HighlightView highlight = activity.selectedHighlight;
        // A 200×100 picture gets a square as large as the short side, 100, centred horizontally:
        // left = (200 − 100) / 2 = 50, right 150.
        assertEquals(new Rect(50, 0, 150, 100), highlight.getCropRect());

        RectF shown = shown(activity.imageView, highlight);
        // A 2000 px drag to the right is clamped at the picture's right edge, so the square ends
        // at 100..200.
        drag(activity.imageView, shown.centerX(), shown.centerY(), 2000, 0);
        assertEquals(new Rect(100, 0, 200, 100), highlight.getCropRect()); // stops at the border

        shown = shown(activity.imageView, highlight);
        drag(activity.imageView, shown.left, shown.centerY(), -2000, 0); // pull the left edge out
        // The square is limited by the 100 px height, so the width cannot grow past it.
        assertEquals(100, highlight.getCropRect().width()); // never larger than the picture
        drag(activity.imageView, shown.left, shown.centerY(), 2000, 0); // and push it far in
        Rect small = highlight.getCropRect();
        // Shrinking stops at MIN_SIZE, and the height follows, so the rectangle stays square.
        assertEquals((int) HighlightView.MIN_SIZE, small.width());
        assertEquals(small.width(), small.height());

        activity.findViewById(R.id.mBtnRotate).performClick();
        // Rotation replaces the highlight with a new object, so the test waits for the reference
        // to change.
        TestBackend.waitFor(() -> activity.selectedHighlight != highlight);
        // After rotation the picture is 100×200, so the centred square moves to y 50..150.
        assertEquals(new Rect(0, 50, 100, 150), activity.selectedHighlight.getCropRect());

        activity.findViewById(R.id.mBtnCancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel finishes with RESULT_CANCELED, not RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    private static CropActivity startCrop(Intent intent) {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // The highlight is set only after the picture is loaded, which happens asynchronously.
        TestBackend.waitFor(() -> activity.selectedHighlight != null);
        return activity;
    }

    /** Where the highlight is drawn on the screen. */
    private static RectF shown(CropImageView view, HighlightView highlight) {
        RectF r = new RectF(highlight.getCropRect());
        // mapRect converts r in place from image to view coordinates.
        view.getImageMatrix().mapRect(r);
        return r;
    }

    private static void drag(CropImageView view, float x, float y, float dx, float dy) {
        // All three events share down time t, with event times 10 ms apart.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
