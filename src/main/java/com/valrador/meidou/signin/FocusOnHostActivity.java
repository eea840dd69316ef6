/*
 * Shows progress on a follow task and lets the user claim its reward. onCreate builds the views
 * and sends the status request, and the reward button sends the claim request to the same
 * endpoint. Both replies land in operation, which parses them the same way, so a claim reply also
 * redraws the bonus, the progress text and the button state. Server codes other than 0 only show a
 * toast, and any parse failure is only printed.
 */
package com.valrador.meidou.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.FocusOnApi;
import com.valrador.meidou.utils.Logger;
import com.valrador.meidou.utils.ToastUtil;

import org.json.JSONObject;

public class FocusOnHostActivity extends BaseServerActivity implements View.OnClickListener{
	private final static String TAG = FocusOnHostActivity.class.getSimpleName();
	private Gson gson = new Gson();
	private TextView rewardNumberView;
	private TextView completeStateView;
	private Button rewardButton;
	
	/**
	 * operation recognises this reply by flag 0x1000; apart from the flag, only the last argument
	 * differs from the claim request.
	 */
	private void requestFollow() {
		request(0x1000, "https://api.server.example/api/v1/user/tasks/follow", null, 0);
	}
	
	private void requestFollowReward() {
		request(0x1001, "https://api.server.example/api/v1/user/tasks/follow", null, 1);
	}

	private void initViews() {
		rewardNumberView = (TextView) findViewById(R.id.rewardNumber);
		completeStateView = (TextView) findViewById(R.id.completeState);
		findViewById(R.id.backArea).setOnClickListener(this);
		rewardButton = (Button) findViewById(R.id.getRewardBtn);
		rewardButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; then the back area closes the screen with a
		// slide animation and the reward button sends the claim.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backArea:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.getRewardBtn:
			requestFollowReward();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focus_on_host);
		initViews();
		requestFollow();
	}

	@Override
	public void operation(int httpFlag, String result) {
		switch (httpFlag) {
		case 0x1000:
		case 0x1001:
			try {
				JSONObject js = new JSONObject(result);
				// fails early when the response carries no rtn
				js.getInt("rtn");
				// Gson maps the whole body; if data is absent, the getData calls below throw and
				// the catch block only prints the trace.
				FocusOnApi data = gson.fromJson(result, FocusOnApi.class);
				Logger.logInfo(TAG, "response==" + result);
				switch (data.getRtn()) {
				case 0:
					int bonus = data.getData().getBonus();
					int followCount = data.getData().getFollowCount();
					int completeCondition = data.getData().getCompleteCondition();
					// Clickable once the count reaches the condition. The enabled state below is
					// decided separately, by the same threshold.
					if (followCount >= completeCondition) {
						rewardButton.setClickable(true);
					} else {
						rewardButton.setClickable(false);
					}
					// For example, bonus 5 with 2 of 3 follows shows 5个 and 2/3, and the button
					// stays disabled until follows reach 3.
					rewardNumberView.setText(bonus+"个");
					completeStateView.setText(followCount + "/" + completeCondition);
					
					if(!data.getData().isChecked()) {
						if(data.getData().getFollowCount() >= data.getData().getCompleteCondition()) {
							rewardButton.setEnabled(true);
						} else {
							rewardButton.setEnabled(false);
						}
						rewardButton.setText(mContext.getResources().getString(R.string.get_gift));
					}else {
						rewardButton.setText(mContext.getResources().getString(R.string.haveed_gift));
						rewardButton.setEnabled(false);
					}
					break;
				case 50002:
					ToastUtil.show(this,"先完成任务哦");
					break;
				case 50001:
					ToastUtil.show(this,"已经获取此奖励");
					break;
				default:
					ToastUtil.show(this, "获取关注数据失败，请重试!");
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

}
