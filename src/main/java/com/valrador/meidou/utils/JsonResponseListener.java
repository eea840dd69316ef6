/*
 * Volley success listener for JSON requests. It passes the response text with the request id to
 * the helper's ResultCallback; on a null response it shows a toast and reports to FailureCallback
 * instead. The shared waiting dialog is closed on both branches, matching the show in
 * VolleyHelper.sendRequest.
 */
package com.valrador.meidou.utils;

import android.widget.Toast;

import com.android.volley.Response;
import com.valrador.meidou.widget.WaitingAnimationDialog;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {
	final VolleyHelper helper;
	final int requestId;

	JsonResponseListener(VolleyHelper helper,int requestId) {
		this.helper = helper;
		this.requestId = requestId;
	}

	public void handleResponse(JSONObject jsonObject) {
		if (jsonObject != null) {
			String jsonString = jsonObject.toString();
			if (helper.resultCallback != null) {
				helper.resultCallback.onResult(requestId,jsonObject.toString());
			}
			Logger.logInfo("http", "response=\r\n" + jsonString);
		} else {
			AppUtils.showToast(helper.context, "网络出错, Response is null!",Toast.LENGTH_SHORT);
			Logger.logInfo("http", "response==null");
			if (helper.failureCallback != null) {
				helper.failureCallback.onFailure(requestId,"response is null");
			}
		}
		// close runs even when sendRequest did not show the dialog.
		WaitingAnimationDialog.close();
	}

	@Override
	public void onResponse(JSONObject jsonObject) {
		handleResponse(jsonObject);
	}

}
