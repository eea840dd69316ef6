/*
 * Holds a ranking-list response: an int rtn and a list of DataBean entries, each describing one
 * user with counters, weekly figures, verification data, three boolean flags and a nested
 * RoomBean. The entries stay in whatever order the list holds; nothing here sorts or ranks them.
 * Apart from toString, every method reads or writes a single field. None of the types is
 * Parcelable.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class RanklistItem {
    private int rtn;
    /**
     * Null until setData is called; getData returns the stored list itself, so changes through the
     * result reach this object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getRtn() {
        return rtn;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setRtn(int rtn) {
        this.rtn = rtn;
    }

    /**
     * One ranked user; int fields start at 0, booleans at false, and Strings at null, with
     * signature as the only exception.
     */
    public static class DataBean {
        private int userId;
        private String nickName;
        private String gender;
        private String avatarUrl;
        private int followedCount;
        /**
         * attendance and weeklyAttendance, and likewise giftCountReceived and weeklyGiftCount, are
         * separate values; nothing here computes one from the other.
         */
        private int attendance;
        private RoomBean room;
        private int giftCountReceived;
        private int pointReceived;
        /**
         * Starts as the empty string rather than null, so getSignature gives "" when no signature
         * was set; setSignature(null) still stores null.
         */
        private String signature = "";
        private boolean isPerformer;
        private boolean isLiving;
        private boolean isFollowing;
        private int weeklyAttendance;
        private int weeklyGiftCount;
        private String verifiedMessage;
        private int verifiedMode;
        private int level;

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

        public RoomBean getRoom() {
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

        public void setRoom(RoomBean room) {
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

        /**
         * Lists every field on one line; String values sit inside single quotes, so a null
         * nickName prints as 'null', the same as the text "null", and room prints through its own
         * toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "userId=" + userId +
                    ", nickName='" + nickName + '\'' +
                    ", gender='" + gender + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", followedCount=" + followedCount +
                    ", attendance=" + attendance +
                    ", room=" + room +
                    ", giftCountReceived=" + giftCountReceived +
                    ", pointReceived=" + pointReceived +
                    ", signature='" + signature + '\'' +
                    ", isPerformer=" + isPerformer +
                    ", isLiving=" + isLiving +
                    ", isFollowing=" + isFollowing +
                    ", weeklyAttendance=" + weeklyAttendance +
                    ", weeklyGiftCount=" + weeklyGiftCount +
                    ", verifiedMessage='" + verifiedMessage + '\'' +
                    ", verifiedMode=" + verifiedMode +
                    ", level=" + level +
                    '}';
        }

        /**
         * The room data attached to a ranked user, holding member counts, ids, start and heartbeat
         * times kept as text, an address string, a title, a cover image and tags.
         */
        public static class RoomBean {
            /**
             * currentMembers and currentMembersMax are stored independently; nothing here checks
             * one against the other.
             */
            private int currentMembers;
            private String chatGroupId;
            private int roomId;
            /**
             * startAt and lastHeartbeatAt stay as raw strings; nothing here parses them.
             */
            private String startAt;
            private String h5LiveUrl;
            private String title;
            private String coverUrl;
            private int currentMembersMax;
            private int currentSceneId;
            private String lastHeartbeatAt;
            /**
             * The element type is left open, so callers can read elements only as Object and
             * cannot add anything but null through this reference.
             */
            private List<?> tags;

            public String getChatGroupId() {
                return chatGroupId;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getCurrentMembers() {
                return currentMembers;
            }

            public int getCurrentMembersMax() {
                return currentMembersMax;
            }

            public int getCurrentSceneId() {
                return currentSceneId;
            }

            public String getH5LiveUrl() {
                return h5LiveUrl;
            }

            public String getLastHeartbeatAt() {
                return lastHeartbeatAt;
            }

            public int getRoomId() {
                return roomId;
            }

            public String getStartAt() {
                return startAt;
            }

            /**
             * Returns the stored list itself, or null if setTags was never called.
             */
            public List<?> getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
            }

            public void setChatGroupId(String chatGroupId) {
                this.chatGroupId = chatGroupId;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public void setCurrentMembers(int currentMembers) {
                this.currentMembers = currentMembers;
            }

            public void setCurrentMembersMax(int currentMembersMax) {
                this.currentMembersMax = currentMembersMax;
            }

            public void setCurrentSceneId(int currentSceneId) {
                this.currentSceneId = currentSceneId;
            }

            public void setH5LiveUrl(String h5LiveUrl) {
                this.h5LiveUrl = h5LiveUrl;
            }

            public void setLastHeartbeatAt(String lastHeartbeatAt) {
                this.lastHeartbeatAt = lastHeartbeatAt;
            }

            public void setRoomId(int roomId) {
                this.roomId = roomId;
            }

            public void setStartAt(String startAt) {
                this.startAt = startAt;
            }

            /**
             * Keeps the given list reference rather than a copy, so later changes to the caller's
             * list show up here.
             */
            public void setTags(List<?> tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
