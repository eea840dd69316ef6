/*
 * Consumes every touch event on the view it is attached to by returning true, so that view's own
 * touch handling never runs.
 */
package com.valrador.meidou.home;

import android.view.MotionEvent;
import android.view.View;

class HomeActivityTouchListener implements View.OnTouchListener {
	final HomeActivity activity;

	HomeActivityTouchListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
