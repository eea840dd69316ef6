package com.valrador.mdcommon.domain;

/**
 * Five int counters with plain accessors. The names match fields on PubLiveJson and its scene
 * bean, and an unset value reads as 0.
 */
public class PubLiveJson$TotalBean {

    private int followedCount;
    private int giftCountReceived;
    private int pointReceived;
    private int sendCountReceived;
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
