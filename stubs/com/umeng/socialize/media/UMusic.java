// Stand-in for Umeng's share music (an outside share service).
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.MUSIC;
    }
}
