/*
 * Shows progress on a share task and lets the user claim its reward. onCreate sends the status
 * request (0x100), and the reward button sends the claim (0x101) to the same endpoint. operation
 * handles both replies alike, so a claim reply also redraws the bonus, the share progress and the
 * button. Non-zero codes only show a toast, and parse errors are only printed.
 */
package com.valrador.meidou.signin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;
import com.valrador.meidou.domain.ShareApi;
import com.valrador.meidou.utils.ToastUtil;

import org.json.JSONObject;

public class ShareLiveActivity extends BaseServerActivity implements View.OnClickListener{

	private final static String TAG = ShareLiveActivity.class.getSimpleName();
	private Gson gson = new Gson();
	private TextView rewardNumberView;
	private TextView completeStateView;
	private Button rewardButton;
	
	private void requestShare() {
		request(0x100, "https://api.server.example/api/v1/user/tasks/share", null, 0);
	}
	
	private void requestShareReward() {
		request(0x101, "https://api.server.example/api/v1/user/tasks/share", null, 1);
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
		// The base class handles the click first; then back closes the screen with the slide
		// animation.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backArea:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.getRewardBtn:
			requestShareReward();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_live);
		initViews();
		requestShare();
	}
	
	
	/**
	 * These flags belong to this activity only; SigninActivity uses 0x100 and 0x101 for its own,
	 * different requests.
	 */
	@Override
	public void operation(int httpFlag, String result) {
		switch (httpFlag) {
		case 0x100:
		case 0x101:
			try {
				JSONObject js = new JSONObject(result);
				// fails early when the response carries no rtn
				js.getInt("rtn");
				ShareApi data = gson.fromJson(result, ShareApi.class);
				switch (data.getRtn()) {
				case 0:
					rewardNumberView.setText(data.getData().getBonus()+"个");
					// Progress shows as shareCount/completeCondition, such as 1/3.
					completeStateView.setText(data.getData().getShareCount() + "/" + data.getData().getCompleteCondition());
					// When the reward is already checked, the button reads haveed_gift and stays
					// disabled. Otherwise it is enabled only when shareCount equals
					// completeCondition exactly, so 3 of 3 enables it while 4 of 3 leaves it
					// disabled.
					if (!data.getData().isChecked()) {
						if (data.getData().getShareCount() == data.getData().getCompleteCondition()) {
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
				case 50001:
					ToastUtil.show(this,"已经获取此奖励");
					break;
				case 50002:
					ToastUtil.show(this,"未完成任务");
					break;
				default:
					ToastUtil.show(this, "获取分享数据失败，请重试!");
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
