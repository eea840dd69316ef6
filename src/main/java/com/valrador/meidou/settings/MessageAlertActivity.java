/*
 * Shows two on/off switches, for live messages and vibration. Each is stored as a boolean in
 * SweedeePrefs under its own key and drawn as an open or a closed image. A tap reads the stored
 * value, writes its opposite, then redraws from storage, so the image always reflects what was
 * saved.
 */
package com.valrador.meidou.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseActivity;
import com.valrador.meidou.utils.SweedeePrefs;

public class MessageAlertActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView liveMsgSwitch,vibrationSwitch;
	/**
	 * Default for both keys when nothing is stored yet, so both switches start on.
	 */
	private final boolean enabled = true;
	
	private void initViews(){
		findViewById(R.id.backArea).setOnClickListener(this);
		liveMsgSwitch = (ImageView) findViewById(R.id.liveMsgSwitch);
		updateSwitch(liveMsgSwitch, "LIVEMSGSWITCH");
		liveMsgSwitch.setOnClickListener(this);
		vibrationSwitch = (ImageView) findViewById(R.id.vibrationSwitch);
		updateSwitch(vibrationSwitch, "VIBRATIONSWITCH");
		vibrationSwitch.setOnClickListener(this);
	}
	
	private void updateSwitch(ImageView view,String key){
		boolean enable = SweedeePrefs.getInstance(this).getBoolean(key, enabled);
		if(enable){
			view.setImageDrawable(getResources().getDrawable(R.drawable.setting_msg_alert_open));
		}else{
			view.setImageDrawable(getResources().getDrawable(R.drawable.setting_msg_alert_close));
		}
	}
	
	private void saveSwitch(String key,boolean enable){
		SweedeePrefs.getInstance(this).putBoolean(key,enable);
	}

	@Override
	public void onClick(View v) {
		boolean enable;
		switch (v.getId()) {
		case R.id.backArea:
			finish();
			break;
		case R.id.liveMsgSwitch:
			// On a first tap with nothing stored, this reads true and saves false, and the switch
			// then shows closed.
			enable = SweedeePrefs.getInstance(this).getBoolean("LIVEMSGSWITCH", enabled);
			if (enable) {
				enable = false;
			} else {
				enable = true;
			}
			saveSwitch("LIVEMSGSWITCH", enable);
			updateSwitch(liveMsgSwitch, "LIVEMSGSWITCH");
			break;
		case R.id.vibrationSwitch:
			enable = SweedeePrefs.getInstance(this).getBoolean("VIBRATIONSWITCH", enabled);
			if (enable) {
				enable = false;
			} else {
				enable = true;
			}
			saveSwitch("VIBRATIONSWITCH", enable);
			updateSwitch(vibrationSwitch, "VIBRATIONSWITCH");
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because Android requires window features to be set
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_alert);
		initViews();
	}
}
