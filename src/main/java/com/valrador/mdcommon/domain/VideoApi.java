package com.valrador.mdcommon.domain;

import java.util.List;

/**
 * Reply of the performer video list: data holds one DataBean per video.
 */
public class VideoApi {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One video. duration is in seconds; watchTime counts the watches so far.
     */
    public static class DataBean {
        private String _id;
        private String title;
        private String createdAt;
        private int duration;
        private int watchTime;
        private String url;

        public String get_id() {
            return _id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getDuration() {
            return duration;
        }

        public int getWatchTime() {
            return watchTime;
        }

        public void setWatchTime(int watchTime) {
            this.watchTime = watchTime;
        }

        public String getUrl() {
            return url;
        }
    }
}
