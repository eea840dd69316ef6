/*
 * Volley string request whose HTTP headers come from HttpHelper2, built from the owning
 * VolleyHelper's context.
 */
package com.valrador.meidou.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.valrador.mdcommon.util.HttpHelper2;

import java.util.Map;

class HeaderStringRequest extends StringRequest {

	final VolleyHelper helper;

	HeaderStringRequest(VolleyHelper helper,int method,String url, Response.Listener<String> listener,Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.helper = helper;
	}

	/**
	 * The headers are built on each call, so changes made after construction are picked up.
	 */
	@Override
	public Map<String, String> getHeaders() {
		return HttpHelper2.getHeaders(helper.context);
	}
}
