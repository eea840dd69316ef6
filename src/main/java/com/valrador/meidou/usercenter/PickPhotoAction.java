package com.valrador.meidou.usercenter;

import android.content.Intent;
import android.provider.MediaStore;

import com.valrador.meidou.widget.ActionSheetDialog;

/**
 * "本地相册": opens the gallery to pick one image. The picked content Uri comes back to the
 * activity under request code 5002.
 */
class PickPhotoAction implements ActionSheetDialog.OnSheetItemClickListener {
    final PersonalInfoActivity activity;

    PickPhotoAction(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 5002);
    }
}
