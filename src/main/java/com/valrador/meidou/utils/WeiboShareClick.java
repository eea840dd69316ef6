/*
 * Popup click handler that shares to Weibo through the helper and then dismisses the popup; unlike
 * the other channels, it makes no app install check.
 */
package com.valrador.meidou.utils;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

    class WeiboShareClick implements View.OnClickListener {
        final ShareHelper shareHelper;

        WeiboShareClick(ShareHelper shareHelper1){
            this.shareHelper = shareHelper1;
        }

        @Override
        public void onClick(View view) {
            SHARE_MEDIA shareChannel = SHARE_MEDIA.SINA;
            shareHelper.share(shareChannel);
            shareHelper.popupWindow.dismiss();
            shareHelper.popupWindow.dismiss();
        }
    }
