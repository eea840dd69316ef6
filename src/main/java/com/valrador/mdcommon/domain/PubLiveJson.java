/*
 * Holds live-session figures: followed, gift, point, send and trip counters, a scene id and a
 * start time string, with a bare getter and setter per field and no other logic. TotalBean repeats
 * the five counters, and SceneBean repeats them and adds a member count. Nothing sums or copies
 * values between the levels, so each object holds only what its own setters were given. Top-level
 * ints read 0 and startAt reads null until set.
 */
package com.valrador.mdcommon.domain;

public class PubLiveJson {

    /**
     * Counters are plain ints, so none can hold a value above 2147483647 and none is checked for
     * being negative.
     */
    private int followedCount;
    private int giftCountReceived;
    private int pointReceived;
    /**
     * This and the total stay null until set.
     */
    private SceneBean scene;
    /**
     * Stored apart from the scene object, and nothing keeps it in step with the SceneBean held in
     * scene.
     */
    private int sceneId;
    private int sendCountReceived;
    /**
     * Kept as a raw string; nothing here parses it or checks its format.
     */
    private String startAt;
    private TotalBean total;
    private int tripCount;

    public int getFollowedCount() {
        return followedCount;
    }

    public int getGiftCountReceived() {
        return giftCountReceived;
    }

    public int getPointReceived() {
        return pointReceived;
    }

    public SceneBean getScene() {
        return scene;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSendCountReceived() {
        return sendCountReceived;
    }

    /**
     * Returns the stored string unparsed, or null if setStartAt was never called.
     */
    public String getStartAt() {
        return startAt;
    }

    public TotalBean getTotal() {
        return total;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setGiftCountReceived(int giftCountReceived) {
        this.giftCountReceived = giftCountReceived;
    }

    public void setPointReceived(int pointReceived) {
        this.pointReceived = pointReceived;
    }

    /**
     * Stores the given reference, null included, without copying, so later changes to that
     * SceneBean show through getScene().
     */
    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSendCountReceived(int sendCountReceived) {
        this.sendCountReceived = sendCountReceived;
    }

    /**
     * Accepts any string or null without checks.
     */
    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share one
     * TotalBean.
     */
    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    /**
     * Static nested, so it can be created without a PubLiveJson instance. Unlike SceneBean it has
     * no member count, and each of its ints reads 0 until set.
     */
    public static class TotalBean {

        private int followedCount;
        private int giftCountReceived;
        private int pointReceived;
        private int sendCountReceived;
        /**
         * The same five counters as the top level, but set separately, so the two sets of values
         * may differ.
         */
        private int tripCount;

        public int getFollowedCount() {
            return followedCount;
        }

        public int getGiftCountReceived() {
            return giftCountReceived;
        }

        public int getPointReceived() {
            return pointReceived;
        }

        public int getSendCountReceived() {
            return sendCountReceived;
        }

        public int getTripCount() {
            return tripCount;
        }

        public void setFollowedCount(int followedCount) {
            this.followedCount = followedCount;
        }

        public void setGiftCountReceived(int giftCountReceived) {
            this.giftCountReceived = giftCountReceived;
        }

        public void setPointReceived(int pointReceived) {
            this.pointReceived = pointReceived;
        }

        public void setSendCountReceived(int sendCountReceived) {
            this.sendCountReceived = sendCountReceived;
        }

        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }
    }

    /**
     * Holds the same counters as PubLiveJson.TotalBean plus memberCount, and an unset field reads as
     * 0.
     */
    public static class SceneBean {

        private int followedCount;
        private int giftCountReceived;
        private int memberCount;
        private int pointReceived;
        private int sendCountReceived;
        private int tripCount;

        public int getFollowedCount() {
            return followedCount;
        }

        public int getGiftCountReceived() {
            return giftCountReceived;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getPointReceived() {
            return pointReceived;
        }

        public int getSendCountReceived() {
            return sendCountReceived;
        }

        public int getTripCount() {
            return tripCount;
        }

        public void setFollowedCount(int followedCount) {
            this.followedCount = followedCount;
        }

        public void setGiftCountReceived(int giftCountReceived) {
            this.giftCountReceived = giftCountReceived;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setPointReceived(int pointReceived) {
            this.pointReceived = pointReceived;
        }

        public void setSendCountReceived(int sendCountReceived) {
            this.sendCountReceived = sendCountReceived;
        }

        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }
    }
}
