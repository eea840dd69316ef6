/*
 * Base class for dialogs, not itself a view, that sends the same kind of Volley requests as the
 * activity base; show binds it to an Activity and close releases it. request builds a GET
 * StringRequest with query parameters or a JsonObjectRequest with a JSON body. It adds headers
 * from HttpHelper2 using mContext and queues the request under TAG. Both listeners feed
 * baseOperation, which calls the operation callbacks only for a parsed rtn other than 30007 and
 * 30008. close cancels pending requests and clears both Activity references.
 */
package com.valrador.meidou.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.valrador.mdcommon.util.HttpHelper2;
import com.valrador.meidou.R;
import com.valrador.meidou.application.MeidouApp;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.NetworkUtil;
import com.valrador.meidou.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerDialog implements View.OnClickListener {

	//-------------------- All start -------------------------
	public final String TAG = getClass().getSimpleName();
	/**
	 * 有无网络
	 */
	private LinearLayout mLlNoNet;

	/**
	 * 当无网络的时候,点击刷新,重新请求编号
	 */
	private Request request;
	private Request requestTokenErrorSava;
	// Volley drops a finished request's listeners, so the retry builds the last request afresh.
	private Runnable resend;

	public Context mContext;
	public Activity mActivity;

	/**
	 * Must run before request or onClick, because getHeaders and the network check read mContext.
	 */
	public void show(Activity activity) {
		this.mContext = activity;
		this.mActivity = activity;
	}

	public void close() {
		// Cancels requests queued under TAG before clearing the references their header callbacks
		// read.
		MeidouApp.getInstance().cancelPendingRequests(TAG);
		mActivity = null;
		mContext = null;
	}

	/**
	 * 无网络 点击刷新
	 *
	 * @param v
	 */
	protected void OnClickCheckNetWork(View v) {
		switch (v.getId()) {
			case R.id.mLlNoNet:
				setErrorViewRequest();
				break;

			default:
				break;
		}
	}

	/**
	 * 普通点击处理
	 *
	 * @param v
	 */
	protected void OnClickNormal(View v) {

	}

	/**
	 * 基础操作
	 *
	 * @param viewID
	 * @param response
	 * @param obj
	 */
	final void baseOperation(int viewID, String response, Object obj) {
		//有网络
		hideErrorView();
		if (response != null) {
			int rtn = -1;
			try {
				JSONObject jsonObject = new JSONObject(response);
				rtn = jsonObject.getInt("rtn");
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.logError(TAG, e);
				operationError(viewID);
			}
			// An unparseable response (rtn -1) goes to the error callback only. 30007 and
			// 30008 are dropped without starting login, and no callback runs for them.
			if (rtn != -1 && rtn != 30007 && rtn != 30008) {
				operation(viewID, response, obj);
				operation(viewID, response);
			}
		} else {
			showToast("网络出错!");
			showErrorView();
			operationError(viewID);
		}
	}

	/**
	 * Called when a request has completed successfully
	 *
	 * @param viewID
	 * @param response
	 * @param obj
	 */
	public void operation(int viewID, String response, Object obj) {

	}

	/**
	 * Called when a request has completed successfully
	 *
	 * @param response
	 */
	abstract public void operation(int viewID, String response);

	/**
	 * 当发生了错误之后的操作
	 *
	 * @param viewID
	 */
	public void operationError(int viewID) {

	}

	//----------------- 网络请求-------------------
	public void request(final int viewID, final String url, final Map<String, String> params, final int method) {
		// Unlike the activity base, this short form passes showDialog as true, with obj null.
		request(viewID, url, params, method, null, true);
	}

	/**
	 * 网络请求
	 *
	 * @param viewID
	 * @param url
	 * @param params   列表
	 * @param obj      对象
	 * @param method   方法
	 */
	public void request(final int viewID, final String url, final Map<String, String> params, final int method, final Object obj, final boolean showDialog) {
		final Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Logger.logInfo("http", "Volley onResponse=" + url + "=" + response);
				baseOperation(viewID, response, obj);
			}
		};
		final Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Logger.logInfo("http", "Volley onResponse=" + url + "=" + jsonObject);
				// This base has no beforeOperation hook, so each JSON response goes straight to
				// baseOperation.
				baseOperation(viewID, jsonObject.toString(), obj);
			}
		};
		final Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.logInfo("http", "VolleyError=" + url + "=" + error.toString());
				// The toast text is fixed and leaves out the error message; operationError gets
				// only viewID.
				showToast("网络出错!");
				showErrorView();
				operationError(viewID);
			}
		};
		//5，判断方式 创建 request
		if (method == Request.Method.GET) {
			// For GET, params go into the query string and no body is sent.
			String mUrlParams = HttpHelper2.appendParams(url, params);
			//打印日志
			Logger.logInfo("http ", "url=" + mUrlParams);
			request = new StringRequest(method, mUrlParams, listener, errorListener) {
				@Override
				public Map<String, String> getHeaders() {

					return HttpHelper2.getHeaders(mContext);
				}
			};
		} else {
			JSONObject jsonObject = null;
			if (params != null) {
				// Each map entry becomes a string-valued JSON field; null params give a null body.
				jsonObject = new JSONObject(params);
				Logger.logInfo("http ", "url=" + url + "\r\njsonObject=" + jsonObject.toString());
			}
			//3,请求键值
			request = new JsonObjectRequest(method, url, jsonObject, jsonListener, errorListener) {
				@Override
				public Map<String, String> getHeaders() {
					return HttpHelper2.getHeaders(mContext);
				}
			};
		}
		// Re-running this rebuilds the listeners and the Request from the captured arguments and
		// replaces resend.
		resend = new Runnable() {
			@Override
			public void run() {
				request(viewID, url, params, method, obj, showDialog);
			}
		};
		//6,加入队列
		MeidouApp.getInstance().addToRequestQueue(request, TAG);
	}

	public void request(final int viewID, final String url, final Map<String, String> params, final int method, boolean showDialog) {
		request(viewID, url, params, method, null, showDialog);
	}

	/**
	 * 重新发送token出错时保存的请求
	 */
	protected void setErrorTokenSavaRequest() {
		if (requestTokenErrorSava != null) {
			MeidouApp.getInstance().enqueueRequest(requestTokenErrorSava);
		}
	}


	// ----------------------------- return -----------------------------//
	// 设置view
	protected void setErrorView() {

	}

	// 显示view
	protected void showErrorView() {
		if (null != mLlNoNet) {
			mLlNoNet.setVisibility(View.VISIBLE);
		}
	}


	// 隐藏view
	protected void hideErrorView() {
		if (mLlNoNet != null) {
			mLlNoNet.setVisibility(View.GONE);
		}

	}


	/**
	 * 设置无网络的请求
	 */
	protected void setErrorViewRequest() {
		// Does nothing until the first request has set resend.
		if (resend != null) {
			resend.run();
		}
	}


	//Dialog+++++++++++++++
	public void showToast(String str) {
		// Uses the application context, so toasts do not depend on show() having run; they are
		// skipped when no MeidouApp instance exists.
		if(MeidouApp.getInstance()!=null){
		ToastUtil.show(MeidouApp.getInstance(), str);
		}
	}


	//-----------------events-------------------------
	@Override
	public void onClick(View v) {
		// Runs for every click; only the retry below waits on the network check.
		OnClickNormal(v);
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
		} else {
			OnClickCheckNetWork(v);
		}

	}
}
