package com.valrador.mdcommon.api;

/**
 * Server addresses shared by the modules. They use the same API host as the rest of the app.
 */
public class ApiUrls {
    private static final String API = "https://api.example/api/v1/";

    /** GET ?performerId=: data[] of VideoApi.DataBean. */
    public static final String PERFORMER_VIDEOS = API + "pub/performers/videos";

    /** POST {videoId}: counts one more watch of the video. */
    public static final String VIDEO_WATCH_COUNT = API + "pub/videos/watch";
}
