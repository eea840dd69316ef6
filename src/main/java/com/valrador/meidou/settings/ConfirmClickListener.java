/*
 * Confirm button of the logout dialog: closes the dialog before logout2 clears the account and
 * finishes the activity.
 */
package com.valrador.meidou.settings;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final SetingActivity activity;

	ConfirmClickListener(final SetingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.logoutDialog.dismiss();
		activity.logout2();
	}

}
