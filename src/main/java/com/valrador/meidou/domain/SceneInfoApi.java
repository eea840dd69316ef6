/*
 * Describes one scene as the JSON supplies it: an id, a duration, a member cap, start and end
 * times and a performer id. It is a plain holder with no Parcelable support, and Gson maps each
 * field through its @SerializedName key. All numbers are boxed, so absent keys stay null.
 */
package com.valrador.meidou.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SceneInfoApi {
    @Expose
    @SerializedName("sceneId")
    private Integer sceneId;
    @Expose
    @SerializedName("duration")
    private Integer duration;
    @Expose
    @SerializedName("membersMax")
    private Integer membersMax;
    /**
     * Start and end times are kept as the raw JSON strings. Nothing here parses them, so readers
     * must do the parsing and handle null.
     */
    @Expose
    @SerializedName("startAt")
    private String startAt;
    @Expose
    @SerializedName("endAt")
    private String endAt;
    @Expose
    @SerializedName("performerId")
    private Integer performerId;

    public Integer getDuration() {
        return duration;
    }

    public String getEndAt() {
        return endAt;
    }

    public Integer getMembersMax() {
        return membersMax;
    }

    public Integer getPerformerId() {
        return performerId;
    }

    public Integer getSceneId() {
        return sceneId;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setMembersMax(Integer membersMax) {
        this.membersMax = membersMax;
    }

    public void setPerformerId(Integer performerId) {
        this.performerId = performerId;
    }

    public void setSceneId(Integer sceneId) {
        this.sceneId = sceneId;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }
}
