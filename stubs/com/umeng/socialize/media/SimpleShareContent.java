// Stand-in for Umeng's per-platform share content base (an outside share service): the text,
// title and target URL of one share, which a platform adapter may adjust.
package com.umeng.socialize.media;

import com.umeng.socialize.ShareContent;

public class SimpleShareContent {
    private String text;
    private String title;
    private String targeturl;

    public SimpleShareContent(ShareContent content) {
        if (content != null) {
            text = content.mText;
            title = content.mTitle;
            targeturl = content.mTargetUrl;
        }
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargeturl() {
        return targeturl;
    }

    public void setTargeturl(String url) {
        targeturl = url;
    }
}
