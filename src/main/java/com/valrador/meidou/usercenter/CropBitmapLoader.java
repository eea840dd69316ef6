/*
 * Background runnable that hands an image update to the UI thread and blocks until it is done. It
 * then runs the activity's highlight setup task on its own thread, so the setup sees the view as
 * the UI thread left it.
 */
package com.valrador.meidou.usercenter;

import java.util.concurrent.CountDownLatch;

class CropBitmapLoader implements Runnable {
    final CropActivity activity;

    CropBitmapLoader(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CountDownLatch latch = new CountDownLatch(1);
        final CropBitmapUpdater updater = new CropBitmapUpdater(this, latch);
        // wait until the image has been updated on the UI thread
        activity.handler.post(updater);
        try {
            latch.await();
        } catch (InterruptedException e) {
            // If the thread is interrupted while it waits, the exception is rethrown unchecked and
            // highlight setup does not run.
            throw new RuntimeException(e);
        }
        activity.highlightSetupTask.run();
    }
}
