/*
 * Floats bubble images up through this RelativeLayout. addHeart builds an ImageView from a
 * randomly chosen cached bitmap, adds it at the bottom centre and runs a 2000 ms cubic Bezier move
 * with a fade. RemoveViewListener then takes the view out when the animation ends. init decodes
 * the six bitmaps into a soft-reference cache and sizes the shared layout params from the first
 * one. onMeasure records the size that the path end points and control points are computed from.
 */
package com.valrador.mdcommon.widget.loveeffect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrador.mdcommon.DrawableRes;
import com.valrador.mdcommon.util.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 点赞时从底部向上漂浮的气泡动画。
 */
public class LoveLayout extends RelativeLayout {
    private static final String TAG = LoveLayout.class.getSimpleName();
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Filled in init in the order linear, accelerate, decelerate, accelerate-decelerate;
     * createAnimator reads only index 1, the accelerate interpolator.
     */
    private Interpolator[] interpolators;
    /**
     * viewWidth and viewHeight are set only in onMeasure, so they stay 0 until the first measure
     * pass; every addHeart reads their current values.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Built once in init and handed to every bubble ImageView, so all bubbles share one size and
     * rule set.
     */
    private LayoutParams heartLayoutParams;
    private int heartWidth;
    private int heartHeight;
    private String[] bubbleResIds;
    private Random random = new Random();

    private final int minCount = 1;
    private final int animationDuration = 2000;//动画时长

    /**
     * Keys are resource ids as decimal strings. Soft references let the system clear bitmaps under
     * memory pressure, and getBitmap decodes them again when that happens.
     */
    private Map<String ,SoftReference<Bitmap>> bitmapCache = new HashMap<>();//简单内存缓存

    @TargetApi(21)
    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoveLayout(Context context) {
        super(context);
        init();
    }

    /**
     * 添加一个心形并播放动画
     */
    public void addHeart() {
        // The view is added before its animation starts, so it is already a child when the update
        // listener moves it and when RemoveViewListener removes it.
        ImageView iv = getHeartImg();
        addView(iv);
        startAnimation(iv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * 属性动画
     */
    private Animator createAnimator(View iv) {
        ValueAnimator flyValueAnimator = createValueAnimator(iv);
        //动画集合
        AnimatorSet animatorSet = new AnimatorSet();
        // The set holds one child. Its interpolator is applied to that child, so the fly animator
        // runs with accelerate easing instead of the ValueAnimator default.
        animatorSet.playSequentially(flyValueAnimator);
        animatorSet.setInterpolator(interpolators[1]);
        animatorSet.setTarget(iv);
        return animatorSet;
    }

    /**
     * 获取控制点
     */
    private PointF getStartPoint(int scale) {
        PointF p = new PointF();
        // Integer arithmetic: with viewWidth 1080 and heartWidth 100 this gives 490 - 100 = 390,
        // left of centre. Both control points share this x, and the scale argument does not enter
        // the result.
        p.x = (viewWidth - heartWidth) / 2 - heartWidth;
        // Random.nextInt needs a positive bound, so this must run after the layout has been
        // measured with a non-zero height. Each control point gets its own random y in [0,
        // viewHeight).
        p.y = random.nextInt(viewHeight);
        return p;
    }

    private Bitmap getBitmap(String resid){
        // If the soft reference was cleared, the bitmap is decoded again, which replaces the map
        // entry, and then it is read back. The key must already have been put by
        // loadBubbleDrawables, or the map lookup returns null.
        if(bitmapCache.get(resid).get()==null) {
            setLoveDrawable(resid);
        }
        return bitmapCache.get(resid).get();
    }

    private void setLoveDrawable(String resid) {
        // The string key is parsed back into the int resource id; a non-numeric key would throw
        // NumberFormatException.
        int id=Integer.parseInt(resid);
        Bitmap bitmap=BitmapUtil.decodeResource(getContext(),id);
        SoftReference<Bitmap> bsr=new SoftReference<Bitmap>(bitmap);
        bitmapCache.put(resid,bsr);
    }

    /**
     * 开始动画
     */
    private void startAnimation(ImageView iv) {
        Animator animator = createAnimator(iv);
        // One listener per bubble removes that bubble when its animation ends, so finished bubbles
        // do not pile up as children.
        animator.addListener(new RemoveViewListener(LoveLayout.this, iv));
        animator.start();
    }

    /**
     * 路径动画
     */
    private ValueAnimator createValueAnimator(View iv) {
        //初始化一个贝塞尔计算器，传入两个控制点
        BezierEvaluator evaluator = new BezierEvaluator(getStartPoint(2), getStartPoint(1));

        // Runs from bottom centre (viewWidth/2 - heartWidth/4, viewHeight) to a random x across
        // the width at the top edge, y 0. For example, width 1080 and heartWidth 100 give a start
        // x of 540 - 25 = 515.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(viewWidth / 2 - heartWidth / 4, viewHeight), new PointF(random.nextInt(getWidth()), 0));

        // Each frame, the update listener applies the evaluated point and the fading alpha to this
        // bubble.
        animator.addUpdateListener(new PositionUpdateListener(LoveLayout.this, iv));

        animator.setTarget(iv);
        animator.setDuration(animationDuration);
        return animator;
    }

    private void init() {
        // Must run before the bitmaps are read below. Since every constructor calls init, all six
        // resources are decoded when the layout is constructed.
        loadBubbleDrawables();

        //获取心形图片大小
        heartHeight = getBitmap(bubbleResIds[0]).getHeight();
        heartWidth = getBitmap(bubbleResIds[0]).getWidth();
        //设置心形居中于根视图的底部
        heartLayoutParams = new LayoutParams(heartWidth, heartHeight);
        heartLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        heartLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //并刚好处于屏幕之外
        heartLayoutParams.bottomMargin = -heartHeight;

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    private void loadBubbleDrawables() {
        bubbleResIds = new String[6];
        // Appending "" turns each int resource id into the string used as its cache key.
        bubbleResIds[0] = DrawableRes.bubble_blue+"";
        bubbleResIds[1] = DrawableRes.bubble_green+"";
        bubbleResIds[2] = DrawableRes.bubble_orange+"";
        bubbleResIds[3] = DrawableRes.bubble_pink+"";
        bubbleResIds[4] = DrawableRes.bubble_red+"";
        bubbleResIds[5] = DrawableRes.bubble_yellow+"";

        setLoveDrawable(bubbleResIds[0]);
        setLoveDrawable(bubbleResIds[1]);
        setLoveDrawable(bubbleResIds[2]);
        setLoveDrawable(bubbleResIds[3]);
        setLoveDrawable(bubbleResIds[4]);
        setLoveDrawable(bubbleResIds[5]);
    }

    private ImageView getHeartImg() {
        ImageView iv = new ImageView(getContext());

        // Picks one of the six bitmaps uniformly, index 0 to 5.
        iv.setImageBitmap(getBitmap(bubbleResIds[random.nextInt(bubbleResIds.length)]));

        iv.setLayoutParams(heartLayoutParams);
        return iv;
    }
}
