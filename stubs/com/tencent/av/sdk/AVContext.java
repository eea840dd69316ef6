package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent AV SDK's AVContext (not served by Maven Central): a plain device that
 * completes its calls, each answer posted on the main looper as the SDK's are. One room at a time:
 * entering another leaves the current one first.
 */
public class AVContext {
    public interface StartContextCompleteCallback {
        void onComplete(int result);
    }

    public interface StopContextCompleteCallback {
        void onComplete();
    }

    private boolean started;
    private AVRoomMulti room;
    private AVRoomMulti.Delegate roomDelegate;

    public static AVContext createContext() {
        return new AVContext();
    }

    /** AV_ERR_FAILED for an empty identifier or user sig. */
    public void start(String identifier, String userSig, final StartContextCompleteCallback cb) {
        started = identifier != null && identifier.length() > 0 && userSig != null && userSig.length() > 0;
        post(new Runnable() {
            public void run() {
                cb.onComplete(started ? AVError.AV_OK : AVError.AV_ERR_FAILED);
            }
        });
    }

    /** Leaves the room, if any, then stops. */
    public void stop(final StopContextCompleteCallback cb) {
        exitRoom();
        started = false;
        post(new Runnable() {
            public void run() {
                cb.onComplete();
            }
        });
    }

    /** AV_ERR_FAILED when the context is not started. */
    public void enterRoom(final int roomId, final AVRoomMulti.Delegate delegate) {
        exitRoom();
        post(new Runnable() {
            public void run() {
                if (started) {
                    room = new AVRoomMulti(roomId);
                    roomDelegate = delegate;
                }
                delegate.onEnterRoomComplete(started ? AVError.AV_OK : AVError.AV_ERR_FAILED);
            }
        });
    }

    public void exitRoom() {
        if (room == null) {
            return;
        }
        final AVRoomMulti.Delegate delegate = roomDelegate;
        room = null;
        roomDelegate = null;
        post(new Runnable() {
            public void run() {
                delegate.onExitRoomComplete();
            }
        });
    }

    /** The room entered, or null. */
    public AVRoomMulti getRoom() {
        return room;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
