/*
 * Cancel button of the logout dialog: closes the dialog and leaves the account untouched.
 */
package com.valrador.meidou.settings;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SetingActivity activity;

	CancelClickListener(final SetingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.logoutDialog.dismiss();
	}
}
