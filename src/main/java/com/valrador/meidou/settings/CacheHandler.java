/*
 * Handles messages on the thread that created it, which is the activity's main thread. On message
 * 0x100 it blanks the cache size text and shows a short toast.
 */
package com.valrador.meidou.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CacheHandler extends Handler {
	final SetingActivity activity;

	CacheHandler(final SetingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0x100:
			activity.cacheSizeView.setText("");
			Toast.makeText(this.activity, "缓存已清除", Toast.LENGTH_SHORT).show();
			break;

		}
	}


}
