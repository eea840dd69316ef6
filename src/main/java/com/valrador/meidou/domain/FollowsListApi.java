/*
 * Holds a list of followed performers: an rtn int and a DataBean with a liveCount and a list of
 * PerformersBean entries. Each PerformersBean carries a performer's profile, follow and live
 * flags, a Room, verification fields and counters. All three classes only store and return values,
 * and nothing here filters, counts or sorts the list.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class FollowsListApi {

    /**
     * Unlike CheckinApi and FocusOnApi, this wrapper has no errMsg field, only rtn and data.
     */
    private DataBean data;
    private int rtn;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    public static class DataBean {
        /**
         * liveCount is a stored number, not computed from performers, so it can differ from the
         * number of entries whose isLiving is true.
         */
        private int liveCount;
        /**
         * Null until setPerformers is called; getPerformers returns that same list, so changes a
         * caller makes to it show up here.
         */
        private List<PerformersBean> performers;

        public int getLiveCount() {
            return liveCount;
        }

        public void setLiveCount(int liveCount) {
            this.liveCount = liveCount;
        }

        public List<PerformersBean> getPerformers() {
            return performers;
        }

        public void setPerformers(List<PerformersBean> performers) {
            this.performers = performers;
        }

        /**
         * Declared as a static nested class, so entries can be created without a DataBean
         * instance.
         */
        public static class PerformersBean {
            private int userId;
            private String avatarUrl;
            private String gender;
            private String signature;
            private String nickName;
            private int attendance;
            /**
             * These boolean fields already start with "is", so their accessors are named
             * isIsFollowing, isIsPerformer and isIsLiving, and callers must use those names.
             */
            private boolean isFollowing;
            private boolean isPerformer;
            private boolean isLiving;
            private int level;
            /**
             * Holds the performer's Room as a nested object; getRoom returns null until setRoom is
             * called.
             */
            private Room room;
            private String verifiedMessage;
            /**
             * Stored as a plain int with no meaning applied here, with verifiedMessage kept beside
             * it as free text. HotRoomAdapter, working on UserProfile, shows its badge for any
             * nonzero verifiedMode.
             */
            private int verifiedMode;
            private int followedCount;
            /**
             * The weekly counters sit beside the total ones (weeklyAttendance next to attendance,
             * weeklyGiftCount next to giftCountReceived) as separate stored values, and none is
             * derived from another.
             */
            private int weeklyAttendance;
            /**
             * followedCount, pointReceived and giftCountReceived start at 0 when not set.
             */
            private int pointReceived;
            private int giftCountReceived;
            private int weeklyGiftCount;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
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

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }


            public int getAttendance() {
                return attendance;
            }

            public void setAttendance(int attendance) {
                this.attendance = attendance;
            }

            public boolean isIsFollowing() {
                return isFollowing;
            }

            public void setIsFollowing(boolean isFollowing) {
                this.isFollowing = isFollowing;
            }

            public boolean isIsPerformer() {
                return isPerformer;
            }

            public void setIsPerformer(boolean isPerformer) {
                this.isPerformer = isPerformer;
            }

            public boolean isIsLiving() {
                return isLiving;
            }

            public void setIsLiving(boolean isLiving) {
                this.isLiving = isLiving;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public Room getRoom() {
                return room;
            }

            public void setRoom(Room room) {
                this.room = room;
            }

            public String getVerifiedMessage() {
                return verifiedMessage;
            }

            public void setVerifiedMessage(String verifiedMessage) {
                this.verifiedMessage = verifiedMessage;
            }

            public int getVerifiedMode() {
                return verifiedMode;
            }

            public void setVerifiedMode(int verifiedMode) {
                this.verifiedMode = verifiedMode;
            }

            public int getFollowedCount() {
                return followedCount;
            }

            public void setFollowedCount(int followedCount) {
                this.followedCount = followedCount;
            }

            public int getWeeklyAttendance() {
                return weeklyAttendance;
            }

            public void setWeeklyAttendance(int weeklyAttendance) {
                this.weeklyAttendance = weeklyAttendance;
            }

            public int getPointReceived() {
                return pointReceived;
            }

            public void setPointReceived(int pointReceived) {
                this.pointReceived = pointReceived;
            }

            public int getGiftCountReceived() {
                return giftCountReceived;
            }

            public void setGiftCountReceived(int giftCountReceived) {
                this.giftCountReceived = giftCountReceived;
            }

            public int getWeeklyGiftCount() {
                return weeklyGiftCount;
            }

            public void setWeeklyGiftCount(int weeklyGiftCount) {
                this.weeklyGiftCount = weeklyGiftCount;
            }

        }
    }
}
