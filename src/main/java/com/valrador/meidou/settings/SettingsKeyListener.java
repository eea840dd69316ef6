/*
 * Closes the logout dialog through the activity when the back key is pressed. Returning false
 * leaves the event unconsumed, so the dialog's own key handling still runs.
 */
package com.valrador.meidou.settings;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsKeyListener implements DialogInterface.OnKeyListener {
	final SetingActivity activity;

	SettingsKeyListener(final SetingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				activity.dismissLogoutDialog();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
