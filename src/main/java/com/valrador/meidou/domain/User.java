/*
 * Carries a user from one screen to another as a Parcelable, built either empty and filled through
 * setters or copied from a UserProfile. writeToParcel and CREATOR must handle the same fields in
 * the same order: userId, nickName, avatarUrl, gender, level, then isFollowing. Gender and level
 * travel in the parcel but have no accessors here.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrador.meidou.home.UserProfile;

/**
 * A user as one screen hands it to another (the "Host" of a room, the sender of a gift).
 */
public class User implements Parcelable {
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Reads fields in exactly the order writeToParcel writes them, so a change to one side
            // must be made on the other.
            User user = new User();
            user.userId = source.readInt();
            user.nickName = source.readString();
            user.avatarUrl = source.readString();
            user.gender = source.readString();
            user.level = source.readInt();
            // readValue returns null when writeValue was given null, so an unknown follow state
            // stays null instead of becoming false.
            user.isFollowing = (Boolean) source.readValue(Boolean.class.getClassLoader());
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    private int userId;
    private String nickName;
    private String avatarUrl;
    private String gender;
    private int level;
    private Boolean isFollowing;

    public User() {
    }

    public User(UserProfile profile) {
        // A profile without an id gives 0 here; the nullable value is checked before it is
        // unboxed.
        userId = profile.getUserId() == null ? 0 : profile.getUserId();
        nickName = profile.getNickName();
        avatarUrl = profile.getAvatarUrl();
        gender = profile.getGender();
        // A missing level likewise becomes 0.
        level = profile.getLevel() == null ? 0 : profile.getLevel();
        // Copied as a Boolean, so a profile with an unknown follow state leaves this null.
        isFollowing = profile.isFollowing();
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeString(gender);
        dest.writeInt(level);
        // writeValue records the value's type as well as the value, so a null isFollowing survives
        // the round trip.
        dest.writeValue(isFollowing);
    }
}
