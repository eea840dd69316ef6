package com.valrador.mdcommon.widget.shipview;

import android.animation.Animator;

/**
 * Ends the endless bob once the ship has left: launchReady is set again by the exit listeners, so
 * the first repeat after that sends 258.
 */
class BobAnimationListener implements Animator.AnimatorListener {

	final ShipView shipView;

	BobAnimationListener(ShipView shipView) {
		this.shipView = shipView;
	}

	@Override
	public void onAnimationCancel(Animator arg0) {}

	@Override
	public void onAnimationEnd(Animator arg0) {}

	@Override
	public void onAnimationRepeat(Animator animator) {
		if (shipView.launchReady) {
			shipView.handler.sendEmptyMessage(258);
		}
	}

	@Override
	public void onAnimationStart(Animator arg0) {}
}
