/*
 * Volley success listener for string requests. It passes the body with the request id to
 * ResultCallback; on null it shows a toast and reports to FailureCallback instead. Either way it
 * closes the waiting dialog that sendRequest may have shown.
 */
package com.valrador.meidou.utils;

import android.widget.Toast;

import com.android.volley.Response;
import com.valrador.meidou.widget.WaitingAnimationDialog;

class StringResponseListener implements Response.Listener<String> {
	final VolleyHelper helper;
	final  int requestId;
	StringResponseListener(VolleyHelper helper,int requestId){
		this.helper = helper;
		this.requestId = requestId;
	}

	public void handleResponse(String jsonString) {
		if (jsonString != null) {
			if (helper.resultCallback != null) {
				// toString on a String returns that same string, so the body is passed unchanged.
				helper.resultCallback.onResult(requestId, jsonString.toString());
			}
			Logger.logInfo("http", "response=\r\n" + jsonString);
		} else {
			AppUtils.showToast(helper.context, "网络出错, Response is null!",Toast.LENGTH_SHORT);
			if (helper.failureCallback != null) {
				helper.failureCallback.onFailure(requestId,"response is null");
			}
			Logger.logInfo("http", "response==null");
		}
		WaitingAnimationDialog.close();
	}

	@Override
	public void onResponse(String jsonString) {
		handleResponse(jsonString);
	}
}
