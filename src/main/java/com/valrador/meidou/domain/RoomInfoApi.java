/*
 * Holds one user's profile and live-room status as it arrives in JSON, and carries it between
 * Android components as a Parcelable. Gson fills the fields through their @SerializedName keys,
 * and the setters let callers change them. writeToParcel and the Parcel constructor copy every
 * field in one fixed order. All counts and flags are boxed, so a key missing from the JSON stays
 * null rather than becoming 0 or false, and the parcel code keeps those nulls.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RoomInfoApi implements Parcelable {

    @Expose
    @SerializedName("userId")
    private Integer userId;
    @Expose
    @SerializedName("nickName")
    private String nickName;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("avatarUrl")
    private String avatarUrl;
    @Expose
    @SerializedName("followedCount")
    private Integer followedCount;
    @Expose
    @SerializedName("attendance")
    private Integer attendance;
    @Expose
    @SerializedName("giftCountReceived")
    private Integer giftCountReceived;
    @Expose
    @SerializedName("pointReceived")
    private Integer pointReceived;
    @Expose
    @SerializedName("signature")
    private String signature;
    @Expose
    @SerializedName("verifiedMessage")
    private String verifiedMessage;
    @Expose
    @SerializedName("verifiedMode")
    private Integer verifiedMode;
    @Expose
    @SerializedName("level")
    private Integer level;
    @Expose
    @SerializedName("isPerformer")
    private Boolean isPerformer;
    @Expose
    @SerializedName("isLiving")
    private Boolean isLiving;
    @Expose
    @SerializedName("isFollowing")
    private Boolean isFollowing;
    /**
     * Nested object that must itself be Parcelable, because writeToParcel hands it to
     * writeParcelable.
     */
    @Expose
    @SerializedName("room")
    private Room room;
    @Expose
    @SerializedName("weeklyAttendance")
    private Integer weeklyAttendance;
    @Expose
    @SerializedName("weeklyGiftCount")
    private Integer weeklyGiftCount;

    /**
     * Leaves every field null until the setters or a JSON mapper fill them.
     */
    public RoomInfoApi() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering or inserting a read without the matching write shifts every later
     * value. readValue returns the boxed object or null, so the casts accept a missing count or
     * flag.
     */
    protected RoomInfoApi(Parcel in) {
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        nickName = in.readString();
        gender = in.readString();
        avatarUrl = in.readString();
        followedCount = (Integer) in.readValue(Integer.class.getClassLoader());
        attendance = (Integer) in.readValue(Integer.class.getClassLoader());
        giftCountReceived = (Integer) in.readValue(Integer.class.getClassLoader());
        pointReceived = (Integer) in.readValue(Integer.class.getClassLoader());
        signature = in.readString();
        verifiedMessage = in.readString();
        verifiedMode = (Integer) in.readValue(Integer.class.getClassLoader());
        level = (Integer) in.readValue(Integer.class.getClassLoader());
        isPerformer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isLiving = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isFollowing = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Passes Room's own class loader so the nested Parcelable class can be resolved when this
        // object is rebuilt in another component.
        room = in.readParcelable(Room.class.getClassLoader());
        weeklyAttendance = (Integer) in.readValue(Integer.class.getClassLoader());
        weeklyGiftCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes a type tag, so a null Integer or Boolean comes back as null, and
        // writeString also accepts null. This sequence is the contract that the Parcel constructor
        // reads back.
        dest.writeValue(userId);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatarUrl);
        dest.writeValue(followedCount);
        dest.writeValue(attendance);
        dest.writeValue(giftCountReceived);
        dest.writeValue(pointReceived);
        dest.writeString(signature);
        dest.writeString(verifiedMessage);
        dest.writeValue(verifiedMode);
        dest.writeValue(level);
        dest.writeValue(isPerformer);
        dest.writeValue(isLiving);
        dest.writeValue(isFollowing);
        // flags is passed through so the nested Room sees the same write context, for example
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(room, flags);
        dest.writeValue(weeklyAttendance);
        dest.writeValue(weeklyGiftCount);
    }

    /**
     * Android finds this static field by name when it rebuilds instances from a Parcel, so it must
     * stay public static final and be named CREATOR.
     */
    public static final Creator<RoomInfoApi> CREATOR = new Creator<RoomInfoApi>() {
        @Override
        public RoomInfoApi createFromParcel(Parcel in) {
            return new RoomInfoApi(in);
        }

        @Override
        public RoomInfoApi[] newArray(int size) {
            // Supplies typed arrays for bulk Parcel reads, and every slot starts out null.
            return new RoomInfoApi[size];
        }
    };

    public Integer getAttendance() {
        return attendance;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getFollowedCount() {
        return followedCount;
    }

    public String getGender() {
        return gender;
    }

    public Integer getGiftCountReceived() {
        return giftCountReceived;
    }

    /**
     * Returns the boxed flag as it is. Unboxing it in a condition throws NullPointerException when
     * the JSON left out the key.
     */
    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public Boolean getIsLiving() {
        return isLiving;
    }

    public Boolean getIsPerformer() {
        return isPerformer;
    }

    public Integer getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getPointReceived() {
        return pointReceived;
    }

    public Room getRoom() {
        return room;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public Integer getVerifiedMode() {
        return verifiedMode;
    }

    public void setAttendance(Integer attendance) {
        this.attendance = attendance;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setFollowedCount(Integer followedCount) {
        this.followedCount = followedCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftCountReceived(Integer giftCountReceived) {
        this.giftCountReceived = giftCountReceived;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsLiving(Boolean isLiving) {
        this.isLiving = isLiving;
    }

    public void setIsPerformer(Boolean isPerformer) {
        this.isPerformer = isPerformer;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPointReceived(Integer pointReceived) {
        this.pointReceived = pointReceived;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    public void setVerifiedMode(Integer verifiedMode) {
        this.verifiedMode = verifiedMode;
    }

    /**
     * The two weekly counters come after room in the parcel order. A new field can be added after
     * weeklyGiftCount in both writeToParcel and the constructor without disturbing existing
     * positions.
     */
    public Integer getWeeklyAttendance() {
        return weeklyAttendance;
    }

    public void setWeeklyAttendance(Integer weeklyAttendance) {
        this.weeklyAttendance = weeklyAttendance;
    }

    public Integer getWeeklyGiftCount() {
        return weeklyGiftCount;
    }

    public void setWeeklyGiftCount(Integer weeklyGiftCount) {
        this.weeklyGiftCount = weeklyGiftCount;
    }
}
