/*
 * Holds statistics for one live session (a scene id, a start time string and several counters) and
 * lets them travel in a Parcel. writeToParcel and the protected Parcel constructor must handle the
 * seven fields in the same order. CREATOR gives parcels to LiveInfoApiCreator, which calls that
 * constructor.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfoApi implements Parcelable{


    private int sceneId;
    private String startAt;
    private int pointReceived;
    private int giftCountReceived;
    private int sendCountReceived;
    private int followedCount;
    private int tripCount;


    public LiveInfoApi() {
    }

    /**
     * The read order must match writeToParcel exactly: sceneId, startAt, then the five ints.
     * Swapping two int reads raises no error; for example, reading followedCount before
     * sendCountReceived would give each field the other's value.
     */
    protected LiveInfoApi(Parcel in) {
        sceneId = in.readInt();
        startAt = in.readString();
        pointReceived = in.readInt();
        giftCountReceived = in.readInt();
        sendCountReceived = in.readInt();
        followedCount = in.readInt();
        tripCount = in.readInt();
    }

    public static final Creator<LiveInfoApi> CREATOR = new LiveInfoApiCreator();

    public int getFollowedCount() {
        return followedCount;
    }

    public int getGiftCountReceived() {
        return giftCountReceived;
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

    public String getStartAt() {
        return startAt;
    }

    public int getTripCount() {
        return tripCount;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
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

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSendCountReceived(int sendCountReceived) {
        this.sendCountReceived = sendCountReceived;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sceneId);
        // Parcel.writeString accepts null, so an unset startAt comes back as null.
        dest.writeString(startAt);
        dest.writeInt(pointReceived);
        dest.writeInt(giftCountReceived);
        dest.writeInt(sendCountReceived);
        dest.writeInt(followedCount);
        dest.writeInt(tripCount);
    }
}
