/*
 * Clears the app cache off the main thread, then sends message 0x100 to the activity's
 * cacheHandler whether clearing succeeded or threw, so the screen always updates.
 */
package com.valrador.meidou.settings;

import com.valrador.meidou.utils.FileUtils;

class CacheClearThread extends Thread {
	final SetingActivity activity;

	CacheClearThread(final SetingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		try {
			FileUtils.clearAppCache(this.activity.getBaseContext(), new String[0]);
			this.activity.cacheHandler.sendEmptyMessage(0x100);
		} catch (final Exception e) {
			e.printStackTrace();
			this.activity.cacheHandler.sendEmptyMessage(0x100);
		}
	}

}
