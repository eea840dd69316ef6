/*
 * Runs the daily check-in screen over a seven-entry day list. Each onResume asks for the check-in
 * status (flag 0x100); if today is not yet checked, it posts the check-in itself (0x102). Once a
 * day is recorded, it redraws the streak and day flags and asks for user info (0x101), whose gift
 * counts fill the header. Tapping a day's label also posts the check-in through SigninDayCallback.
 * All replies arrive in operation, which routes them by flag and drops null results.
 */
package com.valrador.meidou.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.CheckinApi;
import com.valrador.meidou.domain.signin.SignInBean;
import com.valrador.meidou.home.WebActivity;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ToastUtil;
import com.valrador.meidou.widget.PressedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends BaseServerActivity implements View.OnClickListener{

	private final static String TAG = SigninActivity.class.getSimpleName();
	private Gson gson = new Gson();
	private TextView rewardNumberView;
	private TextView giftFreeView;
	private TextView continuousSignInNumberView;
	private ListView signInList;
	/**
	 * Shared with SignInAdapter by reference; initViews fills it and updateSignInState flips its
	 * flags in place.
	 */
	private List<SignInBean> signInBeans = new ArrayList<SignInBean>();
	private SignInAdapter adapter;
	private PressedImageView backButton;

	private void refreshSignInStatus() {
		requestSignInStatus();
	}

	/**
	 * The data field is read as a string and parsed again, so it must be a JSON object carrying
	 * giftFree and giftFreeTotal. A missing key lands in the catch and leaves both views
	 * unchanged.
	 */
	private void updateUserInfo(String result) {
		try {
			JSONObject js = new JSONObject(result);
			Logger.logInfo(TAG, " get user money " + result);
			String data = js.getString("data");
			JSONObject userInfo = new JSONObject(data);
			Logger.logInfo(TAG,"userInfo=="+userInfo);
			int giftFree = userInfo.getInt("giftFree");
			int giftFreeTotal = userInfo.getInt("giftFreeTotal");
			Logger.logInfo(TAG,"userInfo="+userInfo.toString());
			rewardNumberView.setText(""+giftFreeTotal );
			giftFreeView.setText(""+giftFree);
		} catch (JSONException e) {
			Logger.logInfo(TAG, "get room list fail");
			e.printStackTrace();
		}
	}

	/**
	 * A streak counts only when today is checked or the last check-in was yesterday; otherwise it
	 * resets to 0 and the loop is skipped, leaving earlier flags in place. Checked with 3 days
	 * marks entries 0 to 2 and clears 3 to 6. Unchecked with 3 days ending yesterday marks 0 to 2,
	 * clears 3 to 5 and leaves entry 6 as it was. When today is unchecked, a null lastDate throws,
	 * and the callers' catch blocks turn that into the sign_err toast.
	 */
	private void updateSignInState(boolean checked,int checkInDays,String lastDate) {
		if (!checked) {
			if(!lastDate.equals(getYesterdayDate())) {
				checkInDays = 0;
				checked = false;
			}
		}
		continuousSignInNumberView.setText(""+checkInDays);
		// 签到
		int size = checked?7:6;
		if (checkInDays > 0) {
			for (int i = 0; i < size; i++) {
				signInBeans.get(i).setSignFlag(false);
				if (i < checkInDays) {
					signInBeans.get(i).setSignFlag(true);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private void requestSignInStatus() {
		request(0x100, "https://api.server.example/api/v1/user/tasks/checkin", null, 0);
	}

	private void handleCheckInResponse(String result) {
		try {
			JSONObject js = new JSONObject(result);
			int rtn = js.getInt("rtn");
			CheckinApi data = gson.fromJson(result, CheckinApi.class);
			Logger.logInfo(TAG,"response="+result);
			switch (rtn) {
			case 0:
				CheckinApi.DataBean dataBean = data.getData();
				updateSignInState(dataBean.isChecked(), dataBean.getCheckInDays(),dataBean.getLastCheckInDate());
				requestUserInfo();
				break;
			case 50001:
				ToastUtil.show(this, "明天才可以签到哦!");
				break;
			default:
				Toast.makeText(mContext,mContext.getResources().getString(R.string.sign_err), Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
			Toast.makeText(mContext,mContext.getResources().getString(R.string.sign_err), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Package-private and final so SigninDayCallback can post the check-in from a day tap.
	 */
	final void doCheckIn() {
		request(0x102, "https://api.server.example/api/v1/user/tasks/checkin", null, 1);
	}

	private void handleSignInStatusResponse(String result) {
		try {
			JSONObject js = new JSONObject(result);
			int rtn = js.getInt("rtn");
			Logger.logInfo(TAG,"rtn=="+rtn);
			Logger.logInfo(TAG,"response=="+result);
			CheckinApi data = gson.fromJson(result, CheckinApi.class);
			switch (rtn) {
			case 0:
				CheckinApi.DataBean dataBean = data.getData();
				// An unchecked status is not drawn here; the reply to doCheckIn redraws the list
				// instead.
				if (dataBean.isChecked()) {
					updateSignInState(dataBean.isChecked(), dataBean.getCheckInDays(),dataBean.getLastCheckInDate());
					requestUserInfo();
				} else {
					doCheckIn();
				}
				break;
			case 5001:
				ToastUtil.show(this, data.getErrMsg());
				break;
			default:
				Toast.makeText(mContext,mContext.getResources().getString(R.string.sign_err), Toast.LENGTH_SHORT).show();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError(TAG, e);
			Toast.makeText(mContext,mContext.getResources().getString(R.string.sign_err), Toast.LENGTH_SHORT).show();
		}
	}

	private void requestUserInfo() {
		request(0x101, "https://api.server.example/api/v1/user/info", null, 0, false);
	}

	private void initViews() {
		backButton = (PressedImageView) findViewById(R.id.backArea);
		backButton.setOnClickListener(this);
		findViewById(R.id.signInRules).setOnClickListener(this);
		rewardNumberView = (TextView) findViewById(R.id.rewardNumber);
		giftFreeView = (TextView) findViewById(R.id.leftNumfer);
		continuousSignInNumberView = (TextView) findViewById(R.id.continuousSignInNumber);
		findViewById(R.id.makeGift).setOnClickListener(this);

		// Clearing first keeps the list at exactly seven entries if initViews runs again.
		signInBeans.clear();
		signInBeans.addAll(createSignInDays());
		signInList = (ListView) findViewById(R.id.signInList);
		adapter = new SignInAdapter(SigninActivity.this, signInBeans,new SigninDayCallback(this));
		signInList.setAdapter(adapter);
	}

	/**
	 * 生成七天的签到条目
	 * @return List<SignInBean>
	 */
	private List<SignInBean> createSignInDays(){
        List<SignInBean> l = new ArrayList<SignInBean>();  
        for (int i = 1; i <= 7; i++) {  
            SignInBean sb = new SignInBean();  
            sb.setDayNumber("第"+i+"天");  // 第几天
    		sb.setSignFlag(false);
            l.add(sb);  
        }
        return l;
	}
	
	/**
	 * Formats yesterday in the device's default time zone as yyyy-MM-dd, to compare with
	 * lastCheckInDate.
	 */
	private String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backArea:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.signInRules:
			WebActivity.start(this, mContext.getResources().getString(R.string.sign_rule), "http://static.server.example/apps/signin.html");
			break;
		case R.id.makeGift:
			startActivity(MakeGiftActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		initViews();
	}

	/**
	 * Status is requested again on every resume, so returning from another screen also checks in
	 * if today is still open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		refreshSignInStatus();
	}

	@Override
	public void operation(int httpFlag, String result) {
		if (result == null) {
			return;
		}
		switch (httpFlag) {
		case 0x100:
			handleSignInStatusResponse(result);
			break;
		case 0x101:
			updateUserInfo(result);
			break;
		case 0x102:
			handleCheckInResponse(result);
			// User info is requested here whatever code the check-in reply carried.
			requestUserInfo();
			break;
		default:
			break;
		}
	}

}
