/*
 * Receives Umeng share results for a ShareHelper and reports each outcome as a short toast on the
 * helper's activity.
 */
package com.valrador.meidou.utils;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

    class ShareCallback implements UMShareListener {
        final ShareHelper shareHelper;

        ShareCallback(ShareHelper shareHelper){
            this.shareHelper = shareHelper;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // WeChat favorites are reported as saved and do not trigger sharTask. Any other
            // successful platform calls sharTask when the helper was built from an AvActivity,
            // then shows a success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(shareHelper.activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (null != shareHelper.avActivity) {
                    shareHelper.avActivity.sharTask();
                }
                Toast.makeText(shareHelper.activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(shareHelper.activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(shareHelper.activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
