/*
 * Forwards the start of the ship's entry to the callback. When the entry ends, it posts message
 * 257 with a two-second delay, which starts the slide-out.
 */
package com.valrador.mdcommon.widget.shipview;

import android.animation.Animator;

class ShipEntryListener implements Animator.AnimatorListener {
	final ShipView shipView;
	
	ShipEntryListener(ShipView shipView){
		this.shipView = shipView;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {}

	@Override
	public void onAnimationEnd(Animator arg0) {
		shipView.handler.sendEmptyMessageDelayed(257, 2000);
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {}

	@Override
	public void onAnimationStart(Animator animator) {
		shipView.callback.onAnimationStart(animator);
	}
}
