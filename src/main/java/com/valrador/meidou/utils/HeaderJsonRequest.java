/*
 * Volley JSON request whose HTTP headers come from HttpHelper2, built from the owning
 * VolleyHelper's context.
 */
package com.valrador.meidou.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valrador.mdcommon.util.HttpHelper2;

import java.util.Map;

import org.json.JSONObject;

class HeaderJsonRequest extends JsonObjectRequest {

	final VolleyHelper helper;

	HeaderJsonRequest(VolleyHelper helper,int method, String url, JSONObject obj,	Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, obj, listener, errorListener);
		this.helper = helper;
	}

	/**
	 * Volley asks for headers when it sends the request, so they reflect the context's state at
	 * send time.
	 */
	@Override
	public Map<String, String> getHeaders() {
		return HttpHelper2.getHeaders(helper.context);
	}
}
