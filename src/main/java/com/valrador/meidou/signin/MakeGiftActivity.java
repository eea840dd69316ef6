package com.valrador.meidou.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赚取免费礼物: shows the free-gift balance and leads to the tasks that earn free gifts (daily
 * check-in, following hosts, sharing a live). Opened from the check-in screen and from the VR
 * room when the free-gift balance runs out.
 */
public class MakeGiftActivity extends BaseServerActivity implements View.OnClickListener {

	private final static String TAG = MakeGiftActivity.class.getSimpleName();
	private TextView giftFreeView;

	private void initViews() {
		findViewById(R.id.backArea).setOnClickListener(this);
		findViewById(R.id.signinTask).setOnClickListener(this);
		findViewById(R.id.focusTask).setOnClickListener(this);
		findViewById(R.id.shareTask).setOnClickListener(this);
		giftFreeView = (TextView) findViewById(R.id.leftNumfer);
	}

	/**
	 * The balance is read again on every resume, so a reward claimed in a task screen shows on
	 * return.
	 */
	private void requestUserInfo() {
		request(0x101, "https://api.server.example/api/v1/user/info", null, 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backArea:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.signinTask:
			startActivity(SigninActivity.class);
			break;
		case R.id.focusTask:
			startActivity(FocusOnHostActivity.class);
			break;
		case R.id.shareTask:
			startActivity(ShareLiveActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_gift);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestUserInfo();
	}

	@Override
	public void operation(int httpFlag, String result) {
		if (httpFlag != 0x101 || result == null) {
			return;
		}
		try {
			JSONObject js = new JSONObject(result);
			if (js.getInt("rtn") == 0) {
				giftFreeView.setText("" + js.getJSONObject("data").getInt("giftFree"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
		}
	}
}
