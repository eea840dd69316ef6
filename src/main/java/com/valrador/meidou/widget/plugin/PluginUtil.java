/*
 * Drives a timed vote panel inside a host container. addPluginView parses the incoming JSON into a
 * VoteBean and decides whether it continues the stored session or starts a new one. A new session
 * resets the shared preference store, builds or reuses a VoteView, slides the container in and
 * starts the countdown. A background thread cuts endTime by 500 ms per tick and posts messages to
 * MyHandler, which writes the remaining time onto the view and removes the plugin once no time is
 * left. endTime and isCountDown are shared between that thread and the handler.
 */
package com.valrador.meidou.widget.plugin;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valrador.meidou.domain.plugin.VoteBean;
import com.valrador.meidou.utils.ErrorLogger;
import com.valrador.meidou.utils.SharedPrefsHelper;
import com.valrador.meidou.widget.plugin.vote.VoteView;

import java.lang.ref.SoftReference;

public class PluginUtil {


    private static final String TAG = PluginUtil.class.getSimpleName();
    /**
     * Plugin type codes. The type switches below only handle 2, which matches PLUGIN_VOTE, so any
     * other type shows no view.
     */
    private final static int PLUGIN_TEXT = 0;
    private final static int PLUGIN_ROTARY_TABLE = 1;
    private final static int PLUGIN_VOTE = 2;
    private final static int PLUGIN_RESURRECTION = 3;
    /**
     * MyHandler message codes: COUNTDOWN starts the tick thread, UPDATETIME pushes the remaining
     * time to the view, and STOP_VOTING is posted when the thread ends.
     */
    private static final int COUNTDOWN = 0x100;
    private static final int UPDATETIME = 0x101;
    private static final int STOP_VOTING = 0x102;
    ViewGroup pluginLayout;
    MyHandler myHandler;
    /**
     * Remaining vote time in milliseconds; initPluginData sets it and the tick thread decrements
     * it, both while holding this object's lock.
     */
    volatile long endTime;
    private Context context;
    ImageView pluginBtn;
    private int roomId;
    private Gson mGson = new Gson();
    private String pluginJson;
    private VoteBean voteBean;


    private VoteView voteView;
    /**
     * True while a tick thread runs, so a further COUNTDOWN starts no second thread; a new session
     * only resets endTime and the running thread carries on with it.
     */
    volatile boolean isCountDown = false;

    /**
     * Created by the constructor with the no-argument Handler constructor, so messages run on that
     * thread's Looper; it reaches PluginUtil only through a SoftReference.
     */
    public static class MyHandler extends Handler {
        private SoftReference<PluginUtil> voteViewSoftReference;
        private PluginUtil pluginUtil;

        public MyHandler(PluginUtil pluginUtil) {
            voteViewSoftReference = new SoftReference<PluginUtil>(pluginUtil);

        }

