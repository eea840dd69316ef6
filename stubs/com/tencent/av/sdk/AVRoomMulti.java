package com.tencent.av.sdk;

/** Stand-in for the Tencent AV SDK (not served by Maven Central): a room entered, a plain device. */
public class AVRoomMulti {
    public interface Delegate {
        void onEnterRoomComplete(int result);

        void onExitRoomComplete();
    }

    public interface RequestViewCompleteCallback {
        void onComplete(String identifier, int result);
    }

    private final int roomId;

    AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    /** Asks for a member's video; the callback follows on the main looper (AV_ERR_FAILED for no identifier). */
    public void requestView(final String identifier, final RequestViewCompleteCallback cb) {
        AVContext.post(new Runnable() {
            public void run() {
                cb.onComplete(identifier, identifier == null || identifier.length() == 0 ? AVError.AV_ERR_FAILED : AVError.AV_OK);
            }
        });
    }
}
