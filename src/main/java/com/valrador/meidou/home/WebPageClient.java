/*
 * Controls page loading inside WebActivity's WebView. It shows a progress dialog and disables the
 * view when a page starts, then dismisses the dialog and re-enables the view when the page
 * finishes. It reads and writes the activity's progressDialog and webView fields directly. It
 * routes each link: mail, phone and one SDK scheme go to other apps, the app's own scheme goes to
 * the activity's parseParams, and everything else loads in the same view.
 */
package com.valrador.meidou.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebActivity activity;

    WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The null check plus reset to null pairs with onPageStarted, so each started load gets
        // one dialog.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
            activity.webView.setEnabled(true);
        }
        // If image loading was turned off, it is switched back on once the page finishes.
        if (!activity.webView.getSettings().getLoadsImagesAutomatically()) {
            activity.webView.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Skips creating a dialog while one is already open, so redirects during a load do not
        // stack dialogs.
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("数据加载中，请稍后。。。");
            activity.progressDialog.show();
            activity.webView.setEnabled(false);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((url.startsWith("mailto:")) || (url.startsWith("tel:")) || (url.startsWith("mqqopensdkapi"))) {
            // ACTION_VIEW hands the URL to whichever app handles the scheme; startActivity throws
            // if no app can handle it.
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            activity.startActivity(viewIntent);
        } else if (url.startsWith("meidoulive:")) {
            activity.parseParams(url);
        } else {
            view.loadUrl(url);
        }
        // Returning true stops the WebView's default handling; http links still load, but only
        // through the explicit loadUrl above.
        return true;
    }
}
