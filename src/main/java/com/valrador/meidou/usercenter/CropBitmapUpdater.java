/*
 * UI-thread half of the loader handshake. It adjusts the activity's image view, centring it when
 * its scale is exactly 1.0, and then releases the latch that the loader thread waits on.
 */
package com.valrador.meidou.usercenter;

import java.util.concurrent.CountDownLatch;

class CropBitmapUpdater implements Runnable {
    final CountDownLatch latch;
    final CropBitmapLoader loader;

    CropBitmapUpdater(CropBitmapLoader loader, CountDownLatch latch) {
        this.loader = loader;
        this.latch = latch;
    }

    @Override
    public void run() {
        if (loader.activity.bitmap != loader.activity.bitmap && loader.activity.bitmap != null) {
            loader.activity.imageView.setImageBitmapResetBase(loader.activity.bitmap, true);
            loader.activity.bitmap.recycle();
            loader.activity.bitmap = loader.activity.bitmap;
        }
        if (loader.activity.imageView.getScale() == 1.0F) {
            loader.activity.imageView.center(true, true);
        }
        // The latch is counted down last, after the view work, and this is what unblocks the
        // loader. The loader waits with no timeout, so it stays blocked until this line runs.
        latch.countDown();
    }
}
