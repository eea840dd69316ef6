/*
 * Gson model of a user profile as returned in JSON. Each field maps to a JSON key through
 * @SerializedName. The @Expose marks only matter if the Gson instance is built to exclude
 * unexposed fields. Fields are boxed (Integer, Boolean), so any key missing from the JSON leaves
 * the field null. Callers must null-check before unboxing to int or boolean, or they get a
 * NullPointerException. The class is read-only apart from deserialization, since it offers getters
 * and no setters.
 */
package com.valrador.meidou.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valrador.meidou.domain.Room;

public class UserProfile {
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("signature")
    @Expose
    private String signature;
    @SerializedName("room")
    @Expose
    private Room room;
    @SerializedName("avatarUrl")
    @Expose
    private String avatarUrl;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("followedCount")
    @Expose
    private Integer followedCount;
    /**
     * The JSON key keeps the "is" prefix but the field drops it; renaming the key breaks the
     * mapping silently, leaving the field null.
     */
    @SerializedName("isFollowing")
    @Expose
    private Boolean following;
    @SerializedName("attendance")
    @Expose
    private Integer attendance;
    /**
     * JSON "isPerformer" fills the performer field, read through isPerformer().
     */
    @SerializedName("isPerformer")
    @Expose
    private Boolean performer;
    @SerializedName("verifiedMessage")
    @Expose
    private String verifiedMessage;
    @SerializedName("verifiedMode")
    @Expose
    private Integer verifiedMode;
    @SerializedName("pointReceived")
    @Expose
    private Integer pointReceived;
    @SerializedName("giftCountReceived")
    @Expose
    private Integer giftCountReceived;
    @SerializedName("level")
    @Expose
    private Integer level;
    /**
     * JSON "isLiving" fills the living field, read through isLiving().
     */
    @SerializedName("isLiving")
    @Expose
    private Boolean living;
    @SerializedName("weeklyAttendance")
    @Expose
    private Integer weeklyAttendance;
    @SerializedName("weeklyGiftCount")
    @Expose
    private Integer weeklyGiftCount;

    /**
     * Gson can build the object through this no-argument constructor before setting fields by
     * reflection.
     */
    public UserProfile() {
    }

    public Integer getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGender() {
        return gender;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getFollowedCount() {
        return followedCount;
    }

    public Integer getAttendance() {
        return attendance;
    }

    public Room getRoom() {
        return room;
    }

    public Integer getGiftCountReceived() {
        return giftCountReceived;
    }

    public Integer getPointReceived() {
        return pointReceived;
    }

    public String getSignature() {
        return signature;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public Integer getVerifiedMode() {
        return verifiedMode;
    }

    public Integer getLevel() {
        return level;
    }

    /**
     * The return type is Boolean and may be null when the key was absent.
     */
    public Boolean isPerformer() {
        return performer;
    }

    public Boolean isLiving() {
        return living;
    }

    public Boolean isFollowing() {
        return following;
    }

    public Integer getWeeklyAttendance() {
        return weeklyAttendance;
    }

    public Integer getWeeklyGiftCount() {
        return weeklyGiftCount;
    }
}
