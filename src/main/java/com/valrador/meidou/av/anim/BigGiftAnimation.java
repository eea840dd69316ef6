/*
 * Plays queued premium-gift animations one at a time inside a FrameLayout, choosing a car view or
 * a firework show from the gift's display name. addGiftAnim enqueues a model and starts playback
 * only when nothing is playing. Each animation's end callback posts a message to mHandler, and
 * onAnimationEnd then either plays the next queued model or clears the container and resets
 * isPlaying. The queue and the isPlaying flag together keep the animations strictly sequential.
 */
package com.valrador.meidou.av.anim;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.valrador.mdcommon.widget.car.CarAnimationCallback;
import com.valrador.mdcommon.widget.car.CarView;
import com.valrador.mdcommon.widget.firework.FireworkManager;
import com.valrador.mdcommon.widget.firework.FireworkSeriesListener;
import com.valrador.meidou.R;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 大礼物动画实现类，目前支持两种动画：跑车，礼花
 *
 * 逻辑：
 * 1，计数，动画播放次数
 * 2，将所有通过参数传入的动画model插入队列。
 * 3，从队列中取出动画对象
 */
public class BigGiftAnimation {

    /**
     * The what-value that mHandler reacts to. The firework and car callbacks post the literal 1,
     * which equals this constant.
     */
    private static final int MSG_ANIMATION_END = 1;
    private static final String TAG = "BigGift";
    /**
     * Incremented once per added gift and only written to a log line.
     */
    private int count = 0;
    private Context mContext;
    private Queue mGiftQueue;
    Handler mHandler;
    FrameLayout container;
    private FireworkManager fireworkLogic;
    private CarView carView;
    private int layoutWidth;
    private int layoutHeight;
    private boolean isPlaying;

    public BigGiftAnimation(FrameLayout contain, int w, int h) {
        container = contain;
        mContext = container.getContext();
        mGiftQueue = new LinkedBlockingQueue();
        // A Handler built without a Looper binds to the thread constructing this object, so every
        // end callback is processed there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ANIMATION_END:
                        onAnimationEnd();
                        break;
                    default:
                        break;
                }
            }
        };
        isPlaying = false;
        // The car view spans the full width and two-thirds of the height. For example, h = 900
        // gives a view 600 pixels tall.
        carView = getCarView(w, h * 2 / 3);
        fireworkLogic = new FireworkManager(contain, w, h);
        fireworkLogic.setListener(new FireworkSeriesListener() {
            @Override
            public void onAnimalStart() {
            }

            @Override
            public void onAnimalEnd() {
                // Posting instead of calling onAnimationEnd directly lets the firework listener
                // return before the next gift is started.
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Lazily creates the single CarView. Later calls return that same instance and ignore w and h.
     */
    private CarView getCarView(int w, int h) {
        if (carView == null) {
            carView = new CarView(mContext);
            carView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
        return carView;
    }

    /**
     * With an empty queue, playback stops and the container is emptied. Otherwise the next model
     * is started right away, with isPlaying still true.
     */
    final void onAnimationEnd() {
        if (mGiftQueue.size() == 0){
            isPlaying = false;
            container.removeAllViews();
        } else {
            playAnimation();
        }
    }

    public void addGiftAnim(GiftAnimationModel model) {
        count++;
        mGiftQueue.add(model);
        // While an animation is running, the new model just waits in the queue for onAnimationEnd
        // to pick it up.
        if (!isPlaying) {
            playAnimation();
        }
    }

    public void playAnimation() {
        layoutWidth = container.getWidth();
        layoutHeight = container.getHeight();
        // poll returns null on an empty queue, and in that case nothing is changed.
        GiftAnimationModel model = (GiftAnimationModel) mGiftQueue.poll();
        if (model != null) {
            isPlaying = true;
            // Clears whatever the previous animation left before the next view is added.
            container.removeAllViews();
            Log.d(TAG, "playnum:" + count);
            Log.d(TAG, "info=:" + model.toStr());
            String name = model.getGiftName();
            if (name.equals("跑车")) {
                carView.setTitle(R.drawable.ic_xing, model.getNick() + " 送了" + name);
                container.addView(carView);
                carView.start(model.getGiftNum(), new CarAnimationCallback() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mHandler.sendEmptyMessage(1);
                    }
                });
            } else if (name.equals("礼花")) {
                fireworkLogic.setTitle(R.drawable.ic_xing, model.getNick() + "送了" + name);
                // The gift count is handed to the firework manager as its pending count before the
                // show starts.
                fireworkLogic.setPendingCount(model.getGiftNum());
                fireworkLogic.startShow();
            } else {
                // A name with no matching animation still posts the end message, so the queue
                // moves on to the next model.
                mHandler.sendEmptyMessage(MSG_ANIMATION_END);
            }
        }
    }
}
