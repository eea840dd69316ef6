// Stand-in for Umeng's share web page (an outside share service).
package com.umeng.socialize.media;

public class UMWebPage extends BaseMediaObject {
    private String description = "";

    public UMWebPage(String url) {
        super(url);
        mTargetUrl = mUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.WEBPAGE;
    }
}