        final PluginUtil getPluginUtil() {
            if (voteViewSoftReference.get() != null) {
                return voteViewSoftReference.get();
            } else {
                return null;
            }
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COUNTDOWN:
                    // The flag is set on the handler thread before the worker starts, so two quick
                    // COUNTDOWN messages cannot start two threads.
                    if (!voteViewSoftReference.get().isCountDown) {
                        voteViewSoftReference.get().isCountDown = true;
                        new Thread() {
                            @Override
                            public void run() {
                                if (getPluginUtil() == null) {
                                    return;
                                } else {
                                    try {
                                        // Each pass posts UPDATETIME, takes 500 ms off and sleeps
                                        // 500 ms; for example 1200 ms left runs three passes
                                        // (1200, 700, 200) and the loop stops at -300.
                                        while (getPluginUtil().endTime > 0) {
                                            getPluginUtil().isCountDown = true;
                                            getPluginUtil().myHandler.sendEmptyMessage(UPDATETIME);
                                            synchronized (getPluginUtil()) {
                                                getPluginUtil().endTime = getPluginUtil().endTime - 500;
                                            }
                                            Thread.sleep(500);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        // Runs even when the loop throws, so the flag is cleared
                                        // and the handler still decides whether to restart or
                                        // stop.
                                        getPluginUtil().isCountDown = false;
                                        getPluginUtil().myHandler.sendEmptyMessage(STOP_VOTING);
                                    }

                                }


                            }
                        }.start();
                    }

                    break;
                case UPDATETIME:
                    // Reads endTime when the message is handled, which can already be one
                    // decrement lower than when it was posted.
                    String time = getTime(voteViewSoftReference.get().endTime);
                    getPluginUtil().upadtePluginTime(time);
                    break;
                case STOP_VOTING:
                    // Time still left means the loop ended early or endTime was raised after it
                    // exited, so counting restarts; otherwise the vote is over.
                    if (getPluginUtil().endTime > 0) {
                        sendEmptyMessage(COUNTDOWN);
                    } else {
                        getPluginUtil().stopplugin();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 格式化
     */
    public static String formatting(int time) {
        // Pads to at least two digits: 7 gives "07", 0 or a negative gives "00", and 123 stays
        // "123".
        StringBuilder sb = new StringBuilder();
        if (time <= 0) {
            sb.append("00");
        } else if (time < 10) {
            sb.append("0" + time);
        } else {
            sb.append("" + time);
        }
        return sb.toString();
    }

    /**
     * 返回毫秒值的时分秒
     */
    public static String getTime(long millionSeconds) {
        String time = "";
        if (millionSeconds <= 0) {
            time = "00:00:00";
        } else {
            // Leftover milliseconds are dropped and hours do not wrap at 24; for example 3725500
            // ms is 3725 s, giving "01:02:05".
            long seconds = millionSeconds / 1000;
            int second = (int) (seconds % 60);
            int minute = (int) ((seconds / 60) % 60);
            time = formatting((int) (seconds / 3600)) + ":" + formatting(minute) + ":" + formatting(second);
        }
        return time;
    }

    public PluginUtil(Context context, int roomId, ViewGroup linearLayout, ImageView pluginBtn) {
        this.context = context;
        this.pluginBtn = pluginBtn;
        this.roomId = roomId;
        init(linearLayout);
    }

    private void init(ViewGroup linearLayout) {
        this.pluginLayout = linearLayout;
        myHandler = new MyHandler(this);
        // Tapping the button slides the panel back in and hides the button, undoing
        // hidePlugin(false).
        pluginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlugin();
            }
        });

    }


    /**
     * 添加插件到插件容器中
     */
    private void addPlugin(VoteBean voteBean) {
        pluginLayout.removeAllViews();
        switch (voteBean.getData().getType()) {
            case 2:
                pluginLayout.addView(voteView);
                break;
        }


    }

    private void initPluginView(VoteBean voteBean) {
        switch (voteBean.getData().getType()) {
            case 2:
                initVoteView(voteBean);
                break;
        }
    }

    private void upadtePlugin(VoteBean voteBean) {
        switch (voteBean.getData().getType()) {
            case 2:
                updateVoteView(voteBean);
                break;
        }
    }

    /**
     * Called for each tick. It needs voteBean set by addPluginView, and it skips the view once
     * stopplugin has dropped it.
     */
    final void upadtePluginTime(String time) {
        switch (voteBean.getData().getType()) {
            case 2:
                if (voteView != null) {
                    voteView.updateTime(time);
                }
                break;
        }
    }


    private void updateVoteView(VoteBean voteBean) {
        voteView.updateData(voteBean);
    }

    /**
     * 获取当前时间，unix时间戳，单位秒
     */
    public static long getCurrentDate() {
        return System.currentTimeMillis() / 1000;
    }

    private long getCountdownTime(VoteBean voteBean) {
        long currentDate = getCurrentDate();
        // Seconds left until the vote ends; for example end = now + 90 gives 90, which
        // initPluginData turns into 90000 ms. Zero or less means it has ended.
        return voteBean.getData().getEnd() - currentDate;
    }


