/*
 * Models a user-search response: an int rtn and a list of per-user entries. Each DataBean carries
 * much the same profile and room fields as RoomInfoApi, plus exp and isRecommend, but as
 * primitives, so a key absent from the JSON reads as 0 or false instead of null. No field has
 * @SerializedName, so a reflective mapper such as Gson matches JSON keys to the field names
 * exactly as spelled. Renaming a field quietly drops its value.
 */
package com.valrador.meidou.domain;

import java.util.List;

public class SearchUserApi {

    private int rtn;
    /**
     * Stays null until setData or a mapper assigns it, so callers that iterate it need a null
     * check first.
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
     * One search hit. It is a static nested class, so a mapper can create it without an enclosing
     * SearchUserApi.
     */
    public static class DataBean {

        private String gender;
        private String avatarUrl;
        private String nickName;
        private int pointReceived;
        private int giftCountReceived;
        private int level;
        private String verifiedMessage;
        /**
         * Uses the shared Room type from this package, not the RoomBean declared further down.
         */
        private Room room;
        /**
         * Primitive booleans cannot tell a missing key from an explicit false. The field names
         * keep the is prefix, so a name-based mapper expects keys spelled isLiving, isFollowing,
         * isPerformer and isRecommend.
         */
        private boolean isLiving;
        private boolean isFollowing;
        private boolean isPerformer;
        private boolean isRecommend;
        private int followedCount;
        private int attendance;
        private int weeklyAttendance;
        private int weeklyGiftCount;
        /**
         * exp and isRecommend appear in this entry but have no counterpart field in RoomInfoApi.
         */
        private int exp;
        private int userId;
        private String signature;
        private int verifiedMode;

        public int getAttendance() {
            return attendance;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getExp() {
            return exp;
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
         * The getter names double the is prefix because the fields already start with is.
         * JavaBeans introspection therefore reports isIsFollowing as the property isFollowing.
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

        public boolean isIsRecommend() {
            return isRecommend;
        }

        public void setAttendance(int attendance) {
            this.attendance = attendance;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setExp(int exp) {
            this.exp = exp;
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

        public void setIsRecommend(boolean isRecommend) {
            this.isRecommend = isRecommend;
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

        /**
         * Room summary with a title, a cover image URL, current and maximum member counts, and
         * tags. The tags are typed List<?>, so readers must cast each element to whatever type the
         * mapper produced.
         */
        public static class RoomBean {

            private String title;
            private String coverUrl;
            /**
             * Both counts default to 0 when absent. A ratio such as currentMembers /
             * currentMembersMax must therefore guard against 0, because integer division like 5 /
             * 0 throws ArithmeticException.
             */
            private int currentMembers;
            private int currentMembersMax;
            private List<?> tags;

            public String getCoverUrl() {
                return coverUrl;
            }

            public int getCurrentMembers() {
                return currentMembers;
            }

            public int getCurrentMembersMax() {
                return currentMembersMax;
            }

            public List<?> getTags() {
                return tags;
            }

            public String getTitle() {
                return title;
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

            public void setTags(List<?> tags) {
                this.tags = tags;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

}
