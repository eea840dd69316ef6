/*
 * Carries a user's id, nickname and avatar together with a nested RoomBean, as a plain mutable
 * bean with no logic.
 */
package com.valrador.meidou.domain.message;

public class DataBean {

    private int userId;
    private String nickName;
    private String avatarUrl;
    /**
     * Null until setRoom is called, so callers of getRoom must handle a missing room.
     */
    private RoomBean room;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public RoomBean getRoom() {
        return room;
    }

    public int getUserId() {
        return userId;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
