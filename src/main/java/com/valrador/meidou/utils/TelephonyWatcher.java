/*
 * Handles telephony broadcasts. For an outgoing call it shows the dialled number in a toast. For
 * any other action it reads the current call state and calls the static listener when a call is
 * off hook.
 */
package com.valrador.meidou.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class TelephonyWatcher extends BroadcastReceiver {

	TelephonyManager telephonyManager;
	private Context context;
	/**
	 * Static, so the listener is shared by every receiver instance, including ones the system
	 * creates per broadcast. It stays until it is replaced; set it to null to stop the callbacks.
	 */
	private static OnConnectedListener callStateListener;

	public static void setCallStateListener(OnConnectedListener callStateListener) {
		TelephonyWatcher.callStateListener = callStateListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			String outGoingNumber = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			ToastUtil.show(this.context, "phone number is " + outGoingNumber);
		} else {
			telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Ringing and idle states are ignored.
			switch (telephonyManager.getCallState()) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				if (callStateListener!=null) {
					callStateListener.onConnected();
				}
				break;
			}
		}

	}

}
