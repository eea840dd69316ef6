/*
 * Runs ShipView's animation steps on its handler thread: 256 starts the entry or diver crossing
 * together with the bob, 257 starts the slide-out, and 258 ends the bob.
 */
package com.valrador.mdcommon.widget.shipview;

import android.os.Handler;
import android.os.Message;

class ShipViewHandler extends Handler {
	final ShipView shipView;
	
	ShipViewHandler(ShipView shipView){
		this.shipView = shipView;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 256:
			shipView.startEntryAnimation();
			shipView.startBobAnimation();
			break;
		case 257:
			shipView.startSlideAnimation();
			break;
		case 258:
			shipView.bobAnimator.end();
		default:
			break;
		}
	}
}
