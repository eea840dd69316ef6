/*
 * Checks ShareHelper, reading the static fields ShareAction exposes for the last platform and the
 * last content shared. onShareStatus takes a channel code. Code 3 shares to SINA with a link built
 * from the share url and a text built from the share content. Code 1 only toasts that the app is
 * missing. The popup test shows the share popup and checks that a tap on its sina item shares and
 * dismisses it.
 */
package com.valrador.meidou.utils;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private static ShareHelper helperFor(Activity room) {
        ShareHelper helper = new ShareHelper(room);
        // The url setter takes an id, which becomes the last path segment of the share link
        // asserted below. The content name opens the share text.
        helper.setShareUrl("2001");
        helper.setShareContent("Luna");
        return helper;
    }

    @Test
    public void weiboShareFromTheVrRoomSendsTheLiveLinkAndReportsSuccess() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        helperFor(room).onShareStatus(3);
        // Sharing completes on the main looper, so the looper is run before the results are read.
        ShadowLooper.idleMainLooper();
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastPlatform);
        assertEquals("https://app.example/api/v1/pub/share/2001", ShareAction.lastShared.mTargetUrl);
        assertEquals("Luna 正在直播，快来围观！", ShareAction.lastShared.mText);
        assertNotNull(ShareAction.lastShared.mMedia);
        assertEquals("SINA 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weixinShareWithoutWeixinInstalledOnlySaysSo() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // The static result is reset first because an earlier test may have left a share in it.
        // Null afterwards then proves nothing was sent.
        ShareAction.lastShared = null;
        helperFor(room).onShareStatus(1);
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(ShareAction.lastShared);
    }

    @Test
    public void sharePopupSharesToTheTappedChannelAndCloses() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper helper = helperFor(room);
        // showSharePopup builds the popup and showAtLocation displays it over the decor view. The
        // item click below needs both.
        helper.showSharePopup();
        helper.showAtLocation(room.getWindow().getDecorView(), 0, 0, 0);
        helper.popupWindow.getContentView().findViewById(com.valrador.meidou.R.id.sina).performClick();
        // The main looper is run again so the share made by the click is recorded before the
        // check.
        ShadowLooper.idleMainLooper();
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastPlatform);
        assertFalse(helper.popupWindow.isShowing());
    }
}
