/*
 * Notified when each ship entry starts and when the last queued exit ends.
 */
package com.valrador.mdcommon.widget.shipview;

import android.animation.Animator;

public interface ShipAnimationCallback {
	void onAnimationEnd(Animator anim);
	void onAnimationStart(Animator anim);
}
