/*
 * Holds the gift catalog in one shared instance that is built on first use from the application
 * context. initGiftList sends a GET for the gift list, and the string response goes to
 * baseOperation. baseOperation parses the data array into Gift objects and refills mGiftList in
 * place, so callers of getGiftList see the new contents. It then sets mInitialized, which stops
 * later initGiftList calls from asking again. Only GET responses reach baseOperation; the
 * JSON-body path only logs.
 */
package com.valrador.meidou.av;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.valrador.mdcommon.util.HttpHelper2;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.domain.db.Gift;
import com.valrador.meidou.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftHelper {

	private static final String TAG = "GiftHelper";

	Context mContext;
	private boolean mInitialized;

	private static final int GET_GIFT_LIST = 1;

	private List<Gift> mGiftList;

	private static GiftHelper me;

	/**
	 * The application context is used, so the cached instance holds no activity.
	 */
	private GiftHelper(Context context) {
		mContext = context;
		mGiftList = new ArrayList<Gift>();
		mInitialized = false;
	}

	// GET sends the params in the query string, other methods send them as a JSON body
	private void request(int operationId, String url,
			final Map<String, String> params, int method) {

		Request<?> req;
		// Every request carries the headers from HttpHelper2.getHeaders, and each one is queued
		// with TAG on the app's shared request queue.
		if (method == Method.GET) {

			String url2 = HttpHelper2.appendParams(url, params);
			req = new StringRequest(method, url2,

			new Listener<String>() {

						@Override
						public void onResponse(String response) {
							Logger.logInfo("http",
									"onResponse=\r\n" + response);
							// operationId picks the parser; only GET_GIFT_LIST is handled.
							baseOperation(operationId, response);
						}

					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// Network errors are only logged, so mInitialized stays false and the
							// next initGiftList call asks again.
							Logger.logInfo("http",
									"VolleyError=\r\n" + error.toString());
						}
					}) {

				@Override
				public Map<String, String> getHeaders() {
					return HttpHelper2.getHeaders(mContext);
				}

			};

		} else {
			JSONObject jo = null;
			if (params != null) {
				// A null params map sends no body.
				jo = new JSONObject(params);
				Logger.logInfo("http", "url=" + url + "\r\n" + jo.toString()); 
			}

			req = new JsonObjectRequest(method, url, jo,

					new Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							Logger.logInfo("http",
									"onResponse=\r\n" + response.toString());
							 
						}

					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.logInfo("http",
									"VolleyError=\r\n" + error.toString());
						}
					}) {

				@Override
				public Map<String, String> getHeaders() {
					return HttpHelper2.getHeaders(mContext);
				}

			};
		}

		Logger.logInfo("http", "url=\r\n" + req.getUrl());

		MeidouApp.getInstance().addToRequestQueue(req, TAG);
	}

	final void baseOperation(int operationId, String response) {

		switch (operationId) {
		case GET_GIFT_LIST:
			try {

				JSONObject jo = new JSONObject(response);
				Logger.logInfo(TAG, " get gift list response " + response);
				// A missing "data" array throws before the list is cleared, so the previous gifts
				// stay in place.
				JSONArray jdata = jo.getJSONArray("data");
				// The list is cleared and refilled in place rather than replaced, so references
				// from getGiftList stay valid; if one item lacks a field, the gifts parsed before
				// it stay, mInitialized stays false, and a failure toast appears.
				mGiftList.clear();

				for (int i = 0; i < jdata.length(); i++) {
					JSONObject item = jdata.getJSONObject(i);
					Gift gift = new Gift();
					gift.setId(item.getString("_id"));
					gift.setName(item.getString("label"));
					gift.setIconUrl(item.getString("iconUrl"));
					gift.setContentUrl(item.getString("contentUrl"));
					gift.setPrice(item.getInt("price"));
					gift.setType(item.getString("type"));

					mGiftList.add(gift);
				}
				// Only a fully parsed response sets this, which makes later initGiftList calls
				// no-ops.
				mInitialized = true;

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, "获得礼物列表失败!", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Created on the first call; every later call returns the same instance.
	 */
	public static GiftHelper getInstance() {
		if (me == null) {
			me = new GiftHelper(MeidouApp.getInstance().getApplicationContext());
		}
		return me;
	}

	public List<Gift> getGiftList() {
		return mGiftList;
	}

	public void initGiftList() {
		if (!mInitialized) {
			request(GET_GIFT_LIST, "https://api.example/api/v1/pub/gifts", null, Method.GET);
		}
	}
}
