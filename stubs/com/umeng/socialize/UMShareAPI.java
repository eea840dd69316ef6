// Stand-in for Umeng's share and sign-in API (an outside sign-in service, not rebuilt). Sign-in
// succeeds at once for the platform asked, answering the profile in that platform's form for the
// account named by `account`; the callbacks come on the main looper, as from the real service.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_GET_PROFILE = 2;
    /** The third-party account that signs in. */
    public static String account = "carol";

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = profile(platform);
        data.put("uid", account);
        data.put("access_token", "token-" + account);
        deliver(platform, ACTION_AUTHORIZE, data, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        deliver(platform, ACTION_GET_PROFILE, profile(platform), listener);
    }

    /** The profile in the form the platform gives it. */
    private static Map<String, String> profile(SHARE_MEDIA platform) {
        Map<String, String> data = new HashMap<>();
        if (platform == SHARE_MEDIA.SINA) {
            data.put("result", "{\"idstr\":\"wb-" + account + "\",\"name\":\"" + account
                    + "\",\"gender\":\"f\",\"profile_image_url\":\"\"}");
        } else {
            data.put("openid", "wx-" + account);
            data.put("nickname", account);
            data.put("sex", "2");
            data.put("headimgurl", "");
        }
        return data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void deliver(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                                final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
