/*
 * Base fragment that sends Volley requests, can show a waiting dialog, and routes replies to
 * subclass callbacks. request opens the dialog when progress is true, builds a GET StringRequest
 * or a JsonObjectRequest with a JSON body tagged with TAG, and stores a resend runnable for
 * retries. baseOperation sends codes 30007 and 30008 to the login screen instead of the callbacks,
 * and it closes the dialog; Volley errors also close it and call operationError. Subclasses call
 * setErrorView and setNoDataView once the view exists, so that a click on mLlNoNet can rerun the
 * last request and the empty-state view can be toggled.
 */
package com.valrador.meidou.base;

import android.text.TextUtils;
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
import com.valrador.meidou.login.LoginDialogFragment;
import com.valrador.meidou.login.LoginLauncher;
import com.valrador.meidou.utils.LogUtil;
import com.valrador.meidou.utils.NetworkUtil;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.widget.WaitingAnimationDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServerFragment extends BaseFragment implements View.OnClickListener
{
   /**
    * All requests added by request() share this runtime class name, so onDestroyView cancels them
    * together.
    */
   public final String TAG = this.getClass().getSimpleName();;
   private Request request, requestTokenErrorSava;
   // Volley drops a finished request's listeners, so the retry builds the last request afresh.
   private Runnable resend;
   /**
    * These stay null until setNoDataView and setErrorView look them up; the show and hide methods
    * do nothing while they are null.
    */
   private LinearLayout mLlNoData, mLlNoNet;

   public BaseServerFragment()
   {
      super();
   }

   /**
    * progress must be the value that request used, so that the dialog it opened is closed here.
    */
   final void baseOperation(int method, String object, Object about, boolean progress)
   {
      hideErrorView();
      // The value stays -1 when the text is not JSON or has no integer rtn, and such replies still
      // reach the callbacks; for example, "abc" gives rtn -1 and then operation(method, "abc").
      int rtn = -1;
      if (object != null) {

         try {
            JSONObject jobject = new JSONObject(object);
            rtn = jobject.getInt("rtn");
            // Codes 30007 and 30008 open the login screen, and the check below keeps both
            // operation callbacks from running for them.
            switch (rtn) {
               case 30007:
               case 30008:
                  logout();
                  break;
               default:
                  break;
            }
         } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.error(TAG, e);
         }
         if (rtn != 30007 && rtn != 30008) {
            // Both overloads receive the same text, the three-argument one first, so a subclass
            // may override either.
            operation(method, object, about);
            operation(method, object);
         }
      }
      else {
         // A null reply produces a toast, the error view, and operationError with the message
         // "result == null".
         showToast("网络出错!" + "服务器返回NULL");
         showErrorView();
         operationError(method, "result == null");
      }
      // The dialog is closed on every path through here, including the login codes and a null
      // reply.
      if (progress) {
         dismissProgressDialog();
      }
   }

   private void logout()
   {
      LoginLauncher.startLogin(getActivity());
   }

   /**
    * This is reached only when the network is available; a click on mLlNoNet resends the last
    * request.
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

   protected void OnClickNormal(View v)
   {

   }

   public void dismissProgressDialog()
   {
      WaitingAnimationDialog.close();
   }

   protected void hideErrorView()
   {
      if (mLlNoNet != null) {
         mLlNoNet.setVisibility(View.GONE);
      }
   }

   protected void hideNoDataView()
   {
      if (mLlNoData != null) {
         mLlNoData.setVisibility(View.GONE);
      }
   }

   /**
    * 会在操作之前重写{@link #OnClickCheckNetWork(View)} 或 {@link #OnClickNormal(View)} 监测网络是否可用
    */
   @Override
   public void onClick(View v)
   {
      // OnClickNormal runs on every click, even offline, before the network check.
      OnClickNormal(v);
      if (!NetworkUtil.isNetworkAvailable(mContext)) {
         Toast.makeText(mContext, "请检查当前网络", Toast.LENGTH_SHORT).show();
      }
      else {
         OnClickCheckNetWork(v);
      }

   }

   @Override
   public void onDestroyView()
   {
      super.onDestroyView();
      MeidouApp.getRequestManager().cancelRequest(TAG);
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

   public void operationError(int method, String errorMsg)
   {
   }

   public void request(int method, String url, Map<String, String> map, int mode_get)
   {
      // This convenience overload passes no about value and progress false.
      request(method, url, map, mode_get, null, false);
   }

   /**
    * 自带全局请求进度框+全局错误处理机制
    * @param method 执行方法
    */
   public void request(final int method, final String url, Map<String, String> map, int mode_get, final Object about, boolean progress)
   {
      if (progress) {
         // The dialog opens before the request is queued, and either baseOperation or the error
         // listener closes it.
         showProgreessDialog();
      }
      // The token is read only to mark the log lines; it plays no part in the request.
      String token = HttpHelper2.getUserToken(mContext);
      // 日志中只标明token是否存在，不输出原文
      token = TextUtils.isEmpty(token) ? "token为空" : "***";
      final String fToken = token;

      // GET appends the map entries to the URL; other methods send the map as a JSON body, or no
      // body when map is null.
      if (mode_get == Request.Method.GET) {
         String getUrl = HttpHelper2.appendParams(url, map);
         LogUtil.debug("http ", "url=" + getUrl);
         final boolean finalprogress = progress;
         request = new StringRequest(mode_get, getUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
               LogUtil.debug("http", TAG + " Volley onResponse=" + url + "=" + response + " token " + fToken);
               // 判断是否登录
               baseOperation(method, response, about, finalprogress);
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
               LogUtil.debug("http", TAG + " VolleyError=" + url + "=" + arg0.toString() + " token " + fToken);
               // The toast includes the VolleyError text, and the dialog is closed only if this
               // request opened it.
               showToast("网络出错!" + arg0.toString());
               if (finalprogress) {
                  dismissProgressDialog();
               }
               showErrorView();
               operationError(method, arg0.toString());
            }
         }) {
            @Override
            public Map<String, String> getHeaders()
            {
               // Headers are fetched when Volley builds the HTTP call, using mContext at that
               // moment.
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
         final boolean finalprogress = progress;
         request = new JsonObjectRequest(mode_get, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
               LogUtil.debug("http", TAG + " Volley onResponse=" + url + "=" + response + " token " + fToken);
               // 判断是否登录
               baseOperation(method, response.toString(), about, finalprogress);
            }
         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
               LogUtil.debug("http", TAG + " VolleyError=" + url + "=" + error.toString() + " token " + fToken);
               showToast("网络出错!" + error.toString());
               if (finalprogress) {
                  dismissProgressDialog();
               }
               showErrorView();
               operationError(method, error.toString());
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
      // request can be retried, including its about value and progress flag.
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

   protected void setErrorTokenSavaRequest()
   {

      if (requestTokenErrorSava != null) {

         // The request is re-added without a tag, so the TAG cancel in onDestroyView does not
         // reach it.
         MeidouApp.getRequestManager().addRequest(requestTokenErrorSava);
      }
   }

   protected void setErrorView()
   {
      // getView() must be non-null, so call this after the view is created; registering this class
      // as the listener sends clicks on mLlNoNet through onClick.
      mLlNoNet = (LinearLayout) getView().findViewById(R.id.mLlNoNet);
      if (mLlNoNet != null) {
         mLlNoNet.setOnClickListener(this);
      }
   }

   protected void setErrorViewRequest()
   {

      // Nothing happens until request() has run at least once.
      if (resend != null) {

         resend.run();
      }
   }

   protected void setNoDataView()
   {
      // Like setErrorView, this needs the view to exist already.
      mLlNoData = (LinearLayout) getView().findViewById(R.id.mLlNoData);
   }

   protected void showErrorView()
   {
      if (mLlNoNet != null) {
         mLlNoNet.setVisibility(View.VISIBLE);
      }
   }

   public void showLoginDialog()
   {
      // The fragment must be attached, since the manager comes from getActivity().
      LoginDialogFragment.show2(getActivity().getSupportFragmentManager());
   }

   protected void showNoDataView()
   {
      if (mLlNoData != null) {
         mLlNoData.setVisibility(View.VISIBLE);
      }
   }

   public void showProgreessDialog()
   {
      // This pairs with the static close in dismissProgressDialog.
      WaitingAnimationDialog.show(getActivity());
   }

   @Override
   public void showToast(String msg)
   {
      ToastUtil.show(mContext, msg);
   }

}
