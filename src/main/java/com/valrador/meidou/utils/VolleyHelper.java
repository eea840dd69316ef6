/*
 * Sends one HTTP request through the app's Volley queue and routes its outcome, tagged with the
 * caller's id, to this helper's ResultCallback or FailureCallback. GET sends the map as URL
 * parameters and gets text back. Other methods send the map as a JSON body and get a JSON object
 * back, which reaches ResultCallback as a string. The listeners read context and callbacks from
 * this helper when the response arrives.
 */
package com.valrador.meidou.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.valrador.mdcommon.util.HttpHelper2;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.widget.WaitingAnimationDialog;

import java.util.Map;

import org.json.JSONObject;

public class VolleyHelper {

	public final String TAG = "VolleyHelper";

	Context context;
	ResultCallback resultCallback;
	FailureCallback failureCallback;

	/**
	 * failureCallback stays null, so errors and null responses surface only as toasts.
	 */
	public VolleyHelper(Context context,ResultCallback resultCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
	}

	public VolleyHelper(Context context,ResultCallback resultCallback,	FailureCallback failureCallback) {
		this.context = context;
		this.resultCallback = resultCallback;
		this.failureCallback = failureCallback;
	}

	public void sendRequest(int callbackId, String urlString,Map<String, String> mapParams, int httpMethod, boolean showModalDialog) {

		if (showModalDialog) {
			// The dialog is closed by whichever listener handles the success or the error.
			WaitingAnimationDialog.show(context);
		}

		Response.Listener<String> listener1 = new StringResponseListener(this,callbackId);

		Response.Listener<JSONObject> listener2 = new JsonResponseListener(this, callbackId);

		Response.ErrorListener errorListener = new VolleyErrorListener(this,callbackId);

		Request<?> request = null;
		if (httpMethod == Request.Method.GET) {
			// StringRequest
			urlString = HttpHelper2.appendParams(urlString, mapParams);
			request = new HeaderStringRequest(this, httpMethod, urlString,	listener1, errorListener);
		} else {
			// JsonObjectRequest
			JSONObject jsonObject = null;
			// A null map sends the request with no JSON body.
			if (mapParams != null) {
				jsonObject = new JSONObject(mapParams);
			}
			request = new HeaderJsonRequest(this, httpMethod, urlString,jsonObject, listener2, errorListener);
		}
		Logger.logInfo("http", "url=\r\n" + urlString);
		// Every request is queued with the tag "VolleyHelper".
		MeidouApp.getInstance().addToRequestQueue(request, TAG);
	}

}
