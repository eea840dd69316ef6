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
    private Integer giftFree;
    private boolean isPerformer;
    private int level;
    private int exp;
    private int money;
    private int verifiedMode;
    private String verifiedMessage;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public Integer getGiftFree() {
        return giftFree;
    }

    public void setGiftFree(Integer giftFree) {
        this.giftFree = giftFree;
    }

    public boolean isIsPerformer() {
        return isPerformer;
    }

    public void setIsPerformer(boolean isPerformer) {
        this.isPerformer = isPerformer;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getVerifiedMode() {
        return verifiedMode;
    }

    public void setVerifiedMode(int verifiedMode) {
        this.verifiedMode = verifiedMode;
    }

    public String getVerifiedMessage() {
        return verifiedMessage;
    }

    public void setVerifiedMessage(String verifiedMessage) {
        this.verifiedMessage = verifiedMessage;
    }
}
