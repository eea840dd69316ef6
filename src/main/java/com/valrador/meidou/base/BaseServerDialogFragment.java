/*
 * Base dialog fragment that sends Volley requests and routes their replies to subclass callbacks.
 * request builds either a GET StringRequest or a JsonObjectRequest with a JSON body, tags it with
 * TAG, and stores a resend runnable that can rebuild it. Both listeners lead into baseOperation or
 * operationError. baseOperation reads the integer rtn field and passes only parseable replies,
 * with codes other than 30007 and 30008, to the two operation overloads. onClick gates
 * OnClickCheckNetWork on network availability, so a click on mLlNoNet reruns the last request;
 * mContext must be set by onCreate before any request or click.
 */
package com.valrador.meidou.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valrador.meidou.utils.LogUtil;
import com.valrador.meidou.utils.NetworkUtil;
import com.valrador.meidou.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerDialogFragment extends DialogFragment
      implements View.OnClickListener
{
   /**
    * Both are set to getActivity() in onCreate; getHeaders reads mContext whenever Volley asks for
    * headers.
    */
   public Context mContext;
   public Activity mActivity;
   /**
    * This is the simple name of the runtime subclass, so all requests added by request() share one
    * tag and onDestroyView cancels them together.
    */
   public final String TAG = this.getClass().getSimpleName();
   /**
    * request holds only the most recently built request, because each call to request() overwrites
    * it.
    */
   private Request request, requestTokenErrorSava;
   // Volley drops a finished request's listeners, so the retry builds the last request afresh.
   private Runnable resend;
   /**
    * showErrorView and hideErrorView act only while this is non-null.
    */
   private LinearLayout mLlNoNet;

   /**
    * It is final, so subclasses shape results only through operation and operationError; any
    * reply, null or not, hides the error view first.
    */
   final void baseOperation(int method, String object, Object about)
   {
      hideErrorView();
      if (object != null) {
         // The value stays -1 when the text is not JSON or has no integer rtn, because getInt
         // throws JSONException; for example, {"msg":"x"} ends with rtn -1 and no callback.
         int rtn = -1;
         try {
            JSONObject jobject = new JSONObject(object);
            rtn = jobject.getInt("rtn");
         } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error(TAG, e);
         }
         // Codes -1, 30007 and 30008 stop here without a callback or error view; any other code,
         // such as 0 in {"rtn":0}, reaches both overloads, the three-argument one first.
         switch (rtn) {
            case -1: // 无requeCode
               break;
            case 30007:
            case 30008:
               break;
            default:
               operation(method, object, about);
               operation(method, object);
               break;
         }
      }
      else {
         // A null reply is handled like a Volley error: a toast, the error view, then
         // operationError.
         showToast("网络出错!");
         showErrorView();
         LogUtil.debug("http", "response==null");
         operationError(method);
      }
   }

   /**
    * This runs only after onClick finds the network available; a click on mLlNoNet resends the
    * last request, so an override should call super to keep that retry.
    */
   protected void OnClickCheckNetWork(View v)
   {

      switch (v.getId()) {
         case R.id.mLlNoNet:
            setErrorViewRequest();
            break;

         default:
            break;
      }
   }

   /**
    * onClick calls this hook first on every click, whether or not the network is available.
    */
   protected void OnClickNormal(View v)
   {

   }

   /**
    * 强制关闭软键盘
    */
   public void closeKeybord(EditText et)
   {
      // This needs an attached fragment, since getActivity() supplies the system service.
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
   }

   protected void hideErrorView()
   {
      if (mLlNoNet != null) {
         mLlNoNet.setVisibility(View.GONE);
      }
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);
      LogUtil.debug(TAG, "onActivityCreated");
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);
      LogUtil.debug(TAG, "onActivityResult");
   }

   @Override
   public void onAttach(Activity activity)
   {
      super.onAttach(activity);
      LogUtil.debug(TAG, "onAttach");
   }

   /**
    * 会在操作之前重写{@link #OnClickCheckNetWork(View)} 或 {@link #OnClickNormal(View)} 监测网络是否可用
    */
   @Override
   public void onClick(View v)
   {
      // OnClickNormal runs before the check, so it fires even offline; OnClickCheckNetWork fires
      // only when NetworkUtil reports a network.
      OnClickNormal(v);
      if (!NetworkUtil.isNetworkAvailable(mContext)) {
         Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
      }
      else {
         OnClickCheckNetWork(v);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Requests and clicks read these references, so they rely on onCreate having run.
      mContext = getActivity();
      mActivity = getActivity();
      LogUtil.debug(TAG, "onCreate");
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      LogUtil.debug(TAG, "onCreateView");
      return super.onCreateView(inflater, container, savedInstanceState);

   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      LogUtil.debug(TAG, "onDestroy");
   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      LogUtil.debug(TAG, "onDestroyView");
      // Cancels requests added with TAG so their callbacks do not run after the dialog is gone.
      MeidouApp.getRequestManager().cancelRequest(TAG);
   }

   @Override
   public void onDetach()
   {
      super.onDetach();
      LogUtil.debug(TAG, "onDetach");
   }

   @Override
   public void onDismiss(DialogInterface dialog)
   {
      super.onDismiss(dialog);
      LogUtil.debug(TAG, "onDismiss");
   }

   @Override
   public void onPause()
   {
      super.onPause();
      LogUtil.debug(TAG, "onPause");
   }

   @Override
   public void onResume()
   {
      super.onResume();
      LogUtil.debug(TAG, "onResume");
   }

   @Override
   public void onStart()
   {
      super.onStart();
      LogUtil.debug(TAG, "onStart");
   }

   @Override
   public void onStop()
   {
      super.onStop();
      LogUtil.debug(TAG, "onStop");
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      LogUtil.debug(TAG, "onViewCreated");
   }

   /**
    * @param method 执行方法
    * @param result response.toString()
    */
   public void operation(int method, String result, Object about)
   {
   }

   /**
    * 请求回调，子类必须实现
    * @param method 执行方法
    * @param result response.toString()
    */
   public abstract void operation(int method, String result);

   public void operationError(int method)
   {
   }

   /**
    * This convenience overload passes no about value and progress true.
    */
   public void request(int method, String url, Map<String, String> map, int mode_get)
   {
      request(method, url, map, mode_get, null, true);
   }

   /**
    * 自带全局请求错误处理机制
    * @param method 执行方法
    */
   public void request(final int method, final String url, Map<String, String> map, int mode_get, final Object about, boolean progress)
   {

      // GET appends the map entries to the URL; every other method sends the map as a JSON body,
      // or no body when map is null.
      if (mode_get == Request.Method.GET) {
         String getUrl = HttpHelper2.appendParams(url, map);
         LogUtil.debug("http ", "url=" + getUrl);
         request = new StringRequest(mode_get, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
               LogUtil.debug("http", "Volley onResponse=" + url + "=" + response);
               baseOperation(method, response, about);
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
               LogUtil.debug("http", "VolleyError=" + url + "=" + arg0.toString());
               showToast("网络出错!");
               showErrorView();
               operationError(method);
            }
         }) {
            // Headers are fetched when Volley builds the HTTP call, so they reflect what
            // HttpHelper2 reads from mContext at that moment.
            @Override
            public Map<String, String> getHeaders()
            {
               return HttpHelper2.getHeaders(mContext);
            };
         };

      }
      else {
         JSONObject jsonObject = null;
         if (map != null) {
            jsonObject = new JSONObject(map);
            LogUtil.debug("http ", "url=" + url + "\r\njsonObject=" + jsonObject.toString());// 打印sendjson
         }
         request = new JsonObjectRequest(mode_get, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
               LogUtil.debug("http", "Volley onResponse=" + url + "=" + response);
               // The JSONObject is turned back into text so that both request kinds reach
               // baseOperation as a string.
               baseOperation(method, response.toString(), about);
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
               LogUtil.debug("http", "VolleyError=" + url + "=" + error.toString());
               showToast("网络出错!");
               showErrorView();
               operationError(method);
            }
         }) {
            @Override
            public Map<String, String> getHeaders()
            {
               return HttpHelper2.getHeaders(mContext);
            };
         };
      }
      // This captures the arguments of this call; each call replaces resend, so only the latest
      // request can be retried, and running it goes back through request() and replaces resend
      // again.
      resend = new Runnable() {
         @Override
         public void run()
         {
            request(method, url, map, mode_get, about, progress);
         }
      };
      // Adding it with TAG lets onDestroyView's cancelRequest remove it.
      MeidouApp.getRequestManager().addRequest(request, TAG);
   }

   public void request(int method, String url, Map<String, String> map, int mode_get, boolean progress)
   {
      request(method, url, map, mode_get, null, progress);
   }

   /**
    * The request is re-added without a tag, so the TAG cancel in onDestroyView does not reach it.
    */
   protected void setErrorTokenSavaRequest()
   {

      if (requestTokenErrorSava != null) {

         MeidouApp.getRequestManager().addRequest(requestTokenErrorSava);
      }
   }

   protected void setErrorView()
   {

   }

   /**
    * Nothing happens until request() has run at least once.
    */
   protected void setErrorViewRequest()
   {

      if (resend != null) {

         resend.run();
      }
   }

   protected void showErrorView()
   {
      if (mLlNoNet != null) {
         mLlNoNet.setVisibility(View.VISIBLE);
      }
   }

   /**
    * The toast is skipped when getRequestManager() returns null.
    */
   public void showToast(String text)
   {
      if (MeidouApp.getRequestManager() != null) {
         ToastUtil.show(MeidouApp.getRequestManager(), text);
      }
   }

}
