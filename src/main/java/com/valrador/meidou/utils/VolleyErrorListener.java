/*
 * Volley error listener. It shows the error text in a toast, closes the waiting dialog, then
 * reports the same text with the request id to the helper's FailureCallback when one is set.
 */
package com.valrador.meidou.utils;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valrador.meidou.widget.WaitingAnimationDialog;

class VolleyErrorListener implements Response.ErrorListener {

	final VolleyHelper helper;
	final int requestId;

	VolleyErrorListener(VolleyHelper helper, int requestId) {
		this.helper = helper;
		this.requestId = requestId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppUtils.showToast(helper.context, "网络出错:" + error.toString() + "!",
				Toast.LENGTH_SHORT);
		WaitingAnimationDialog.close();
		Logger.logInfo("http", "VolleyError=\r\n" + error.toString());
		// Without a FailureCallback, the toast is the only sign of the failure.
		if (helper.failureCallback != null) {
			helper.failureCallback.onFailure(requestId, error.toString());
		}
	}
}
