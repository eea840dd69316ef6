/*
 * Handles the end of the diver crossing by setting launchReady, which frees the waiting launch
 * worker. Once no plays remain, it stops the bob and notifies the callback.
 */
package com.valrador.mdcommon.widget.shipview;

import android.animation.Animator;

class DiverExitListener implements Animator.AnimatorListener {

	final ShipView shipView;
	
	DiverExitListener(ShipView shipView){
		this.shipView = shipView;
	}
	@Override
	public void onAnimationCancel(Animator arg0) {}

	@Override
	public void onAnimationEnd(Animator animator) {
		shipView.launchReady = true;
		if (shipView.remaining == 0) {
			shipView.stopIdleAnimation();
			shipView.callback.onAnimationEnd(animator);
		}
	}

	@Override
	public void onAnimationRepeat(Animator arg0) {}

	@Override
	public void onAnimationStart(Animator arg0) {}
	
}
