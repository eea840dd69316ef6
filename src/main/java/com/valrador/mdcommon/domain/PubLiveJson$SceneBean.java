package com.valrador.mdcommon.domain;

/**
 * Holds the same counters as PubLiveJson$TotalBean plus memberCount, and an unset field reads as
 * 0.
 */
public class PubLiveJson$SceneBean {

    private int followedCount;
    private int giftCountReceived;
    /**
     * Only this counter set has a member count; the total bean has none.
     */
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