    public void addPluginView(String pluginJson) {
        this.pluginJson = pluginJson;
        voteBean = mGson.fromJson(pluginJson, VoteBean.class);
        long currentDate = getCountdownTime(voteBean);
        if (currentDate <= 0) {
            SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").clear();
            return;
        }
        // The last session id lives in the context's default store, so clearing the plugin store
        // does not forget it.
        int preSid = SharedPrefsHelper.getPrefs(context).getInt("plugin_session", -1);
        int currentSid = voteBean.getSid();
        ErrorLogger.log(TAG, "preSid==" + preSid + "=currentSid=" + currentSid);
        // Counts as an update only while the container still holds the view; after stopplugin
        // removes it, the same sid rebuilds the panel.
        if (preSid == currentSid && pluginLayout.getChildCount() > 0) {
            //同一个投票活动，数据更新
            upadtePlugin(voteBean);

        } else {
            //新的投票活动
            //清空旧投票的所有数据
            SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").clear();
            // Must follow the clear, because it writes the vote limit into that same store.
            initPluginData(voteBean);
            pluginLayout.removeAllViews();
            initPluginView(voteBean);
            upadtePlugin(voteBean);
            addPlugin(voteBean);
            // Sent after endTime is set; if a tick thread is still running it ignores this and
            // continues with the new endTime.
            myHandler.sendEmptyMessage(COUNTDOWN);
            showPlugin();
        }


    }

    private void initPluginData(VoteBean voteBean) {
        // Stores the vote limit under sid + "plugin_max_count", the key VoteView.updateListView
        // reads.
        SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").put(voteBean.getSid() + "plugin_max_count", voteBean.getData().getNumber());
        synchronized (this) {
            // Seconds become milliseconds, under the lock the tick thread also takes.
            endTime = getCountdownTime(voteBean) * 1000;
        }
        //初始化为没取消
        pluginLayout.setTag(false);
        SharedPrefsHelper.getPrefs(context).put("plugin_session", voteBean.getSid());


    }

    public void hidePlugin(final boolean removeAllView) {
        // Slides the container right by its own width over one second. At the end it either
        // removes the view, so the next addPluginView starts afresh, or shows the button for
        // reopening.
        ObjectAnimator animX = ObjectAnimator.ofFloat(pluginLayout, "translationX", 0, pluginLayout.getWidth());
        animX.setDuration(1000);
        animX.start();


        animX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (removeAllView) {
                    pluginLayout.removeAllViews();
                } else {
                    pluginBtn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


    }

    public void showPlugin() {
        pluginLayout.setVisibility(View.INVISIBLE);
        // Starts one width to the right and slides back in, the reverse of hidePlugin; the
        // container ends visible.
        ObjectAnimator animX = ObjectAnimator.ofFloat(pluginLayout, "translationX", pluginLayout.getWidth(), 0);
        animX.setDuration(1000);
        animX.start();
        pluginLayout.setVisibility(View.VISIBLE);
        pluginBtn.setVisibility(View.GONE);
    }

    private void initVoteView(VoteBean voteBean) {
        // Reuses an existing view, so a fresh one is built only after stopplugin drops it; its
        // hide button only slides the panel away and leaves the countdown running.
        if (voteView == null) {
            voteView = new VoteView(context, roomId);

            voteView.setCallBack(new PluginCallBack() {
                @Override
                public void hideView() {
                    hidePlugin(false);
                }

                @Override
                public void showView() {

                }

                @Override
                public void stopPlugin() {

                    stopplugin();
                }
            });

        }


    }

    public void stopplugin() {
        // The removal waits for the slide to finish, but voteView is dropped at once so later
        // ticks skip it.
        hidePlugin(true);
        //设置为取消了
        pluginLayout.setTag(true);
        voteView = null;
        SharedPrefsHelper.getPrefs("com.valrador.meidou.plugin.filesp").clear();

    }


}
