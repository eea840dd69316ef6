package com.valrador.meidou.lifecycle;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.valrador.meidou.application.MeidouApp;

/**
 * Pauses and resumes the AV renderer with a live-room screen that is not one of the app's base
 * activities (the VR room), and reports the screen's pause and resume as the base activities do.
 */
public class AvLifecycleManager {

    private static AvLifecycleManager sInstance;

    private final Context mContext;

    private AvLifecycleManager(Context context) {
        mContext = context;
    }

    /**
     * One manager per screen: asking with another context replaces the held one.
     */
    public static synchronized AvLifecycleManager getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new AvLifecycleManager(context);
        }
        return sInstance;
    }

    public void pause() {
        MeidouApp.getInstance().getQavsdkControl().onPause();
        MobclickAgent.onPause(mContext);
    }

    public void resume() {
        MeidouApp.getInstance().getQavsdkControl().onResume();
        MobclickAgent.onResume(mContext);
    }
}
