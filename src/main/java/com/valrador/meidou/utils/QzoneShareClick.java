/*
 * Popup click handler for QZone. It is gated on the QQ package being installed: if it is, it
 * shares to QZONE through the helper and closes the popup; if not, it shows a QQ-not-installed
 * toast.
 */
package com.valrador.meidou.utils;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

    class QzoneShareClick implements View.OnClickListener {
        final ShareHelper shareHelper;

        QzoneShareClick(ShareHelper shareHelper1){
            this.shareHelper = shareHelper1;
        }

        @Override
        public void onClick(View view) {
            SHARE_MEDIA shareChannel = SHARE_MEDIA.QZONE;
            if (shareHelper.isQqInstalled()) {
                shareHelper.share(shareChannel);
                shareHelper.popupWindow.dismiss();
                shareHelper.popupWindow.dismiss();
            }else{
                Toast.makeText(shareHelper.activity, "没有安装QQ", Toast.LENGTH_SHORT).show();
            }
        }
    }
