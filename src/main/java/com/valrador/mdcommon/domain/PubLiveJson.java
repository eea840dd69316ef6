package com.valrador.mdcommon.domain;

/**
 * Plain getters and setters. Ints left unset read as 0, so zero and absent look the same.
 */
public class PubLiveJson {

    private int followedCount;
    private int giftCountReceived;
    private int pointReceived;
    /**
     * This type and the total type are top-level classes whose names contain '$', not nested
     * classes. Both stay null until set.
     */
    private PubLiveJson$SceneBean scene;
    private int sceneId;
    private int sendCountReceived;
    /**
     * Kept as the raw string, since nothing here parses it as a time.
     */
    private String startAt;
    /**
     * Carries the same five counter names as the int fields on this class.
     */
    private PubLiveJson$TotalBean total;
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

    public PubLiveJson$SceneBean getScene() {
        return scene;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSendCountReceived() {
        return sendCountReceived;
    }

    public String getStartAt() {
        return startAt;
    }

    public PubLiveJson$TotalBean getTotal() {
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

    public void setScene(PubLiveJson$SceneBean scene) {
        this.scene = scene;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSendCountReceived(int sendCountReceived) {
        this.sendCountReceived = sendCountReceived;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTotal(PubLiveJson$TotalBean total) {
        this.total = total;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

}
