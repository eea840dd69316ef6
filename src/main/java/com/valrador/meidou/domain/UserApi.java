/*
 * Holds a user profile as plain fields with getters and setters, and lets Android pass it between
 * components as a Parcelable. writeToParcel flattens every field into a Parcel in a fixed
 * sequence, and the Parcel constructor, reached through CREATOR.createFromParcel, reads them back
 * in that same sequence. The two methods share nothing else, so that sequence is the whole
 * contract between them. Booleans travel as single bytes, 1 for true and 0 for false.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UserApi implements Parcelable {

    /**
     * First value in the parcel on both sides, so it is the first thing read when an instance is
     * rebuilt.
     */
    private int userId;

    private String nickName;
    private String gender;
    private String avatarUrl;

    /**
     * These four flags are not written as booleans; each is one byte in the parcel.
     */
    private boolean isPerformer;
    private boolean isInternalUser;
    private boolean isLving;
    private boolean isFollowing;

    private int checkInDays;

    private String phoneNumber;

    private String createdAt;
    private String updatedAt;

    private String registerType;

    private String publishUrl;
    private String signature;

    // follow
    private int followCount;
    private int followedCount;

    // gift
    private int money;
    private int giftFree;
    private int giftFreeTotal;

    // verified
    private String verifiedMessage;
    private int verifiedMode;

    private int level;
    private int exp;

    private int pointSent;
    private int pointReceived;

    /**
     * Leaves ints at 0, booleans false and Strings null; callers fill the fields through the
     * setters.
     */
    public UserApi() {
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order. Swapping two readInt calls
     * silently swaps two counts, and reading a String where an int was written misaligns every
     * read after it.
     */
    protected UserApi(Parcel in) {
        userId = in.readInt();
        nickName = in.readString();
        gender = in.readString();
        avatarUrl = in.readString();
        // Any nonzero byte counts as true, though writeToParcel only ever writes 1 or 0.
        isPerformer = in.readByte() != 0;
        checkInDays = in.readInt();
        phoneNumber = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        signature = in.readString();
        followCount = in.readInt();
        followedCount = in.readInt();
        money = in.readInt();
        giftFree = in.readInt();
        giftFreeTotal = in.readInt();
        verifiedMessage = in.readString();
        verifiedMode = in.readInt();
        level = in.readInt();
        exp = in.readInt();
        pointSent = in.readInt();
        pointReceived = in.readInt();

        // These five are read after pointReceived because writeToParcel writes them last. A new
        // field has to go at the same position in both methods.
        registerType = in.readString();
        isInternalUser = in.readByte() != 0;
        publishUrl = in.readString();
        isLving = in.readByte() != 0;
        isFollowing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the output depends only on the field values.
        dest.writeInt(userId);
        // Parcel.writeString accepts null and readString gives null back, so null Strings survive
        // the round trip.
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (isPerformer ? 1 : 0));
        dest.writeInt(checkInDays);
        dest.writeString(phoneNumber);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(signature);
        dest.writeInt(followCount);
        dest.writeInt(followedCount);
        dest.writeInt(money);
        dest.writeInt(giftFree);
        dest.writeInt(giftFreeTotal);
        dest.writeString(verifiedMessage);
        dest.writeInt(verifiedMode);
        dest.writeInt(level);
        dest.writeInt(exp);
        dest.writeInt(pointSent);
        dest.writeInt(pointReceived);

        dest.writeString(registerType);
        dest.writeByte((byte) (isInternalUser ? 1 : 0));
        dest.writeString(publishUrl);
        dest.writeByte((byte) (isLving ? 1 : 0));
        dest.writeByte((byte) (isFollowing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name to rebuild instances. newArray only
     * sizes a typed array; its slots start as null.
     */
    public static final Creator<UserApi> CREATOR = new Creator<UserApi>() {
        @Override
        public UserApi createFromParcel(Parcel in) {
            return new UserApi(in);
        }

        @Override
        public UserApi[] newArray(int size) {
            return new UserApi[size];
        }
    };

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCheckInDays() {
        return checkInDays;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getExp() {
        return exp;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public String getGender() {
        return gender;
    }

    public int getGiftFree() {
        return giftFree;
    }

    public int getGiftFreeTotal() {
        return giftFreeTotal;
    }

    public int getLevel() {
        return level;
    }

    public int getMoney() {
        return money;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getPointReceived() {
        return pointReceived;
    }

    public int getPointSent() {
        return pointSent;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public String getRegisterType() {
        return registerType;
    }

    public String getSignature() {
        return signature;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public int getVerifiedMode() {
        return verifiedMode;
    }

    /**
     * The getter keeps the field's is prefix, so the name reads isIs plus the field name.
     */
    public boolean isIsFollowing() {
        return isFollowing;
    }

    public boolean isIsInternalUser() {
        return isInternalUser;
    }

    public boolean isIsLving() {
        return isLving;
    }

    public boolean isIsPerformer() {
        return isPerformer;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCheckInDays(int checkInDays) {
        this.checkInDays = checkInDays;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftFree(int giftFree) {
        this.giftFree = giftFree;
    }

    public void setGiftFreeTotal(int giftFreeTotal) {
        this.giftFreeTotal = giftFreeTotal;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsInternalUser(boolean isInternalUser) {
        this.isInternalUser = isInternalUser;
    }

    public void setIsLving(boolean isLving) {
        this.isLving = isLving;
    }

    public void setIsPerformer(boolean isPerformer) {
        this.isPerformer = isPerformer;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPointReceived(int pointReceived) {
        this.pointReceived = pointReceived;
    }

    public void setPointSent(int pointSent) {
        this.pointSent = pointSent;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }

    public void setVerifiedMode(int verifiedMode) {
        this.verifiedMode = verifiedMode;
    }
}
