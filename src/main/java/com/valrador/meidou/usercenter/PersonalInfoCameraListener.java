/*
 * Starts the camera to take a new avatar photo, asking it to write the image to a PNG named with
 * the current time in milliseconds, inside the app's cache directory.
 */
package com.valrador.meidou.usercenter;

import android.content.Intent;
import android.net.Uri;

import com.valrador.meidou.utils.ImageUtils;
import com.valrador.meidou.widget.ActionSheetDialog;

import java.io.File;

class PersonalInfoCameraListener implements ActionSheetDialog.OnSheetItemClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoCameraListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(ImageUtils.getCacheDirectory(activity.mContext),
                System.currentTimeMillis() + ".png");
        // The target URI is kept on the activity so it is still known when the camera returns with
        // request code 5001.
        activity.imageUri = Uri.fromFile(file);
        intent.putExtra("output", activity.imageUri);
        activity.startActivityForResult(intent, 5001);
    }
}
