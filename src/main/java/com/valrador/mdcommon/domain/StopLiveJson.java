/*
 * Holds the figures reported when a live session stops: a duration, a member count, a scene id and
 * the followed, gift, point, send and trip counters. Each field has a bare getter and setter, and
 * each reads 0 until set.
 */
package com.valrador.mdcommon.domain;

public class StopLiveJson {

    /**
     * A long rather than an int, so it can exceed 2147483647; nothing here fixes its unit.
     */
    private long duration;
    private int followedCount;
    private int giftCountReceived;
    /**
     * Named members here, while PubLiveJson.SceneBean uses memberCount; nothing links the two.
     */
    private int members;
    private int pointReceived;
    private int sceneId;
    private int sendCountReceived;
    private int tripCount;

    public long getDuration() {
        return duration;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public int getGiftCountReceived() {
        return giftCountReceived;
    }

    public int getMembers() {
        return members;
    }

    public int getPointReceived() {
        return pointReceived;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSendCountReceived() {
        return sendCountReceived;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setGiftCountReceived(int giftCountReceived) {
        this.giftCountReceived = giftCountReceived;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public void setPointReceived(int pointReceived) {
        this.pointReceived = pointReceived;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSendCountReceived(int sendCountReceived) {
        this.sendCountReceived = sendCountReceived;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

}
