package com.valrador.meidou.login;

import android.content.Intent;

import com.valrador.meidou.widget.ActionSheetDialog;

/**
 * 本地相册
 */
final class GalleryPickListener implements ActionSheetDialog.OnSheetItemClickListener {
    final RegisterSetInfoActivity activity;

    GalleryPickListener(RegisterSetInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * The picked image comes back to case 5002, which copies it into the cache dir.
     */
    @Override
    public void onClick(int which) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 5002);
    }
}
