package com.valrador.mdcommon.widget.car;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrador.mdcommon.DrawableRes;
import com.valrador.mdcommon.IdRes;
import com.valrador.mdcommon.LayoutRes;
import com.valrador.mdcommon.util.BitmapUtil;

/**
 * Plays the sports-car gift: the car drives in from the right edge and out at the left, once per
 * gift, its two wheel frames alternating as it goes.
 */
public class CarView extends RelativeLayout {
	private static final long DRIVE_DURATION = 3000L;
	private static final long FRAME_DURATION = 150L;

	private TextView titleText;
	private ImageView carImage;
	private Bitmap[] wheelFrames;

	public CarView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(LayoutRes.layout_carview, this);
		titleText = (TextView) findViewById(IdRes.giftTitle);
		carImage = (ImageView) findViewById(IdRes.giftImg);
		wheelFrames = new Bitmap[]{
				BitmapUtil.decodeResource(context, DrawableRes.ic_che1),
				BitmapUtil.decodeResource(context, DrawableRes.ic_che2)};
		carImage.setImageBitmap(wheelFrames[0]);
	}

	/**
	 * The icon sits left of the title text.
	 */
	public void setTitle(int iconRes, String title) {
		titleText.setText(title);
		titleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(iconRes), null, null, null);
	}

	/**
	 * Drives times runs back to back. The callback's start fires with the first run and its end
	 * after the last one.
	 */
	public void start(int times, final CarAnimationCallback callback) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		float width = lp != null && lp.width > 0 ? lp.width : getResources().getDisplayMetrics().widthPixels;
		ObjectAnimator drive = ObjectAnimator.ofFloat(carImage, "translationX", width, -width);
		drive.setDuration(DRIVE_DURATION);
		drive.setRepeatCount(times - 1);
		drive.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int frame = (int) (animation.getCurrentPlayTime() / FRAME_DURATION) % wheelFrames.length;
				carImage.setImageBitmap(wheelFrames[frame]);
			}
		});
		drive.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				callback.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				callback.onAnimationEnd(animation);
			}
		});
		drive.start();
	}
}
