/*
 * Popup click handler for QQ. When the QQ package is installed, it shares through the helper and
 * closes the popup. Otherwise it shows a toast saying QQ is not installed and leaves the popup
 * open.
 */
package com.valrador.meidou.utils;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

    class QqShareClick implements View.OnClickListener {
        final ShareHelper shareHelper;

        QqShareClick(ShareHelper shareHelper1){
            this.shareHelper = shareHelper1;
        }

        @Override
        public void onClick(View view) {
            SHARE_MEDIA shareChannel = SHARE_MEDIA.QQ;
            if(shareHelper.isQqInstalled()) {
                shareHelper.share(shareChannel);
                shareHelper.popupWindow.dismiss();
                shareHelper.popupWindow.dismiss();
            }else{
                Toast.makeText(shareHelper.activity, "没有安装QQ", Toast.LENGTH_SHORT).show();
            }
        }
    }
