/*
 * Checks ViewImageActivity, a paged image viewer. It is fed one image inline as a base64 data URI
 * and one served by TestBackend. The first test starts the viewer through its start helper and
 * checks the page counter and title bar, and that the inline page decodes without a network. It
 * also checks that the server image is requested at a width capped by the screen, and that a tap
 * finishes with the path list as the result. The second test checks that an Intent without a path
 * list makes the viewer toast and finish.
 */
package com.valrador.meidou.usercenter;

import static com.valrador.meidou.usercenter.UcTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrador.meidou.R;
import com.valrador.meidou.TestBackend;
import com.valrador.meidou.utils.ScreenMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {

    @Test
    public void pagesInlineAndServerImagesAndClosesOnTap() throws Exception {
        File png = UcTestSupport.picture(8, 8);
        // NO_WRAP keeps the base64 text on one line, so the data URI holds no line breaks.
        String inline = "data:image/png;base64," + Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.NO_WRAP);
        String url = TestBackend.server().baseUrl() + "/files/seed-photo-2001-1.png";
        ArrayList<String> paths = new ArrayList<>();
        paths.add(inline);
        paths.add(url);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() launches for a result, but Robolectric does not run it. The Intent is therefore
        // taken from the caller's shadow and replayed into a viewer built here.
        ViewImageActivity.start(caller, paths, 0, ViewImageActivity.TYPE_DELETE);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.mViewPager);
        // The counter is 1-based: index 0 of 2 pages shows 1/2.
        assertEquals("1/2", text(viewer.getWindow().getDecorView(), R.id.mTextViewCurrentViewPosition));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.titleTop).getVisibility());

        PhotoView inlinePage = (PhotoView) pager.getChildAt(0); // page 0 is added first
        assertNotNull(inlinePage.getDrawable()); // decoded from the text itself
        // a server image is asked for in the width of the screen
        String asked = url + "?imageView2/2/w/" + Math.min(ScreenMetrics.screenWidth, 1080);
        // Memory cache keys of the image loader are the requested URI followed by "_" and a target
        // size, so a prefix match proves the resized request was made. For example, a 720-wide
        // screen asks for w/720, and any screen wider than 1080 asks for w/1080.
        TestBackend.waitFor(() -> {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                if (key.startsWith(asked + "_")) {
                    return true;
                }
            }
            return false;
        });

        pager.setCurrentItem(1);
        // Moving to index 1 updates the counter to 2/2.
        assertEquals("2/2", text(viewer.getWindow().getDecorView(), R.id.mTextViewCurrentViewPosition));
        // A tap on a page finishes the viewer. With nothing removed, the result carries the same
        // path list that was passed in.
        inlinePage.getOnViewTapListener().onViewTap(inlinePage, 1, 1);
        assertTrue(viewer.isFinishing());
        assertEquals(paths, shadowOf(viewer).getResultIntent().getStringArrayListExtra("selector_results"));
    }

    /** Without an image list the viewer says so and closes. */
    @Test
    public void withoutAnImageListTheViewerCloses() {
        // Only the index extra is set; the path list extra is absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewImageActivity.class).putExtra("VIEW_IMAGE_INDEX", 0);
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        assertEquals("image path list is null!", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
