/*
 * Base activity that sends Volley requests, passes every response through one shared handler to
 * subclass callbacks, and shows or hides a "no network" view. request builds a GET StringRequest
 * with the parameters in the URL, or a JsonObjectRequest with a JSON body for other methods. Both
 * take headers from HttpHelper2, are tagged with TAG and are queued through MeidouApp. Responses
 * go to baseOperation, which opens login on rtn 30007 or 30008 and otherwise calls both operation
 * overloads; errors show the error view and call operationError. The last request is kept as a
 * Runnable so a click on the error view can repeat it, and onDestroy cancels what is still queued
 * under TAG.
 */
package com.valrador.meidou.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.valrador.meidou.login.LoginDialogFragment;
import com.valrador.meidou.login.LoginLauncher;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.NetworkUtil;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.widget.WaitingAnimationDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerActivity extends BaseActivity implements View.OnClickListener {

    //-------------------- All start -------------------------
    public final String TAG = getClass().getSimpleName();
    /**
     * 有无网络
     */
    private LinearLayout mLlNoNet;
    /**
     * 有无数据
     */
    private LinearLayout mLlNoData;
    private View mTvNoData;

    /**
     * 当无网络的时候,点击刷新,重新请求编号
     */
    private Request request;
    private Request requestTokenErrorSava;
    // Volley drops a finished request's listeners, so the retry builds the last request afresh.
    private Runnable resend;

    public boolean DEBUG = false;

    Map<String, Object> params = new HashMap<>();


    /**
     * 这个方法是如果后台需要特殊处理,就客户端自行实现
     */
    public boolean beforeOperation(int viewID, String response, Object obj) {
        return false;
    }

    /**
     * 无网络 点击刷新
     *
     * @param v
     */
    protected void OnClickCheckNetWork(View v) {
        // Reached only from onClick after the network check passes; a click on the mLlNoNet view
        // replays the last request.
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
     * @param result
     * @param obj
     * @param showDialog
     */
    final void baseOperation(int viewID, String result, Object obj, boolean showDialog) {
        //有网络
        hideErrorView();
        // A null body shows the error view and reports "result == null" to operationError without
        // parsing.
        if (result != null) {
            // rtn stays -1 when the body is not JSON or has no integer "rtn". Since -1 is neither
            // 30007 nor 30008, such a response still reaches both operation callbacks. For
            // example, "{}" makes getInt throw, rtn stays -1 and operation runs.
            int rtn = -1;
            try {
                JSONObject jsonObject = new JSONObject(result);
                rtn = jsonObject.getInt("rtn");
                // 30007 and 30008 both open the login screen, and the check below then keeps the
                // success callbacks from running for them.
                switch (rtn) {
                    case 30007:
                        logout();
                        break;
                    case 30008:
                        logout();
                        break;

                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logError(TAG, e);
            }
            if (rtn != 30007 && rtn != 30008) {
                // Both overloads run, the three-argument one first (empty by default), so a
                // subclass may override either or both.
                operation(viewID, result, obj);
                operation(viewID, result);
            }
        } else {
            showToast("网络出错! 服务器返回NULL");
            showErrorView();
            operationError(viewID, "result == null");
        }
        //8.取消进入框
        if (showDialog) {
            dismissProgressDialog();
        }
    }


    private void logout() {
        // Only launches the login screen; nothing is cleared here.
        LoginLauncher.startLogin(this);
    }

    /**
     * Called when a request has completed successfully
     *
     * @param viewID
     * @param result
     * @param obj
     */
    public void operation(int viewID, String result, Object obj) {

    }

    /**
     * Called when a request has completed successfully
     *
     * @param result
     */
    abstract public void operation(int viewID, String result);

    /**
     * 当发生了错误之后的操作
     *
     * @param viewID
     * @param url
     */
    public void operationError(int viewID, String url) {

    }

    //----------------- 网络请求-------------------
    public void request(final int viewID, final String url, final Map<String, String> params, final int method) {
        // Passes a null obj and shows no progress dialog.
        request(viewID, url, params, method, null, false);
    }

    public void request(final int viewID, final String url, final Map<String, String> params, final int method, boolean showDialog) {
        request(viewID, url, params, method, null, showDialog);
    }

    /**
     * 网络请求
     *
     * @param viewID
     * @param url    地址
     * @param params 参数
     * @param obj    对象
     * @param method 请求方式
     */
    public void request(final int viewID, final String url, final Map<String, String> params, final int method, final Object obj, final boolean showDialog) {
        //1,进入框
        if (showDialog) {
            // Only baseOperation or the error listener closes this dialog, so each response must
            // reach one of them.
            showProgreessDialog();
        }

        final Response.Listener<String> stringListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.logInfo("http", TAG + " Volley onResponse=" + url + "=" + response);
                baseOperation(viewID, response, obj, showDialog);
            }
        };
        final Response.Listener<JSONObject> jsonListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Logger.logInfo("http", TAG + " Volley onResponse=" + url + "=" + jsonObject);
                // The body is handed over as a string; the GET path's string listener never calls
                // this hook.
                boolean before = beforeOperation(viewID, jsonObject.toString(), obj);
                if (before == false) {
                    baseOperation(viewID, jsonObject.toString(), obj, showDialog);
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Logger.logInfo("http", TAG + " VolleyError=" + url + "=" + error.toString());
                showToast("网络出错!" + error.getMessage());
                if (showDialog) {
                    dismissProgressDialog();
                }
                showErrorView();
                operationError(viewID, error.toString());
            }
        };
        //请求地址
        if (method == Request.Method.GET) {
            // For GET, HttpHelper2.appendParams puts params in the query string and no body is
            // sent.
            String mUrlParams = HttpHelper2.appendParams(url, params);
            Logger.logInfo("http ", "url=" + mUrlParams);
            request = new StringRequest(method, mUrlParams, stringListener, errorListener) {
                @Override
                public Map<String, String> getHeaders() {

                    // Headers are built each time Volley asks for them, from mContext.
                    return HttpHelper2.getHeaders(mContext);
                }
            };
        } else {
            // With null params the request carries a null JSON body; otherwise each map entry
            // becomes a string-valued JSON field.
            JSONObject jsonObject = null;
            if (params != null) {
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
        // Captures every argument, so running it calls request again. That builds new listeners
        // and a new Request, and replaces resend with an equivalent Runnable.
        resend = new Runnable() {
            @Override
            public void run() {
                request(viewID, url, params, method, obj, showDialog);
            }
        };
        //6,加入队列
        MeidouApp.getInstance().addToRequestQueue(request, TAG);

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
        // Subclasses must call this after their layout is set; until then mLlNoNet is null and the
        // show and hide calls do nothing. Clicks on the view go to this activity's onClick.
        mLlNoNet = (LinearLayout) findViewById(R.id.mLlNoNet);
        if (null != mLlNoNet) {
            // 重新加载
            mLlNoNet.setOnClickListener(this);
        }
    }

    protected void setNoDataView() {
        // Only looks the view up and attaches no listener; showNoDataView and hideNoDataView do
        // nothing until this has run.
        mLlNoData = (LinearLayout) findViewById(R.id.mLlNoData);

    }

    // 显示view
    protected void showErrorView() {
        if (null != mLlNoNet) {
            mLlNoNet.setVisibility(View.VISIBLE);
        }
    }

    // 显示view
    protected void showNoDataView() {
        if (null != mLlNoData) {
            mLlNoData.setVisibility(View.VISIBLE);
        }
    }

    // 隐藏view
    protected void hideErrorView() {
        if (mLlNoNet != null) {
            mLlNoNet.setVisibility(View.GONE);
        }

    }

    // 隐藏view
    protected void hideNoDataView() {
        if (mLlNoData != null) {
            mLlNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 设置无网络的请求
     */
    protected void setErrorViewRequest() {
        // resend is null until the first request, so a retry click before any request does
        // nothing.
        if (resend != null) {
            resend.run();
        }
    }


    public void closeKeybord(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showLoginDialog() {
        LoginDialogFragment.show2(getSupportFragmentManager());
    }

    public void showToast(String str) {
        ToastUtil.show(this, str);
    }

    /**
     * 进入框
     */
    public void showProgreessDialog() {
        WaitingAnimationDialog.show(this);
    }

    /**
     * 关闭ProgreesDialog
     */
    public void dismissProgressDialog() {
        WaitingAnimationDialog.close();
    }


    //-----------------events-------------------------
    @Override
    public void onClick(View v) {
        // OnClickNormal runs for every click whatever the connectivity; only the retry path waits
        // on the network check.
        OnClickNormal(v);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "请检查当前网络", Toast.LENGTH_SHORT).show();
        } else {
            OnClickCheckNetWork(v);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(TAG, "onActivityResult");
        // Each activity result is passed on to LoginDialogFragment after the superclass handles
        // it.
        LoginDialogFragment.handleActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        Logger.logInfo(TAG, "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still queued under TAG, so Volley delivers none of their callbacks to
        // the finished activity.
        MeidouApp.getInstance().cancelPendingRequests(TAG);
    }
}
