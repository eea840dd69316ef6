/*
 * Robolectric test that a notice with code 13, sent to group 255255255255, is picked up by the
 * app's IM registrar. The test starts the app's AV/IM context as user 2001, joins that group, and
 * registers itself on the default EventBus to count EmptyNotice events. It then sends the notice
 * as a custom element and idles the main looper. It expects exactly one event, and it expects the
 * notice's text to be the latest stored message of type 0.
 */
package com.valrador.meidou.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.valrador.meidou.db.MessageDao;
import com.valrador.meidou.domain.db.MDMessage;
import com.valrador.meidou.event.EmptyNotice;

import java.nio.charset.Charset;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImMessageRegistrarTest {
    private int notices;

    @Subscribe
    public void onEvent(EmptyNotice event) {
        notices++;
    }

    /** A notice (code 13) sent to the group every user joins reaches the app's registrar and its message box. */
    @Test
    public void noticeSentToTheCommonGroupIsStored() {
        Context app = RuntimeEnvironment.getApplication();
        MeidouApp.getInstance().getQavsdkControl().startContext("2001", "sig-2001");
        TIMGroupManager.getInstance().applyJoinGroup("255255255255", "申请加入255255255255", null);
        // Registering only after setup means only events posted from here on are counted.
        // Unregistering in finally keeps a failed assertion from leaving this instance on the
        // shared bus.
        EventBus.getDefault().register(this);
        try {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData("0&13&{\"subtype\":\"notification\",\"data\":{\"content\":\"系统通知\",\"contentType\":\"text\"}}"
                    .getBytes(Charset.forName("UTF-8")));
            TIMMessage msg = new TIMMessage();
            msg.addElement(elem);
            TIMManager.getInstance().getConversation(TIMConversationType.Group, "255255255255")
                    .sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        public void onError(int code, String desc) {
                            throw new AssertionError(code + ":" + desc);
                        }

                        public void onSuccess(TIMMessage sent) {
                        }
                    });
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, notices);
            List<MDMessage> stored = new MessageDao(app).getMsgByType(0);
            assertEquals("系统通知", stored.get(stored.size() - 1).getContent());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
