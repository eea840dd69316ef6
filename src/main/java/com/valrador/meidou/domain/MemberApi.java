/*
 * Plain holder for one member's profile fields, accessed only through getters and setters. Unlike
 * LiveRoomApi.PerformerBean it is not Parcelable. Its verifiedMode also starts at 0 rather than
 * -1, so the two types report different values for an unset mode.
 */
package com.valrador.meidou.domain;

public class  MemberApi {
    private String avatarUrl;
    private int level;
    private String nickName;
    private int userId;
    private int verifiedMode;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserId() {
        return userId;
    }

    public int getVerifiedMode() {
        return verifiedMode;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVerifiedMode(int verifiedMode) {
        this.verifiedMode = verifiedMode;
    }
}
