// Stand-in for Umeng's media base (an outside share service): a URL with title, target URL and
// thumbnail.
package com.umeng.socialize.media;

public abstract class BaseMediaObject implements UMediaObject {
    protected String mUrl = "";
    protected String mTitle = "";
    protected String mTargetUrl = "";
    protected UMImage mThumb;

    protected BaseMediaObject(String url) {
        mUrl = url == null ? "" : url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String url) {
        mTargetUrl = url;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    @Override
    public String toUrl() {
        return mUrl;
    }

    @Override
    public boolean isUrlMedia() {
        return mUrl.length() > 0;
    }

    @Override
    public byte[] toByte() {
        return null;
    }
}
