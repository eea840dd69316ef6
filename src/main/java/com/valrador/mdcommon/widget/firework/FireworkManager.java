/*
 * Builds the fireworks overlay once and replays it for each show. startShow attaches a glow view
 * with the frame view over it, then playNext chains one ValueAnimator per burst, each end callback
 * starting the next, until played reaches pendingCount; then both views are detached and the
 * listener hears the end. played and pendingCount are the shared state, so setPendingCount and
 * setListener must come before startShow.
 */
package com.valrador.mdcommon.widget.firework;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.mdcommon.DrawableRes;
import com.valrador.mdcommon.IdRes;
import com.valrador.mdcommon.LayoutRes;

/**
 * Plays the fireworks gift in a container: a glow behind, then the pending number of bursts one
 * after another, each a burst frame set with a heart frame set over it. The listener hears the
 * start of the show and its end after the last burst.
 */
public class FireworkManager {
	/**
	 * Each frame shows for this long, so a burst of 10 frames runs 1200 ms.
	 */
	private static final long FRAME_DURATION = 120L;

	private final FrameLayout container;
	private final int width;
	private final int height;
	private final ResourceCache cache;
	private final View fireView;
	private final View glowView;
	private final ImageView burstImage;
	private final ImageView heartImage;
	private final TextView titleText;
	/**
	 * Four frame-id arrays each, taken in turn by burst number, so the fifth burst reuses the
	 * first sets.
	 */
	private final int[][] burstSets;
	private final int[][] heartSets;

	private FireworkSeriesListener listener;
	/**
	 * Bursts started in the current show; startShow resets it to 0.
	 */
	private int pendingCount;
	private int played;

	public FireworkManager(FrameLayout container, int w, int h) {
		this.container = container;
		this.width = w;
		this.height = h;
		Context context = container.getContext();
		cache = new ResourceCache(context);
		burstSets = new int[][]{cache.getFw1Ids(), cache.getFw2Ids(), cache.getFw3Ids(), cache.getFw4Ids()};
		heartSets = new int[][]{cache.getXin1Ids(), cache.getXin2Ids(), cache.getXin3Ids(), cache.getXin4Ids()};
		LayoutInflater inflater = LayoutInflater.from(context);
		fireView = inflater.inflate(LayoutRes.layout_firework_view, container, false);
		burstImage = (ImageView) fireView.findViewById(IdRes.fireBgImg1);
		heartImage = (ImageView) fireView.findViewById(IdRes.fireBgImg2);
		titleText = (TextView) fireView.findViewById(IdRes.titleTv);
		glowView = inflater.inflate(LayoutRes.layout_firework_guang, container, false);
		((ImageView) glowView.findViewById(IdRes.layout)).setImageBitmap(cache.getBitmap(DrawableRes.guang1_5));
	}

	public void setListener(FireworkSeriesListener listener) {
		this.listener = listener;
	}

	public void setTitle(int iconRes, String title) {
		titleText.setText(title);
		titleText.setCompoundDrawablesWithIntrinsicBounds(container.getResources().getDrawable(iconRes), null, null, null);
	}

	/**
	 * The number of bursts the next show plays.
	 */
	public void setPendingCount(int count) {
		pendingCount = count;
	}

	public void startShow() {
		played = 0;
		// The glow is added first so the burst view, added after it, draws on top; both take the
		// size given to the constructor.
		container.addView(glowView, new FrameLayout.LayoutParams(width, height));
		container.addView(fireView, new FrameLayout.LayoutParams(width, height));
		if (listener != null) {
			listener.onAnimalStart();
		}
		playNext();
	}

	final void playNext() {
		// With a pending count of 0 the views are added and removed at once, and the listener
		// hears start and then end.
		if (played >= pendingCount) {
			container.removeView(fireView);
			container.removeView(glowView);
			if (listener != null) {
				listener.onAnimalEnd();
			}
			return;
		}
		// played is read before the increment, so bursts 0 to 3 use sets 0 to 3 and burst 4 wraps
		// to set 0.
		final int[] bursts = burstSets[played % burstSets.length];
		final int[] hearts = heartSets[played % heartSets.length];
		played++;
		// The longer set gives the length: 12 burst and 8 heart frames run 12 frames over 1440 ms,
		// the heart holding its last frame for the final four.
		int frames = Math.max(bursts.length, hearts.length);
		ValueAnimator animator = ValueAnimator.ofInt(0, frames - 1);
		animator.setDuration(FRAME_DURATION * frames);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int frame = (Integer) animation.getAnimatedValue();
				burstImage.setImageBitmap(cache.getBitmap(bursts[Math.min(frame, bursts.length - 1)]));
				heartImage.setImageBitmap(cache.getBitmap(hearts[Math.min(frame, hearts.length - 1)]));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Starting the next burst from the end callback keeps bursts strictly one after
				// another with no timer.
				playNext();
			}
		});
		animator.start();
	}
}
