/*
 * Shows the host profile dialog layout with no title bar; the feature is requested before
 * super.onCreate and setContentView, because window features must be set before content is added.
 * Click and response handlers take no action.
 */
package com.valrador.meidou.av;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.valrador.meidou.R;
import com.valrador.meidou.base.BaseServerActivity;

public class HostProfileActivity extends BaseServerActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_host_profile);

		initView();
	}

	private void initView() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void operation(int operationId, String response) {

	}
}
