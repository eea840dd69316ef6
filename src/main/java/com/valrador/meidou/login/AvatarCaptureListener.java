/*
 * Camera item of the portrait sheet: it picks a new timestamped .png path in the activity's image
 * cache dir and stores its file uri in the activity's imageUri. It then starts the camera with
 * that path as the output, under request code 5001, which onActivityResult handles.
 */
package com.valrador.meidou.login;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.valrador.meidou.widget.ActionSheetDialog;

import java.io.File;

/**
 * 拍照
 */
final class AvatarCaptureListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RegisterSetInfoActivity activity;

    AvatarCaptureListener(RegisterSetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动照相机
        File file = new File(activity.getImageCacheDir(), System.currentTimeMillis() + ".png");
        activity.imageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.imageUri);// 设置路径
        activity.startActivityForResult(intent, 5001);
    }
}
