/*
 * Popup click handler for WeChat chat. When the WeChat package is installed, it shares through the
 * helper and closes the popup. Otherwise it shows a toast saying WeChat is not installed and keeps
 * the popup open.
 */
package com.valrador.meidou.utils;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

    class WeixinShareClick implements View.OnClickListener {
        final ShareHelper shareHelper;

        WeixinShareClick(ShareHelper sheHelper){
            this.shareHelper = sheHelper;
        }

        @Override
        public void onClick(View view) {
            SHARE_MEDIA shareChannel = SHARE_MEDIA.WEIXIN;
            if (shareHelper.isWeixinInstalled()) {
                shareHelper.share(shareChannel);
                shareHelper.popupWindow.dismiss();
            } else {
                Toast.makeText(shareHelper.activity, "没有安装微信", Toast.LENGTH_SHORT).show();
            }

        }
    }
