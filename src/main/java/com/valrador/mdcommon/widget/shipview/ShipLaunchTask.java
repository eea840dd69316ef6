/*
 * Runs one queued play on ShipView's one-thread executor. It counts the play off, posts message
 * 256 to start the entry, and holds its thread until launchReady is set, so plays run one at a
 * time.
 */
package com.valrador.mdcommon.widget.shipview;

class ShipLaunchTask implements Runnable {
	final ShipView shipView;
	
	ShipLaunchTask(ShipView shipView){
		this.shipView = shipView;
	}

	@Override
	public void run() {
		try {
			shipView.launchReady = false;
			shipView.remaining--;
			shipView.handler.sendEmptyMessage(256);
			// 等待本次离场动画结束
			while (!shipView.launchReady) {}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			shipView.launchReady = true;
		}
	}
}
