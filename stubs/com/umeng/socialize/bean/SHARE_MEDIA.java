// Stand-in for Umeng's share/sign-in platform names (an outside share and sign-in service).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
