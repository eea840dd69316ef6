/*
 * Shows common and free gifts in a set of row layouts. Each gift slides in from the left, pulses
 * its count badge, and slides out to the right about a second later. Row visibility is the only
 * lock: INVISIBLE rows are free and VISIBLE rows are busy. addGiftAnim queues and tries to play,
 * and every row freed by hideAnimation calls playAnimation again, so queued gifts wait for a row
 * instead of being dropped. Rows must be registered through addItem. With none registered, gifts
 * stay queued.
 */
package com.valrador.meidou.av.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.valrador.meidou.R;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数量最多的礼物动画，在小礼物里播放
 * 逻辑：
 * 1，对于每一个动画对象，不能丢弃
 * 2，malloc: 添加在队列里，等待播放。
 * 3，free：当道具播放完毕的时候移除并且继续播放下一个
 */
public class SmallGiftAnimation {

    private static final String TAG = "Animation";
    private int count = 0;
    private Queue mGiftQueue;
    /**
     * Three is only the starting capacity. The list grows with each addItem call.
     */
    ArrayList<LinearLayout> items;

    DisplayImageOptions mOptions;


    public SmallGiftAnimation() {
        items = new ArrayList<LinearLayout>(3);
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
    }

    /**
     * Returns the first INVISIBLE row in registration order, or null when none is. A row set to
     * GONE is never chosen.
     */
    private ViewGroup findAvailableItem() {
        for (LinearLayout item : items) {
            if (item.getVisibility() == View.INVISIBLE) {
                return item;
            }
        }
        return null;
    }

    /**
     * Starts at most one gift per call. With two rows and three quick adds, the first two take
     * rows and the third waits until a hide finishes.
     */
    final void playAnimation() {
        ViewGroup item = findAvailableItem();
        if (item == null) {
            //无可用元素，等待所有的元素播放完整以后才能播放
        } else if (mGiftQueue.size() == 0) {
            //没有要播放的动画
        } else {
            GiftAnimationModel targetModel = (GiftAnimationModel) mGiftQueue.poll();
            setItemElements(item, targetModel);
            showAnimation(item);
        }
    }

    /**
     * Grows the badge from scale 0 to 2 in 200 ms, then shrinks it from 2 to 1 in 200 ms, about
     * 400 ms in total.
     */
    final void startAnimal(ImageView view) {
        ObjectAnimator xGrowAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 2);
        xGrowAnimator.setDuration(200);
        ObjectAnimator yGrowAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 2);
        yGrowAnimator.setDuration(200);
        ObjectAnimator xShrinkAnimator = ObjectAnimator.ofFloat(view, "scaleX", 2, 1);
        xShrinkAnimator.setDuration(200);
        ObjectAnimator yShrinkAnimator = ObjectAnimator.ofFloat(view, "scaleY", 2, 1);
        yShrinkAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xGrowAnimator).with(yGrowAnimator);
        // after(xGrowAnimator) chains the shrink pair to begin once the grow pair has ended.
        animatorSet.play(xShrinkAnimator).with(yShrinkAnimator).after(xGrowAnimator);
        animatorSet.start();
        view.setVisibility(View.VISIBLE);
    }

    public void addGiftAnim(GiftAnimationModel model) {
        mGiftQueue.add(model);
        playAnimation();
    }

    public void addItem(LinearLayout item) {
        // A row counts as free only while INVISIBLE, so it is marked free as it is registered.
        item.setVisibility(View.INVISIBLE);
        items.add(item);
    }

    /**
     * Only visible rows are animated. The end listener restores translation and alpha so the next
     * slide-in starts from the resting position. The row is made INVISIBLE before playAnimation so
     * that this same row can take the next queued gift.
     */
    void hideAnimation(final ViewGroup item) {
        // The resting offset is captured before the slide moves the row.
        final float x = item.getTranslationX();
        final float w = item.getWidth();
        if (item.getVisibility() == View.VISIBLE) {
            item.animate()
                    .alpha(0)
                    .translationX(w)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            item.setTranslationX(x);
                            item.setAlpha(1.0f);
                            item.setVisibility(View.INVISIBLE);
                            playAnimation();
                        }
                    });
        }
    }


    void setItemElements(ViewGroup item, GiftAnimationModel targetModel) {
        ImageView avatar = (ImageView) item.findViewById(R.id.avatar);
        TextView nick = (TextView) item.findViewById(R.id.nick_name);
        TextView gift_desc = (TextView) item.findViewById(R.id.gift_desc);
        TextView gift_num = (TextView) item.findViewById(R.id.gift_num);
        ImageView giftIcon = (ImageView) item.findViewById(R.id.gift_icon);
        ImageView gift_num_Img = (ImageView) item.findViewById(R.id.gift_num_Img);
        nick.setText(targetModel.getNick());
        gift_desc.setText("送了" + targetModel.getGiftName());
        // The tag holds the gift count, boxed as an Integer.
        gift_num_Img.setTag(targetModel.getGiftNum());

        // A badge image is assigned only for counts 1, 10, 99 and 520. Any other count leaves the
        // drawable the badge already had.
        if (targetModel.getGiftNum() == 1) {
            gift_num_Img.setImageDrawable(item.getContext().getResources().getDrawable(R.drawable.gift_number_1));
        } else if (targetModel.getGiftNum() == 10) {
            gift_num_Img.setImageDrawable(item.getContext().getResources().getDrawable(R.drawable.gift_number_10));
        } else if (targetModel.getGiftNum() == 99) {
            gift_num_Img.setImageDrawable(item.getContext().getResources().getDrawable(R.drawable.gift_number_99));
        } else if (targetModel.getGiftNum() == 520) {
            gift_num_Img.setImageDrawable(item.getContext().getResources().getDrawable(R.drawable.gift_number_520));
        }
        // Both images use the portrait placeholder while loading, for an empty URI and on failure.
        ImageLoader.getInstance().displayImage(targetModel.getAvatar(), avatar, mOptions);
        ImageLoader.getInstance().displayImage(targetModel.getGiftIcon(), giftIcon, mOptions);
    }

    // 从左侧滑入显示
    void showAnimation(final ViewGroup item) {

        final float x = item.getTranslationX();
        final float w = item.getWidth();

        // A row that is already visible is left alone, so a busy row is never restarted.
        if (item.getVisibility() != View.VISIBLE) {
            item.setTranslationX(0 - w);
            item.animate()
                    .translationX(x)
                    .setDuration(200)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //在1秒以后再执行隐藏的动作

                            ImageView gift_num = (ImageView) item.findViewById(R.id.gift_num_Img);
                            startAnimal(gift_num);

                            item.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideAnimation(item);
                                }
                            }, 1000);

                        }
                    });
            // Marked visible right away instead of when the slide ends, so a second add during the
            // slide sees this row as busy and does not reuse it.
            item.setVisibility(View.VISIBLE);
        }
    }
}
