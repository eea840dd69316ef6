/*
 * Holds the data for one message item: the sender's avatar, nickname and user id, a target name, a
 * gift count and icon URL, a level, the message text and a type code. Every field is set and read
 * through plain accessors with no checks, and the type value is stored as given, not interpreted
 * here.
 */
package com.valrador.meidou.domain;

public class DanmakuInfoApi {
    private String avatarUrl;
    private String nickName;
    private String toName;
    private int giftNumber;
    private int level;
    private String giftIconUrl;
    private String message;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * type and userId are declared between the accessors but behave like the other private fields,
     * reading 0 until set.
     */
    private int type;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToName() {
        return toName;
    }

    public int getUserId() {
        return userId;
    }

    private int userId;

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }


    public void setUserId(int userId) {
        this.userId = userId;
    }
}
