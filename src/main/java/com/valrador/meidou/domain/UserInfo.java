/*
 * Holds the signed-in user's own profile: identity, contact, follow count, performer flag, level,
 * experience, money and verification state. Its fields have only getters, so they are filled when
 * the reply is parsed into the object.
 */
package com.valrador.meidou.domain;

/**
 * The user's own profile as user/info and the profile updates answer it.
 */
public class UserInfo {
    private int userId;
    private String nickName;
    private String avatarUrl;
    private String gender;
    private String signature;
    private String phoneNumber;
    private int followCount;
    /**
     * Declared as Integer, unlike the int fields, so a reply without giftFree leaves this null
     * rather than 0; callers must check it before unboxing.
     */
    private Integer giftFree;
    /**
     * Its getter is named isIsPerformer.
     */
    private boolean isPerformer;
    private int level;
    private int exp;
    private int money;
    private int verifiedMode;
    private String verifiedMessage;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getSignature() {
        return signature;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getFollowCount() {
        return followCount;
    }

    public Integer getGiftFree() {
        return giftFree;
    }

    public boolean isIsPerformer() {
        return isPerformer;
    }

    public int getLevel() {
        return level;
    }

    public int getExp() {
        return exp;
    }

    public int getMoney() {
        return money;
    }

    public int getVerifiedMode() {
        return verifiedMode;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

}
