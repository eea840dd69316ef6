/*
 * Plays a gift banner: a ship with a title slides in, bobs, waits, and slides out to the right, or
 * in diver mode a diver panel crosses the view instead. startLaunch queues one ShipLaunchTask per
 * play on a one-thread executor. Each task posts a message to ShipViewHandler and blocks until an
 * exit listener sets launchReady, so plays never overlap. The listeners chain the steps: the end
 * of the entry schedules the slide two seconds later, and an exit end stops the bob and calls the
 * callback once remaining is zero. setMessage picks diver mode and the text, so it should come
 * before a launch.
 */
package com.valrador.mdcommon.widget.shipview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrador.mdcommon.DimenRes;
import com.valrador.mdcommon.DrawableRes;
import com.valrador.mdcommon.IdRes;
import com.valrador.mdcommon.LayoutRes;
import com.valrador.mdcommon.util.BitmapUtil;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShipView extends RelativeLayout {
	private final static String TAG = ShipView.class.getSimpleName();
	
	private Context context;
	private LinearLayout shipLayout;
	private TextView titleText;
	
	private FrameLayout diverLayout;
	private ImageView diverImage;
	private TextView diverTitle;
	
	private ObjectAnimator entryAnimator;	// 入场动画
	private ObjectAnimator slideAnimator;	// 离场动画
	private ObjectAnimator idleAnimator;
	/**
	 * Package-private so that ShipViewHandler can end it when message 258 arrives.
	 */
	ObjectAnimator bobAnimator;		// 忽上忽下的颠簸动画
	// 循环任务
	private Runnable launchTask = new ShipLaunchTask(this);
	ShipAnimationCallback callback;
	/**
	 * A single thread makes the queued tasks run one after another. onAttachedToWindow replaces it
	 * if a detach has shut it down.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	
	private PropertyValuesHolder alphaValues;
	
	private float viewWidth;
	private float viewHeight;
	private ImageView shipImage;
	private ImageView waveImage1;
	private ImageView waveImage2;
	private ImageView waveSmallImage;
	private ImageView waveRightImage;
	/**
	 * Volatile because the worker thread spins on it while the animation listeners set it.
	 */
	volatile boolean launchReady = true;
	private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>(); 

	private boolean diverMode = false;

	public ShipView(Context context) {
		super(context);
		init(context, null, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.layout_shipview, this);
		shipLayout = (LinearLayout) findViewById(IdRes.shipViewLayout);
		titleText = (TextView) findViewById(IdRes.title);
		shipImage = (ImageView) findViewById(IdRes.chuan);
		waveImage1 = (ImageView) findViewById(IdRes.langhua_1);
		waveImage2 = (ImageView) findViewById(IdRes.langhua_2);
		waveSmallImage = (ImageView) findViewById(IdRes.langhua_small);
		waveRightImage = (ImageView) findViewById(IdRes.langhua_you);
		// All five ship and wave bitmaps are decoded into the cache before they are assigned to
		// the image views.
		setResMap(DrawableRes.chuan);
		setResMap(DrawableRes.langhua_1);
		setResMap(DrawableRes.langhua_2);
		setResMap(DrawableRes.langhua_small);
		setResMap(DrawableRes.langhua_you);
		shipImage.setImageBitmap(getBitmap(DrawableRes.chuan));
		waveImage1.setImageBitmap(getBitmap(DrawableRes.langhua_1));
		waveImage2.setImageBitmap(getBitmap(DrawableRes.langhua_2));
		waveSmallImage.setImageBitmap(getBitmap(DrawableRes.langhua_small));
		waveRightImage.setImageBitmap(getBitmap(DrawableRes.langhua_you));
		
		diverLayout = (FrameLayout) findViewById(IdRes.diverLayout);
		diverImage = (ImageView) findViewById(IdRes.diverImg);
		diverTitle = (TextView) findViewById(IdRes.diverTitle);
	}
	
	// 入场开始后的待机动画
	final void startBobAnimation() {
		if (bobAnimator == null) {
			// Built once. It rises by the ship height dimension and returns over 1.5 s, repeating
			// until stopIdleAnimation.
			bobAnimator = ObjectAnimator.ofFloat(shipLayout, "translationY", 
					0, -getResources().getDimension(DimenRes.ship_view_chuan_height), 0);
			bobAnimator.setDuration(1500L);
			bobAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			bobAnimator.addListener(new BobAnimationListener(this));
		}
		bobAnimator.start();
	}
	
	// 离开动画
	final void startSlideAnimation() {
		if (slideAnimator == null) {
			// The end value is fixed from shipLayout's width when the animator is first built, so
			// later size changes are ignored.
			slideAnimator = ObjectAnimator.ofFloat(shipLayout, "translationX", 0, shipLayout.getWidth());
			slideAnimator.setDuration(2000L);
			slideAnimator.addListener(new ShipExitListener(this));
		}
		slideAnimator.start();
		shipLayout.setVisibility(View.VISIBLE);
	}
	
	// 潜水员横穿动画
	private void startDiverAnimation() {
		// Example: margin 20, diver width 300 and viewWidth 1080 give fromX 320 and endX -1060,
		// crossing right to left. A new animator is made on each call.
		int fromX = (int) context.getResources().getDimension(DimenRes.shipview_margin_right) + diverLayout.getWidth();
		int endX = (int) (fromX - viewWidth - diverLayout.getWidth());
		ObjectAnimator diverAnimator = ObjectAnimator.ofFloat(diverLayout, "translationX", fromX, endX);
		diverAnimator.setDuration(7000L);
		diverAnimator.start();
		diverLayout.setVisibility(View.VISIBLE);
		// DiverExitListener acts only on the end event, which comes frames after start().
		diverAnimator.addListener(new DiverExitListener(this));
	}
	
	// 入场动画，潜水员模式下改为潜水员动画
	public void startEntryAnimation() {
		if (diverMode) {
			startDiverAnimation();
		} else {
			if (entryAnimator == null) {
				// Example: viewWidth 1080 and ship width 400 move the ship from -400 to 340, which
				// centers it. Like the slide, these values are fixed at first build.
				entryAnimator = ObjectAnimator.ofFloat(shipLayout, "translationX", 
						-shipLayout.getWidth(), (viewWidth - shipLayout.getWidth()) / 2);
				entryAnimator.setDuration(3000L);
				entryAnimator.addListener(new ShipEntryListener(this));
			}
			entryAnimator.start();
			shipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void stopIdleAnimation() {
		if (bobAnimator != null) {
			// end() after cancel() moves the animator to its last keyframe, 0, so the ship rests
			// at its base height.
			bobAnimator.cancel();
			bobAnimator.end();
		}
	}
	
	private PropertyValuesHolder getAlphaAnimal() {
		if (alphaValues == null) {
			alphaValues = PropertyValuesHolder.ofFloat("alpha",
					1.0f, 0f);
		}
		return alphaValues;
	}
	
	// 按次数依次播放
	int remaining;
	/**
	 * remaining grows by time, so startLaunch(3) with one play pending gives 4. The callback is
	 * replaced, so the latest caller gets every later notification. A time of 0 queues nothing.
	 */
	public void startLaunch(int time, ShipAnimationCallback callback) {
		this.callback = callback;
		this.remaining += time;
		for (int i = 0; i < time; i++) {
			executor.execute(launchTask);
		}
	}
		
	// 处理动画消息
	Handler handler = new ShipViewHandler(this);
	
	public void setMessage(boolean isDiverMode, String name1, String name2, int gift, String giftName, String giftNumber) {
		// Example: name1 "Al" gives name11 "  Al " with length 5. The first span covers 0–5, and
		// the second starts at 7, after the two characters "送了", and runs for name22's length.
		String name11 = "  " + name1 + " ";
		String name22 = " " +name2 + " ";
		String message = name11 + "送了" + name22 + "一艘" + giftName;
		
		this.diverMode = isDiverMode;
		if (this.diverMode) {
			SpannableString diverMessage = new SpannableString(message);
			diverMessage.setSpan(new ForegroundColorSpan(0xfffef477), 0, name11.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE );
			diverMessage.setSpan(new ForegroundColorSpan(0xfffef477), name11.length() + 2, name11.length() + 2 + name22.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE );
			diverTitle.setText(diverMessage);
		} else {
			titleText.setText(name11 + "送了一艘" + giftName);
			titleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DrawableRes.ic_xing), null, null, null);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// shutdown() still runs tasks queued before the detach, and new plays go to a fresh
		// executor.
		if (executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(1);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		executor.shutdown();
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Read by the entry and diver animations; it stays zero until the first measure pass.
		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();
	}
	
	/**
	 * Always decodes and replaces the entry, even when a live bitmap is already cached.
	 */
	public void setResMap(int resId) {
		Bitmap bitmap = BitmapUtil.decodeResource(getContext(), resId);
		bitmapCache .put(resId, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * If the entry is missing or cleared, it decodes and calls itself again, returning once the
	 * lookup finds a live reference.
	 */
	public Bitmap getBitmap(int resId) {
		if (bitmapCache.indexOfKey(resId) >= 0 && bitmapCache.get(resId).get() != null) {
			return bitmapCache.get(resId).get();
		} else {
			setResMap(resId);
			return getBitmap(resId);
		}
		
	}

}
