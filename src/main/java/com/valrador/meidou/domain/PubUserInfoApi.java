/*
 * Holds the result of a user-profile request: an int rtn next to a single DataBean of profile
 * data. The profile covers identity and avatar, follow and point counters, gift and level figures,
 * verification details, three boolean flags and a BaseRoom. No method does more than read or write
 * one field, so the getters return exactly what was last stored. Unlike ProgramApi, none of these
 * types is Parcelable.
 */
package com.valrador.meidou.domain;

public class PubUserInfoApi {
    /**
     * Null until setData is called, so callers must check it before reading any profile field.
     */
    private DataBean data;
    /**
     * Starts at 0 when never set, which cannot be told apart from a stored 0.
     */
    private int rtn;

    public DataBean getData() {
        return data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    /**
     * The profile itself; every String starts null, every int starts 0 and every boolean starts
     * false until its setter runs.
     */
    public static class DataBean {
        /**
         * createdAt and updatedAt are kept as raw text; nothing here parses or compares them as
         * times.
         */
        private String createdAt;
        private String gender;
        private String updatedAt;
        private String nickName;
        private String verifiedMessage;
        private String phoneNumber;
        private String signature;
        private String avatarUrl;
        /**
         * A count or mode left at its default of 0 looks the same as a real 0 value.
         */
        private int verifiedMode;
        private int followedCount;
        private int followCount;
        private int pointSent;
        private int pointReceived;
        private int userId;
        private int giftFreeTotal;
        private int giftFree;
        private int level;
        private int exp;
        private int money;
        /**
         * Set to false explicitly, which is the value a boolean field gets anyway, so
         * isIsFollowing returns false until setIsFollowing(true) is called.
         */
        private boolean isFollowing = false;
        private boolean isPerformer;
        private boolean isLiving;
        /**
         * Null until setRoom is called; getRoom returns the stored reference, so changes made
         * through it are seen by every holder of this DataBean.
         */
        private BaseRoom room;

        public String getAvatarUrl() {
            return avatarUrl;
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

        /**
         * Callers should check for null here, since nothing in this class fills the room.
         */
        public BaseRoom getRoom() {
            return room;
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

        public boolean isIsFollowing() {
            return isFollowing;
        }

        public boolean isIsLiving() {
            return isLiving;
        }

        public boolean isIsPerformer() {
            return isPerformer;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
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

        public void setIsLiving(boolean isLiving) {
            this.isLiving = isLiving;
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

        public void setRoom(BaseRoom room) {
            this.room = room;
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
}
