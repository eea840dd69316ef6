/*
 * Runs the danmaku view of a live room: it builds one display context, attaches an empty parser so
 * the view starts with no items, and only then hands both to the view. Each incoming
 * DanmakuInfoApi becomes an item whose text starts with a placeholder covered by an image span.
 * The item keeps the info object so that mCacheStufferAdapter can later load the avatar or gift
 * icon and rebuild the text around the real bitmap. The landscape flag set through setOrientation
 * picks the layout: a level icon and gift wording in landscape, a portrait icon and "name:message"
 * otherwise. The lifecycle methods forward to the view, and onDestroy drops it so that late image
 * callbacks and add calls do nothing.
 */
package com.valrador.meidou.av.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.av.UserInfoDialog;
import com.valrador.meidou.domain.DanmakuInfoApi;
import com.valrador.meidou.utils.MessageType;
import com.valrador.meidou.utils.drawable.AvatarDrawable;
import com.valrador.meidou.widget.CircleImageDrawable;

import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.a.ab;
import master.flame.danmaku.a.ac;
import master.flame.danmaku.a.w;
import master.flame.danmaku.b.a.b_2;
import master.flame.danmaku.b.b.a.c;
import master.flame.danmaku.b.b.a.d;
import master.flame.danmaku.b.b.a.i;
import master.flame.danmaku.b.b.a.s;
import master.flame.danmaku.b.b.e;
import master.flame.danmaku.b.b.l;
import master.flame.danmaku.b.c.a_2;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuPresenter {

    /**
     * Set to null by onDestroy; the image callbacks and the add methods check it before use.
     */
    ab mDanmakuView;
    static final float TEXT_SIZE = 18f;
    int count = 0;
    private d mContext;
    private a_2 mParser;
    Context mActivity;
    /**
     * Size requested from the image loader, matching the 60x60 bounds given to every drawable
     * placed in a span.
     */
    ImageSize mImageSize = new ImageSize(60, 60);
    /**
     * Read both when an item is added and again when its image finishes loading, so a change in
     * between alters the rebuilt text.
     */
    private Boolean mIsOrientationLandScape = false;

    public DanmakuPresenter(Context activity, DanmakuView danmakuView) {
        mActivity = activity;
        this.mDanmakuView = danmakuView;
        initDanmaku();
    }

    /**
     * With a null stream, which is the only case initDanmaku passes, it returns a parser whose
     * parse yields an empty i, so the view starts with nothing queued. Otherwise a load failure is
     * only printed, and the parser is still built from whatever the loader holds.
     */
    private a_2 createParser(InputStream stream) {

        if (stream == null) {
            return new a_2() {
                @Override
                protected i parse() {
                    return new i();
                }
            };
        }

        master.flame.danmaku.b.a.a_2 loader = master.flame.danmaku.b.a.a.c.a(master.flame.danmaku.b.a.a.c.a);

        try {
            loader.a(stream);
        } catch (b_2 e) {
            e.printStackTrace();
        }

        a_2 parser = new master.flame.danmaku.b.c.a.b_2();
        parser.load(loader.a());
        return parser;
    }

    /**
     * Registered next to BackgroundCacheStuffer in initDanmaku. prepareDrawing acts only on items
     * whose d holds a DanmakuInfoApi. Gift messages load the gift icon and every other type loads
     * the avatar. An empty URL skips the load, so the drawable chosen when the item was added
     * stays in place.
     */
    private c mCacheStufferAdapter = new c() {
        private Drawable mDrawable;

        @Override
        public void prepareDrawing(final master.flame.danmaku.b.b.c danmaku, boolean fromWorkerThread) {
            if (danmaku.d != null) {
                if (danmaku.d instanceof DanmakuInfoApi) {
                    final DanmakuInfoApi api = (DanmakuInfoApi) danmaku.d;

                    // Compares the stored int type with an enum ordinal, so reordering MessageType
                    // changes which messages count as gifts.
                    if (api.getType() == MessageType.GIFT.ordinal()) {
                        if (!TextUtils.isEmpty(api.getGiftIconUrl())) {

                            ImageLoader.getInstance().loadImage(api.getGiftIconUrl(), mImageSize, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        CircleImageDrawable drawble = new CircleImageDrawable(loadedImage);
                                        drawble.setBounds(0, 0, 60, 60);
                                        // Gravity 2 leaves the leading placeholder free, so in
                                        // landscape the loaded gift icon appears only after the
                                        // recipient name.
                                        SpannableStringBuilder spannable = createSpannable(drawble, api, mIsOrientationLandScape ? 2 : 1);
                                        // The rebuilt text replaces the item's text in place, and
                                        // the same item is passed back to the view unless
                                        // onDestroy has already run.
                                        danmaku.b = spannable;
                                        if (mDanmakuView != null) {
                                            mDanmakuView.a(danmaku, false);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        if (!TextUtils.isEmpty(api.getAvatarUrl())) {
                            Log.d("Danmaku", "avatar:" + api.getAvatarUrl());
                            ImageLoader.getInstance().loadImage(api.getAvatarUrl(), mImageSize, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        AvatarDrawable avatarDrawable = new AvatarDrawable(loadedImage);
                                        avatarDrawable.setBounds(0, 0, 60, 60);
                                        // In landscape offset 0 holds the level icon, as for gifts.
                                        SpannableStringBuilder spannable = createSpannable(avatarDrawable, api, mIsOrientationLandScape ? 2 : 1);
                                        danmaku.b = spannable;
                                        if (mDanmakuView != null) {
                                            mDanmakuView.a(danmaku, false);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public void releaseResource(master.flame.danmaku.b.b.c danmaku) {
        }
    };

    /**
     * The text begins with the 8-character placeholder "bitmap01", which an ImageSpan draws over.
     * Gravity 1 lays the given drawable over it. In landscape a level span is also set on the same
     * range. Gift messages append "  nick送给toName", a second placeholder carrying the drawable,
     * and the count, so a gift number of 5 gives "  X5  ". Greeting messages throw all of this
     * away and keep only the message. In portrait the text is always the placeholder followed by
     * "nick:message".
     */
    final SpannableStringBuilder createSpannable(Drawable drawable, DanmakuInfoApi api, int gravity) {

        String star = "bitmap01";
        SpannableStringBuilder spannable = new SpannableStringBuilder(star);// 占位文本，由图片替换
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        // Any other gravity leaves the placeholder uncovered here, and only the landscape level
        // span below fills it.
        if (gravity == 1) {
            spannable.setSpan(span, 0, star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        if (mIsOrientationLandScape) {
            int position = R.drawable.level_1;
            if (api.getLevel() > 0) {
                // The level is used directly as the array index: level 3 reads levelDrawables[3],
                // and a level of 0 or below falls back to level_1.
                position = MeidouApp.levelDrawables[api.getLevel()];
            }
            Drawable levelDrawble = getResources().getDrawable(position);
            levelDrawble.setBounds(0, 0, 60, 60);
            ImageSpan levelSpan = new ImageSpan(levelDrawble, ImageSpan.ALIGN_BASELINE);// 等级
            spannable.setSpan(levelSpan, 0, star.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (api.getType() == MessageType.GIFT.ordinal()) {
                spannable.append("  " + api.getNickName() + "送给" + api.getToName());

                String starGift = "bitmap01";
                SpannableStringBuilder spannableGift = new SpannableStringBuilder(starGift);// 占位文本，由图片替换
                ImageSpan spanGift = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableGift.setSpan(spanGift, 0, starGift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableGift.append("  X" + api.getGiftNumber() + "  ");
                spannable.append(spannableGift);
            } else if (api.getType() == MessageType.GREETINGS.ordinal()) {
                // Starting a new builder drops the placeholder and the level span, so greetings
                // show as plain message text.
                spannable = new SpannableStringBuilder();
                spannable.append(api.getMessage());
            } else {
                spannable.append(api.getNickName() + ":" + api.getMessage());
            }
        } else {
            spannable.append(api.getNickName() + ":" + api.getMessage());
        }
        return spannable;
    }

    private Resources getResources() {
        return mActivity.getResources();
    }

    /**
     * Creates mContext even when no view was given. The parser, the callback, the click listener
     * and the final hand-off happen only when a view exists. Without a view mParser stays null,
     * but the add methods return before they would read it.
     */
    private void initDanmaku() {

        // 按弹幕类型设置最大行数
        SparseArray<Integer> maxLinesPair = new SparseArray<Integer>();
        maxLinesPair.put(1, 5);
        // 按弹幕类型设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, false);
        overlappingEnablePair.put(4, false);

        mContext = d.a();
        mContext.b(false).b(1.2f).a(1.0f)
                .a(new BackgroundCacheStuffer(mActivity), mCacheStufferAdapter)  // 缓存加载器
                .a(maxLinesPair).a(true)
                .c(true).a(overlappingEnablePair);

        if (mDanmakuView != null) {
            mParser = createParser(null);

            mDanmakuView.setCallback(new w() {
                @Override
                public void updateTimer(e timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.b.b.c danmaku) {

                }

                @Override
                public void prepared() {
                    // The view is told to proceed only after it reports itself prepared, not
                    // straight after the hand-off below.
                    mDanmakuView.c();
                }
            });

            // 点击弹幕
            mDanmakuView.setOnDanmakuClickListener(new ac() {
                @Override
                public void onDanmakuClick(l danmakus) {
                    Log.d("DFM", "onDanmakuClick danmakus size:" + danmakus.a());
                }

                @Override
                public void onDanmakuClick(master.flame.danmaku.b.b.c latest) {
                    Log.d("DFM", "onDanmakuClick text:" + latest.b);
                    // x gets the sender id only in addDanmaKuShowTextAndImage, so the user dialog
                    // is tied to items added that way.
                    if (latest.x != null){
                        UserInfoDialog dialog = new UserInfoDialog(mActivity, R.style.dialog);
                        dialog.setUserId(latest.x);
                        dialog.show();
                    }
                }
            });
            mDanmakuView.a(mParser, mContext);
            mDanmakuView.a(true);

        }
    }

    /**
     * Every DanmakuInfoApi entry point uses the text-and-image layout.
     */
    public void addDanmaku(DanmakuInfoApi info) {
        addDanmaKuShowTextAndImage(info);
    }

    /**
     * 添加文字和图片弹幕
     */
    public void addDanmaKuShowTextAndImage(DanmakuInfoApi info) {
        // Mutates the caller's object before the null checks, adding two leading spaces to the
        // name and two trailing spaces to the message. Passing the same object twice doubles the
        // padding.
        info.setNickName("  " + info.getNickName());
        info.setMessage(info.getMessage() + "  ");

        // A null item or a missing view drops the message silently.
        master.flame.danmaku.b.b.c danmaku = mContext.t.a(1);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }

        // A is reset to false and turned on only for landscape messages of type DANMAKU.
        // BackgroundCacheStuffer draws those with a bitmap background instead of the translucent
        // rounded box.
        danmaku.A = false;
        if (mIsOrientationLandScape) {
            int position = R.drawable.level_1;
            if (info.getLevel() > 0) {
                position = MeidouApp.levelDrawables[info.getLevel()];
            }
            Drawable drawable = getResources().getDrawable(position);
            drawable.setBounds(0, 0, 60, 60);
            SpannableStringBuilder spannable = createSpannable(drawable, info, 2);
            // prepareDrawing reads this to find the URLs and to rebuild the text.
            danmaku.d = info;// 存放弹幕信息，供加载图片时使用
            danmaku.b = spannable;
            if (info.getType() == MessageType.DANMAKU.ordinal()) {
                danmaku.A = true;
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_portrait);
            drawable.setBounds(0, 0, 60, 60);
            SpannableStringBuilder spannable = createSpannable(drawable, info, 1);
            danmaku.d = info;// 存放弹幕信息，供加载图片时使用
            danmaku.b = spannable;
        }
        // Concatenating with "" turns the id into the string the click listener passes to
        // UserInfoDialog.
        danmaku.x = info.getUserId() + "";

        danmaku.l = 2;
        danmaku.m = 1;
        danmaku.u = true;
        // 设置弹幕的显示时间
        danmaku.a = mDanmakuView.getCurrentTime() + 1200;
        // 设置字体的大小
        danmaku.j = TEXT_SIZE * (mParser.getDisplayer().g() - 0.6f);
        danmaku.e = -1;
        danmaku.h = 0;
        danmaku.i = 0;
        // 添加弹幕
        mDanmakuView.a(danmaku);
    }

    /**
     * 添加纯文字弹幕
     */
    public void addDanmakuShowText(DanmakuInfoApi info) {
        master.flame.danmaku.b.b.c danmaku = mContext.t.a(1);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // Plain string with no placeholder or spans; d and x are not assigned here.
        danmaku.b = " " + info.getNickName() + ":" + info.getMessage() + "  ";
        danmaku.l = 1;
        danmaku.m = 1;
        danmaku.u = true;
        // 设置弹幕的显示时间
        danmaku.a = mDanmakuView.getCurrentTime() + 1200;
        // 设置字体的大小
        danmaku.j = TEXT_SIZE * (mParser.getDisplayer().g() - 0.6f);
        danmaku.e = -1;
        danmaku.h = 0;
        danmaku.k = 0;
        // 添加弹幕
        mDanmakuView.a(danmaku);
    }

    /**
     * The message gets two trailing spaces here and two more in addDanmaKuShowTextAndImage, so it
     * ends with four.
     */
    public void addDanmaku(String mUserUrl, String nickName, String danmakaInfo) {
        DanmakuInfoApi info = new DanmakuInfoApi();
        info.setAvatarUrl(mUserUrl);
        info.setNickName(nickName);
        info.setMessage(danmakaInfo + "  ");
        addDanmaKuShowTextAndImage(info);
    }

    /**
     * 添加普通样式弹幕样式
     */
    public void addDanmaku(boolean drawImage) {

        DanmakuInfoApi info = new DanmakuInfoApi();
        info.setAvatarUrl("http://avatar.example/avatar.jpg");
        info.setNickName("  张三");
        info.setMessage("this is a message!  ");
        addDanmakuShowText(info);
    }

    /**
     * Paints the background behind each item before its text. measure forces l to 1 before the
     * superclass measures, overriding the 2 set in addDanmaKuShowTextAndImage.
     */
    static class BackgroundCacheStuffer extends s {

        final Paint paint = new Paint();
        private Context mContext;

        public BackgroundCacheStuffer(Context mContext) {
            this.mContext = mContext;

        }

        @Override
        public void drawBackground(master.flame.danmaku.b.b.c danmaku, Canvas canvas, float left, float top) {
            if (danmaku.A) {
                // The bitmap is decoded from resources on each call and drawn unscaled at the
                // item's top-left corner.
                Bitmap original = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_bj_heng);
                canvas.drawBitmap(original, left, top, paint);
            } else {
                // Alpha 0x40 is 64 of 255 on black, which gives a faint dark box.
                paint.setColor(0x40000000);
                RectF rectF = new RectF();
                rectF.left = left;
                rectF.right = danmaku.n;
                // The box is inset 20 from the top and 5 from o, and runs from left to n with
                // corner radius 30.
                rectF.top = top + 20;
                rectF.bottom = danmaku.o - 5;
                canvas.drawRoundRect(rectF, 30, 30, paint);
            }
        }

        @Override
        public void drawStroke(master.flame.danmaku.b.b.c danmaku, String content, Canvas canvas, float left, float top, Paint paint) {

        }

        @Override
        public void measure(master.flame.danmaku.b.b.c danmaku, TextPaint paint, boolean fromWorkerThread) {
            danmaku.l = 1;
            super.measure(danmaku, paint, fromWorkerThread);
        }
    }
    public void onResume() {
        if (mDanmakuView != null && mDanmakuView.a() && mDanmakuView.b()) {
            mDanmakuView.e();
        }
    }

    /**
     * After this the add methods, the image callbacks and the other lifecycle methods skip the
     * view.
     */
    public void onDestroy() {
        if (mDanmakuView != null) {
            mDanmakuView.f();
            mDanmakuView = null;
        }
    }

    public void onPause() {
        if (mDanmakuView != null && mDanmakuView.a()) {
            mDanmakuView.d();
        }
    }

    /**
     * Items already on screen keep their text; only later adds and image reloads use the new
     * value.
     */
    public void setOrientation(boolean isLandScape) {
        mIsOrientationLandScape = isLandScape;
    }
}
