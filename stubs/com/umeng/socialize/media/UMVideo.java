// Stand-in for Umeng's share video (an outside share service).
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VEDIO;
    }
}
