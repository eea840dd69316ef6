/*
 * Shows one URL in a WebView under an optional title bar. start passes title and url as extras.
 * onCreate reads them, sets the layout, finds the views, then configures and loads the page, in
 * that order because each step uses the previous one. An int extra named type picks the header: 1
 * swaps the back button for an agree button, 2 hides the title bar, and any other value keeps the
 * back button. A click on either button finishes with RESULT_OK.
 */
package com.valrador.meidou.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.paysdk.utils.LogUtils;

/** 打开链接的页面 */
public class WebActivity extends BaseServerActivity {
	private TextView titleView;
	private ImageView backButton;
	WebView webView;
	private String url;
	private String title;
	private TextView agreeView;
	ProgressDialog progressDialog;
	private View titleBar;

	/**
	 * Sets no type extra, so pages opened this way get the default header with a back button.
	 */
	public static void start(Context context, String title, String url) {
		Intent starter = new Intent(context, WebActivity.class);
		starter.putExtra("title", title);
		starter.putExtra("url", url);
		context.startActivity(starter);
	}

	/**
	 * Expects a query after '?' with the type parameter first: for "x?type=2&f=y", type is "2",
	 * and in that case the second parameter's value is read. A URL without '?' or with a
	 * non-numeric type throws.
	 */
	final void parseParams(String url) {
		String[] array = url.split("\\?");
		String noUrl = array[1];
		String[] queries = noUrl.split("\\&");
		String type = getQueryValue(queries[0]);

		if (Integer.valueOf(type) == 2) {
			String format = getQueryValue(queries[1]);

		}
	}

	/** get value from string like type=2 */
	private String getQueryValue(String query) {
		// Returns the second '='-separated piece, e.g. "b" for "a=b"; a pair with nothing after
		// '=' throws.
		String[] kv = query.split("=");
		return kv[1];
	}


	@SuppressLint("NewApi")
	private void applyImageSetting() {
		// 4.4 and after, always load all images
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}

		// From Honeycomb on, the WebView draws in a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	protected void initLayout() {
		setContentView(R.layout.activity_web);
	}

	protected void readIntent() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	/**
	 * Needs readIntent first; a missing title becomes an empty string before it is shown.
	 */
	protected void findViews() {
		titleBar = findViewById(R.id.titleTop);
		titleView = (TextView) findViewById(R.id.mTvTitle);
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		titleView.setText(title);
		agreeView = (TextView) findViewById(R.id.mTvAgree);
		backButton = (ImageView) findViewById(R.id.mIvBack);
		webView = (WebView) findViewById(R.id.mWv);
		titleView = (TextView) findViewById(R.id.mTvTitle);
	}

	/**
	 * No request codes are handled here.
	 */
	@Override
	public void operation(int what, String content) {

		switch (what) {

		default:
			break;
		}

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	protected void setupWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setBlockNetworkImage(false);
		applyImageSetting();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.TRANSPARENT);

		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(url);
		int type = this.getIntent().getIntExtra("type", 0);
		// With type 1 the back button is hidden and the agree button is the only button that
		// leaves; the system back key still goes through onKeyDown.
		if (type == 1) {
			backButton.setVisibility(View.GONE);
			agreeView = (TextView) findViewById(R.id.mTvAgree);
			agreeView.setVisibility(View.VISIBLE);
			agreeView.setOnClickListener(this);
		} else if (type == 2) {
			// With type 2 the whole title bar is hidden, so no button is wired.
			titleBar.setVisibility(View.GONE);
		} else {
			backButton.setOnClickListener(this);
		}

	}

	@Override
	public void onClick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readIntent();
		initLayout();
		findViews();
		setupWebView();
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and leaves the screen only when the WebView has no
		// earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			LogUtils.d("onKeyDown mWebView.goBack() ");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
