package com.valrador.meidou.av.control;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.valrador.meidou.event.EmptySignal;
import com.valrador.meidou.event.SizeHolder;
import com.valrador.meidou.utils.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVError;
import com.tencent.av.sdk.AVRoomMulti;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the app's AV context and room: logs the user in to IM and starts the AV context, enters and
 * leaves rooms, asks for a member's video and holds its renderer. Results go out as the avsdk broadcasts (extra
 * av_error_result, 0 = success), sent both through LocalBroadcastManager (HomeActivity) and
 * app-wide (StartRoomActivity); a started context also posts SizeHolder(result), a stopped one
 * EmptySignal.
 */
public class QavsdkControl {
    public static final String ACTION_START_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_START_CONTEXT_COMPLETE";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_CONTEXT_COMPLETE";
    public static final String ACTION_ROOM_CREATE_COMPLETE = "com.tencent.avsdk.ACTION_ROOM_CREATE_COMPLETE";
    public static final String ACTION_CLOSE_ROOM_COMPLETE = "com.tencent.avsdk.ACTION_CLOSE_ROOM_COMPLETE";
    /** Answer to setRemoteHasVideo(identifier, true), with extras identifier and av_error_result. */
    public static final String ACTION_VIDEO_SHOW = "com.tencent.avsdk.ACTION_VIDEO_SHOW";
    public static final String EXTRA_AV_ERROR_RESULT = "av_error_result";
    public static final String EXTRA_IDENTIFIER = "identifier";
    private static final String TAG = QavsdkControl.class.getSimpleName();

    private final Context context;
    private AVContext avContext;
    private boolean isInStartContext = false;
    private boolean isInStopContext = false;
    // The renderer: the stand-in AV SDK sends no frames, so nothing is drawn into the container.
    private View videoContainer;
    private String remoteIdentifier;
    private int rotation;
    private boolean paused;

    public QavsdkControl(Context context) {
        this.context = context;
    }

    public boolean hasAVContext() {
        return avContext != null;
    }

    public AVContext getAVContext() {
        return avContext;
    }

    /** The AV room entered, or null. */
    public AVRoomMulti getRoom() {
        return avContext == null ? null : avContext.getRoom();
    }

    public void setIsInStopContext(boolean isInStopContext) {
        this.isInStopContext = isInStopContext;
    }

    /**
     * Logs identifier in to IM, then starts the AV context. Returns AV_OK when under way (the result
     * follows as ACTION_START_CONTEXT_COMPLETE and SizeHolder), AV_ERR_FAILED when a context exists
     * or is starting.
     */
    public int startContext(final String identifier, final String usersig) {
        if (avContext != null || isInStartContext) {
            return AVError.AV_ERR_FAILED;
        }
        isInStartContext = true;
        TIMManager.getInstance().login(identifier, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logDebug(TAG, "IM login failed " + code + ":" + desc);
                onContextStarted(null, code);
            }

            @Override
            public void onSuccess() {
                final AVContext started = AVContext.createContext();
                started.start(identifier, usersig, new AVContext.StartContextCompleteCallback() {
                    @Override
                    public void onComplete(int result) {
                        onContextStarted(result == AVError.AV_OK ? started : null, result);
                    }
                });
            }
        });
        return AVError.AV_OK;
    }

    private void onContextStarted(AVContext started, int result) {
        isInStartContext = false;
        avContext = started;
        broadcast(new Intent(ACTION_START_CONTEXT_COMPLETE).putExtra(EXTRA_AV_ERROR_RESULT, result));
        EventBus.getDefault().post(new SizeHolder(result));
    }

    /** Leaves the room, stops the context and logs out of IM; ACTION_CLOSE_CONTEXT_COMPLETE and EmptySignal follow. */
    public void stopContext() {
        if (avContext == null || isInStopContext) {
            return;
        }
        isInStopContext = true;
        final AVContext stopping = avContext;
        stopping.stop(new AVContext.StopContextCompleteCallback() {
            @Override
            public void onComplete() {
                if (avContext == stopping) {
                    avContext = null;
                    TIMManager.getInstance().logout();
                }
                isInStopContext = false;
                broadcast(new Intent(ACTION_CLOSE_CONTEXT_COMPLETE));
                EventBus.getDefault().post(new EmptySignal());
            }
        });
    }

    public void IMReLogin(String identifier, String usersig) {
        TIMManager.getInstance().login(identifier, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.logDebug(TAG, "IM relogin failed " + code + ":" + desc);
            }

            @Override
            public void onSuccess() {
                Logger.logInfo(TAG, "IM relogin ok");
            }
        });
    }

    /** ACTION_ROOM_CREATE_COMPLETE follows, AV_ERR_FAILED without a context; leaving later sends ACTION_CLOSE_ROOM_COMPLETE. */
    public void enterRoom(int roomId) {
        if (avContext == null) {
            broadcast(new Intent(ACTION_ROOM_CREATE_COMPLETE).putExtra(EXTRA_AV_ERROR_RESULT, AVError.AV_ERR_FAILED));
            return;
        }
        avContext.enterRoom(roomId, new AVRoomMulti.Delegate() {
            @Override
            public void onEnterRoomComplete(int result) {
                broadcast(new Intent(ACTION_ROOM_CREATE_COMPLETE).putExtra(EXTRA_AV_ERROR_RESULT, result));
            }

            @Override
            public void onExitRoomComplete() {
                remoteIdentifier = null;
                broadcast(new Intent(ACTION_CLOSE_ROOM_COMPLETE).putExtra(EXTRA_AV_ERROR_RESULT, AVError.AV_OK));
            }
        });
    }

    public void exitRoom() {
        if (avContext != null) {
            avContext.exitRoom();
        }
    }

    /** Binds the video renderer to the container view of the room screen. */
    public void onCreate(Context context, View container) {
        videoContainer = container;
        paused = false;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    /** Unbinds the renderer and drops the video shown. */
    public void onDestroy() {
        videoContainer = null;
        remoteIdentifier = null;
    }

    /**
     * With hasVideo, asks the room for identifier's video (ACTION_VIDEO_SHOW with identifier and
     * av_error_result follows); without, stops showing it.
     */
    public void setRemoteHasVideo(final String identifier, boolean hasVideo) {
        AVRoomMulti room = getRoom();
        if (!hasVideo) {
            if (identifier != null && identifier.equals(remoteIdentifier)) {
                remoteIdentifier = null;
            }
        } else if (room == null) {
            broadcast(new Intent(ACTION_VIDEO_SHOW).putExtra(EXTRA_IDENTIFIER, identifier)
                    .putExtra(EXTRA_AV_ERROR_RESULT, AVError.AV_ERR_FAILED));
        } else {
            room.requestView(identifier, new AVRoomMulti.RequestViewCompleteCallback() {
                @Override
                public void onComplete(String identifier, int result) {
                    if (result == AVError.AV_OK) {
                        remoteIdentifier = identifier;
                    }
                    broadcast(new Intent(ACTION_VIDEO_SHOW).putExtra(EXTRA_IDENTIFIER, identifier)
                            .putExtra(EXTRA_AV_ERROR_RESULT, result));
                }
            });
        }
    }

    /** Turns the rendered video: 0, 90, 180 or 270. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
    }
}
