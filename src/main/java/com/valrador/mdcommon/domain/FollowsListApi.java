/*
 * Mirrors a response made of an integer rtn and a data block, where the data block carries a
 * liveCount and a list of performer records. Each level is a plain mutable bean with an implicit
 * no-argument constructor, private fields and matching getters and setters, so it can be filled
 * field by field and read back unchanged. No setter validates or copies its input: strings, the
 * list and the room object are stored as given and returned by the same reference. Unset fields
 * keep Java defaults, so objects read back as null, numbers as 0 and flags as false.
 */
package com.valrador.mdcommon.domain;

import java.util.List;

public class FollowsListApi {

    /**
     * Null until setData runs, so readers must check it before asking for liveCount or performers.
     */
    private DataBean data;
    /**
     * Kept as a bare int with no meaning attached in this class; it reads 0 if never set.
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
     * Static nested class, so it can be created without an enclosing FollowsListApi instance.
     */
    public static class DataBean {

        private int liveCount;
        /**
         * setPerformers keeps the caller's list itself, so later edits to that list show through
         * getPerformers and the other way round.
         */
        private List<PerformersBean> performers;

        public int getLiveCount() {
            return liveCount;
        }

        public List<PerformersBean> getPerformers() {
            return performers;
        }

        public void setLiveCount(int liveCount) {
            this.liveCount = liveCount;
        }

        public void setPerformers(List<PerformersBean> performers) {
            this.performers = performers;
        }

        /**
         * One performer per entry: counters, profile text, verification details, three flags and
         * the room.
         */
        public static class PerformersBean {

            private int attendance;
            private String avatarUrl;
            private int followedCount;
            /**
             * Gender is free text here; nothing limits it to a fixed set of values.
             */
            private String gender;
            private int giftCountReceived;
            private boolean isFollowing;
            private boolean isLiving;
            private boolean isPerformer;
            private int level;
            private String nickName;
            private int pointReceived;
            /**
             * Null until setRoom runs; no default room is created.
             */
            private Room room;
            private String signature;
            private int userId;
            private String verifiedMessage;
            /**
             * verifiedMode is an int paired with verifiedMessage; no values for it are defined or
             * checked in this class.
             */
            private int verifiedMode;
            private int weeklyAttendance;
            /**
             * The weekly counters sit beside the all-time attendance and giftCountReceived fields;
             * nothing here keeps them consistent with each other.
             */
            private int weeklyGiftCount;

            public int getAttendance() {
                return attendance;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getFollowedCount() {
                return followedCount;
            }

            public String getGender() {
                return gender;
            }

            public int getGiftCountReceived() {
                return giftCountReceived;
            }

            public int getLevel() {
                return level;
            }

            public String getNickName() {
                return nickName;
            }

            public int getPointReceived() {
                return pointReceived;
            }

            public Room getRoom() {
                return room;
            }

            public String getSignature() {
                return signature;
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

            public int getWeeklyAttendance() {
                return weeklyAttendance;
            }

            public int getWeeklyGiftCount() {
                return weeklyGiftCount;
            }

            /**
             * The is-prefixed boolean fields give doubled accessor names such as isIsFollowing and
             * setIsFollowing, and callers must use these exact names.
             */
            public boolean isIsFollowing() {
                return isFollowing;
            }

            public boolean isIsLiving() {
                return isLiving;
            }

            public boolean isIsPerformer() {
                return isPerformer;
            }

            public void setAttendance(int attendance) {
                this.attendance = attendance;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setFollowedCount(int followedCount) {
                this.followedCount = followedCount;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setGiftCountReceived(int giftCountReceived) {
                this.giftCountReceived = giftCountReceived;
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

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setPointReceived(int pointReceived) {
                this.pointReceived = pointReceived;
            }

            public void setRoom(Room room) {
                this.room = room;
            }

            public void setSignature(String signature) {
                this.signature = signature;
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

            public void setWeeklyAttendance(int weeklyAttendance) {
                this.weeklyAttendance = weeklyAttendance;
            }

            public void setWeeklyGiftCount(int weeklyGiftCount) {
                this.weeklyGiftCount = weeklyGiftCount;
            }
        }
    }
}
