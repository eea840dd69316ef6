/*
 * Starts an AV context and then enters a room through QavsdkControl, checking each result on a
 * different channel: a local broadcast when the context is ready, an app-wide broadcast when the
 * room is created, and an EventBus SizeHolder event. Results are delivered through the main
 * looper, so the test idles it after each call before asserting. The context has to be started
 * before the room is entered.
 */
package com.valrador.meidou.av.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.TIMManager;
import com.valrador.meidou.event.SizeHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QavsdkControlTest {
    /**
     * Sizes from the SizeHolder events received while this test instance is registered on the
     * default bus.
     */
    private final List<Integer> started = new ArrayList<>();

    /**
     * EventBus finds this handler by its annotation once register(this) has run; it is never
     * called before that.
     */
    @Subscribe
    public void onEvent(SizeHolder event) {
        started.add(event.getSize());
    }

    /** HomeActivity waits locally for the context, StartRoomActivity app-wide for the room. */
    @Test
    public void startedContextIsAnnouncedAndTheRoomCanBeEntered() {
        Context app = RuntimeEnvironment.getApplication();
        List<Intent> contextDone = new ArrayList<>();
        List<Intent> roomDone = new ArrayList<>();
        // LocalBroadcastManager only delivers intents sent through the same manager, so this
        // receiver proves that the context completion is announced locally rather than
        // system-wide.
        LocalBroadcastManager.getInstance(app).registerReceiver(collect(contextDone),
                new IntentFilter("com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE"));
        app.registerReceiver(collect(roomDone), new IntentFilter("com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE"));
        EventBus.getDefault().register(this);
        try {
            QavsdkControl control = new QavsdkControl(app);
            // A return value of 0 means the start request was accepted; the outcome itself arrives
            // later as a broadcast.
            assertEquals(0, control.startContext("1001", "sig-1001"));
            shadowOf(Looper.getMainLooper()).idle();
            // Defaulting to -1 means a missing error extra fails the check instead of passing as
            // 0.
            assertEquals(0, contextDone.get(0).getIntExtra("av_error_result", -1));
            assertEquals(Collections.singletonList(0), started);
            assertTrue(control.hasAVContext());
            assertEquals("1001", TIMManager.getInstance().getLoginUser());

            control.enterRoom(7001);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, roomDone.get(0).getIntExtra("av_error_result", -1));
            assertEquals(7001, control.getRoom().getRoomId());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed to the default bus, which later tests share.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns a receiver that appends each intent in arrival order, so index 0 is the first
     * completion received.
     */
    private static BroadcastReceiver collect(final List<Intent> into) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                into.add(intent);
            }
        };
    }
}
