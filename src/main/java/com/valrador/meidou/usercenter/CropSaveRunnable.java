/*
 * Runnable that takes a bitmap and a target file when it is built and later calls the activity's
 * saveBitmap with them, so the save runs on whatever thread executes it.
 */
package com.valrador.meidou.usercenter;

import android.graphics.Bitmap;

import java.io.File;

class CropSaveRunnable implements Runnable {
    final Bitmap bitmap;
    final File file;
    final CropActivity activity;

    CropSaveRunnable(CropActivity activity, Bitmap bitmap, File file) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    public void run() {
        activity.saveBitmap(bitmap, file);
    }
}
