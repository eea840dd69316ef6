/*
 * Plays site gifts one at a time in a LinearLayout, using a single reused ShipView. addGiftAnim
 * queues a model and starts it if idle. The ship's end callback calls animationEnd directly, which
 * plays the next model or removes the ship and clears isPlaying. The host performer given at
 * construction decides whether each message is shown as sent or received.
 */
package com.valrador.meidou.av.anim;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.valrador.mdcommon.widget.shipview.ShipAnimationCallback;
import com.valrador.mdcommon.widget.shipview.ShipView;
import com.valrador.meidou.R;
import com.valrador.meidou.domain.LiveRoomApi;
import com.valrador.meidou.domain.User;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 站点礼物动画控制类
 * <p/>
 * 逻辑：
 * 1，计数，动画播放次数
 * 2，将所有通过参数传入的动画model插入队列。
 * 3，从队列中取出动画对象
 */
public class SiteGiftAnimation {

    private static final String TAG = SiteGiftAnimation.class.getSimpleName();
    private int count = 0;
    boolean isPlaying;
    private LiveRoomApi.PerformerBean mHost;
    private Queue mGiftQueue;
    private LinearLayout mLayout;
    private ShipView shipView;

    DisplayImageOptions mOptions;


    public SiteGiftAnimation(LinearLayout layout, LiveRoomApi.PerformerBean host) {
        mHost = host;
        mGiftQueue = new LinkedBlockingQueue();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_portrait)
                .showImageForEmptyUri(R.drawable.icon_portrait)
                .showImageOnFail(R.drawable.icon_portrait)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mLayout = layout;
        shipView = getShipView(mLayout.getContext());
    }

    /**
     * With an empty queue, the ship is detached and playback stops. Otherwise the next model
     * replaces the ship's content and relaunches it.
     */
    final void animationEnd() {
        if (mGiftQueue.size() == 0) {
            isPlaying = false;
            mLayout.removeView(shipView);
        } else {
            playAnimation();
        }
    }

    private ShipView getShipView(Context context) {
        if (shipView == null) {
            shipView = new ShipView(context);
            // Match-parent in both directions, set once. The same view is detached and re-added
            // for every gift.
            shipView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return shipView;
    }

    private void playAnimation() {
        GiftAnimationModel model = (GiftAnimationModel) mGiftQueue.poll();
        if (model != null) {
            isPlaying = true;
            // Removes every child of the layout, not just the ship, before the ship is added back.
            mLayout.removeAllViews();
            User from = model.getFrom();
            User to = model.getTo();
            int giftNum = model.getGiftNum();
            String nick = from.getNickName();
            String toNick = to.getNickName();
            String giftName = model.getGiftName();
            // send is false only when the receiver's id equals the host's id. Both ids are
            // compared as strings, so host 42 and receiver 42 give false.
            boolean send = String.valueOf(mHost.getUserId()).equals(String.valueOf(to.getUserId())) ? false : true;
            shipView.setMessage(send, nick, toNick, giftNum, giftName, model.getGiftIcon());
            mLayout.addView(shipView);
            // The gift count goes to the ship launch, and the end callback drives the queue
            // forward.
            shipView.startLaunch(giftNum, new ShipAnimationCallback() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationEnd();
                }
            });
        }
    }

    public void addGiftAnim(GiftAnimationModel model) {
        count++;
        mGiftQueue.add(model);
        // The same guard as in the big animation: while the ship is flying, new gifts only wait in
        // the queue.
        if (!isPlaying) {
            playAnimation();
        }
    }
}
