package com.valrador.mdcommon.widget.car;

import android.animation.Animator;

/**
 * Start fires when the first run begins; end fires once after the last run.
 */
public interface CarAnimationCallback {
	void onAnimationStart(Animator animation);
	void onAnimationEnd(Animator animation);
}
