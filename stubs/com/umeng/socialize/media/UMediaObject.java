// Stand-in for Umeng's share media interface (an outside share service).
package com.umeng.socialize.media;

public interface UMediaObject {
    enum MediaType {
        IMAGE, VEDIO, MUSIC, TEXT, TEXT_IMAGE, WEBPAGE
    }

    MediaType getMediaType();

    String toUrl();

    boolean isUrlMedia();

    byte[] toByte();
}
