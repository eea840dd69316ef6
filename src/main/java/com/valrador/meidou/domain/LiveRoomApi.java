/*
 * Carries the state of one live room as a tree of Android Parcelable objects so it can be passed
 * through a Parcel. The outer object holds scalar counters plus four nested beans: totals, scene,
 * performer and room, each of which serializes itself. Writing goes through writeToParcel, which
 * writes every field in a fixed order and hands nested beans to writeParcelable. Reading goes
 * through each CREATOR, which calls the protected Parcel constructor to read the same fields back
 * in the same order. Each class keeps its read and write sequences aligned by hand, so adding,
 * removing or reordering a field in only one of the two shifts every later value.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Its five int counters repeat names found in TotalBean, SceneBean and PerformerBean, but each
 * copy is a separate field. Nothing here keeps them equal, so setting one leaves the others
 * unchanged.
 */
public class LiveRoomApi implements Parcelable {
    private int sceneId;
    private String startAt;
    private TotalBean total;
    private SceneBean scene;
    private PerformerBean performer;
    private RoomBean room;
    private int pointReceived;
    private int giftCountReceived;
    private int sendCountReceived;
    private int followedCount;
    private int tripCount;

    /**
     * Leaves every counter at 0, startAt null and all four nested beans null, so callers must
     * check for null before using the results of getTotal, getScene, getPerformer or getRoom.
     */
    public LiveRoomApi() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so a mismatch would not fail but would silently assign, for example, the second int to the
     * wrong counter. Each nested bean is read with its own class's loader so its CREATOR can be
     * found.
     */
    protected LiveRoomApi(Parcel in) {
        sceneId = in.readInt();
        startAt = in.readString();
        // A bean that was null when writeParcelable stored it comes back as null here, so the four
        // bean getters can still return null after a round trip.
        total = in.readParcelable(TotalBean.class.getClassLoader());
        scene = in.readParcelable(SceneBean.class.getClassLoader());
        performer = in.readParcelable(PerformerBean.class.getClassLoader());
        room = in.readParcelable(RoomBean.class.getClassLoader());
        pointReceived = in.readInt();
        giftCountReceived = in.readInt();
        sendCountReceived = in.readInt();
        followedCount = in.readInt();
        tripCount = in.readInt();
    }

    /**
     * Used by Parcel when unparceling this type. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of null slots of the given size.
     */
    public static final Creator<LiveRoomApi> CREATOR = new Creator<LiveRoomApi>() {
        @Override
        public LiveRoomApi createFromParcel(Parcel in) {
            return new LiveRoomApi(in);
        }

        @Override
        public LiveRoomApi[] newArray(int size) {
            return new LiveRoomApi[size];
        }
    };

    public int getFollowedCount() {
        return followedCount;
    }

    public int getGiftCountReceived() {
        return giftCountReceived;
    }

    public PerformerBean getPerformer() {
        return performer;
    }

    public int getPointReceived() {
        return pointReceived;
    }

    public RoomBean getRoom() {
        return room;
    }

    public SceneBean getScene() {
        return scene;
    }

    public int getSceneId() {
        return sceneId;
    }

    public int getSendCountReceived() {
        return sendCountReceived;
    }

    public String getStartAt() {
        return startAt;
    }

    public TotalBean getTotal() {
        return total;
    }

    public int getTripCount() {
        return tripCount;
    }

    public void setFollowedCount(int followedCount) {
        this.followedCount = followedCount;
    }

    public void setGiftCountReceived(int giftCountReceived) {
        this.giftCountReceived = giftCountReceived;
    }

    public void setPerformer(PerformerBean performer) {
        this.performer = performer;
    }

    public void setPointReceived(int pointReceived) {
        this.pointReceived = pointReceived;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public void setScene(SceneBean scene) {
        this.scene = scene;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setSendCountReceived(int sendCountReceived) {
        this.sendCountReceived = sendCountReceived;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public void setTripCount(int tripCount) {
        this.tripCount = tripCount;
    }

    /**
     * Returns 0 because no field holds a file descriptor; the nested beans do the same.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format: sceneId, startAt, the four beans as total, scene,
        // performer, room, then the five counters. It must match the constructor line for line.
        dest.writeInt(sceneId);
        dest.writeString(startAt);
        // Each nested bean is written with its class name before its own fields, which lets
        // readParcelable pick the right CREATOR. The caller's flags are passed through unchanged.
        dest.writeParcelable(total, flags);
        dest.writeParcelable(scene, flags);
        dest.writeParcelable(performer, flags);
        dest.writeParcelable(room, flags);
        dest.writeInt(pointReceived);
        dest.writeInt(giftCountReceived);
        dest.writeInt(sendCountReceived);
        dest.writeInt(followedCount);
        dest.writeInt(tripCount);
    }

    /**
     * Performer profile and counters, serialized as strings and ints interleaved, with two boolean
     * flags at the end.
     */
    public static class PerformerBean implements Parcelable {
        private String _id;
        private int userId;
        private String nickName;
        private String gender;
        /**
         * Starts at -1 rather than the int default 0, so a bean built with the no-arg constructor
         * reports -1 until setVerifiedMode is called. The parcel round trip keeps whatever value
         * is stored.
         */
        private int verifiedMode =-1;
        private int followedCount;
        private String avatarUrl;
        private int pointReceived;
        private int giftCountReceived;
        private int level;
        private int sendCountReceived;
        private int tripCount;
        private boolean isPerformer;
        private boolean isFollowing;

        public PerformerBean() {
        }

        /**
         * Mirrors writeToParcel in this order: _id, userId, nickName, gender, verifiedMode,
         * followedCount, avatarUrl, then five ints, then the two flags.
         */
        protected PerformerBean(Parcel in) {
            _id = in.readString();
            userId = in.readInt();
            nickName = in.readString();
            gender = in.readString();
            verifiedMode = in.readInt();
            followedCount = in.readInt();
            avatarUrl = in.readString();
            pointReceived = in.readInt();
            giftCountReceived = in.readInt();
            level = in.readInt();
            sendCountReceived = in.readInt();
            tripCount = in.readInt();
            // Each flag travels as a single byte, and any nonzero byte reads back as true. For
            // example, isPerformer true is written as 1, and 1 != 0 gives true again.
            isPerformer = in.readByte() != 0;
            isFollowing = in.readByte() != 0;
        }

        public static final Creator<PerformerBean> CREATOR = new Creator<PerformerBean>() {
            @Override
            public PerformerBean createFromParcel(Parcel in) {
                return new PerformerBean(in);
            }

            @Override
            public PerformerBean[] newArray(int size) {
                return new PerformerBean[size];
            }
        };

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

        public int getSendCountReceived() {
            return sendCountReceived;
        }

        public int getTripCount() {
            return tripCount;
        }

        public int getUserId() {
            return userId;
        }

        public int getVerifiedMode() {
            return verifiedMode;
        }

        public String get_id() {
            return _id;
        }

        public boolean isIsFollowing() {
            return isFollowing;
        }

        public boolean isIsPerformer() {
            return isPerformer;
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

        public void setSendCountReceived(int sendCountReceived) {
            this.sendCountReceived = sendCountReceived;
        }

        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVerifiedMode(int verifiedMode) {
            this.verifiedMode = verifiedMode;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order must stay identical to the Parcel constructor above, with the two
            // flag bytes last.
            dest.writeString(_id);
            dest.writeInt(userId);
            dest.writeString(nickName);
            dest.writeString(gender);
            dest.writeInt(verifiedMode);
            dest.writeInt(followedCount);
            dest.writeString(avatarUrl);
            dest.writeInt(pointReceived);
            dest.writeInt(giftCountReceived);
            dest.writeInt(level);
            dest.writeInt(sendCountReceived);
            dest.writeInt(tripCount);
            dest.writeByte((byte) (isPerformer ? 1 : 0));
            dest.writeByte((byte) (isFollowing ? 1 : 0));
        }
    }

    /**
     * Room metadata; besides ints and strings it carries a tags list whose element type is not
     * fixed by its declaration.
     */
    public static class RoomBean implements Parcelable {
        private int chatGroupId;
        private int roomId;
        private String startAt;
        private String lastHeartbeatAt;
        private int currentMembers;
        private int currentSceneId;
        private String title;
        private String coverUrl;
        private int roomType;
        /**
         * Declared as a wildcard list, so setTags accepts a list of any element type. The Parcel
         * constructor, however, always refills it as a list meant to hold Tag objects.
         */
        private List<?> tags;

        public RoomBean() {
        }

        protected RoomBean(Parcel in) {
            chatGroupId = in.readInt();
            roomId = in.readInt();
            startAt = in.readString();
            lastHeartbeatAt = in.readString();
            currentMembers = in.readInt();
            currentSceneId = in.readInt();
            title = in.readString();
            coverUrl = in.readString();
            roomType = in.readInt();
            // The list is created before readList fills it, so after unparceling tags is never
            // null. A bean built with the no-arg constructor keeps tags null until setTags is
            // called.
            tags = new ArrayList<Tag>();
            // Elements are resolved with Tag's class loader. writeList stores each element
            // together with its type, so every element must be a type that Parcel can write, or
            // writeToParcel throws.
            in.readList(tags, Tag.class.getClassLoader());
        }

        public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
            @Override
            public RoomBean createFromParcel(Parcel in) {
                return new RoomBean(in);
            }

            @Override
            public RoomBean[] newArray(int size) {
                return new RoomBean[size];
            }
        };

        public int getChatGroupId() {
            return chatGroupId;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getCurrentMembers() {
            return currentMembers;
        }

        public int getCurrentSceneId() {
            return currentSceneId;
        }

        public String getLastHeartbeatAt() {
            return lastHeartbeatAt;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomType() {
            return roomType;
        }

        public String getStartAt() {
            return startAt;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made through it show up in
         * later writeToParcel output.
         */
        public List<?> getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public void setChatGroupId(int chatGroupId) {
            this.chatGroupId = chatGroupId;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public void setCurrentMembers(int currentMembers) {
            this.currentMembers = currentMembers;
        }

        public void setCurrentSceneId(int currentSceneId) {
            this.currentSceneId = currentSceneId;
        }

        public void setLastHeartbeatAt(String lastHeartbeatAt) {
            this.lastHeartbeatAt = lastHeartbeatAt;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }

        public void setRoomType(int roomType) {
            this.roomType = roomType;
        }

        public void setStartAt(String startAt) {
            this.startAt = startAt;
        }

        public void setTags(List<?> tags) {
            this.tags = tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(chatGroupId);
            dest.writeInt(roomId);
            dest.writeString(startAt);
            dest.writeString(lastHeartbeatAt);
            dest.writeInt(currentMembers);
            dest.writeInt(currentSceneId);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeInt(roomType);
            // Written last to match the final readList in the constructor.
            dest.writeList(tags);
        }
    }

    /**
     * Per-scene counters plus memberCount, stored as six ints.
     */
    public static class SceneBean implements Parcelable {
        private int pointReceived;
        private int giftCountReceived;
        private int sendCountReceived;
        private int followedCount;
        private int tripCount;
        private int memberCount;

        public SceneBean() {
        }

        protected SceneBean(Parcel in) {
            pointReceived = in.readInt();
            giftCountReceived = in.readInt();
            sendCountReceived = in.readInt();
            followedCount = in.readInt();
            tripCount = in.readInt();
            memberCount = in.readInt();
        }

        public static final Creator<SceneBean> CREATOR = new Creator<SceneBean>() {
            @Override
            public SceneBean createFromParcel(Parcel in) {
                return new SceneBean(in);
            }

            @Override
            public SceneBean[] newArray(int size) {
                return new SceneBean[size];
            }
        };

        public int getFollowedCount() {
            return followedCount;
        }

        public int getGiftCountReceived() {
            return giftCountReceived;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getPointReceived() {
            return pointReceived;
        }

        public int getSendCountReceived() {
            return sendCountReceived;
        }

        public int getTripCount() {
            return tripCount;
        }

        public void setFollowedCount(int followedCount) {
            this.followedCount = followedCount;
        }

        public void setGiftCountReceived(int giftCountReceived) {
            this.giftCountReceived = giftCountReceived;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setPointReceived(int pointReceived) {
            this.pointReceived = pointReceived;
        }

        public void setSendCountReceived(int sendCountReceived) {
            this.sendCountReceived = sendCountReceived;
        }

        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six ints in a fixed order: pointReceived, giftCountReceived, sendCountReceived,
            // followedCount, tripCount, memberCount. The constructor reads them back in this same
            // sequence.
            dest.writeInt(pointReceived);
            dest.writeInt(giftCountReceived);
            dest.writeInt(sendCountReceived);
            dest.writeInt(followedCount);
            dest.writeInt(tripCount);
            dest.writeInt(memberCount);
        }
    }

    /**
     * Has the same five counters as SceneBean minus memberCount, but it is a separate type with
     * its own layout, so a change to one does not carry over to the other.
     */
    public static class TotalBean implements Parcelable {
        private int pointReceived;
        private int giftCountReceived;
        private int sendCountReceived;
        private int followedCount;
        private int tripCount;

        public TotalBean() {
        }

        /**
         * Reads the five ints in the order writeToParcel writes them.
         */
        protected TotalBean(Parcel in) {
            pointReceived = in.readInt();
            giftCountReceived = in.readInt();
            sendCountReceived = in.readInt();
            followedCount = in.readInt();
            tripCount = in.readInt();
        }

        public static final Creator<TotalBean> CREATOR = new Creator<TotalBean>() {
            @Override
            public TotalBean createFromParcel(Parcel in) {
                return new TotalBean(in);
            }

            @Override
            public TotalBean[] newArray(int size) {
                return new TotalBean[size];
            }
        };

        public int getFollowedCount() {
            return followedCount;
        }

        public int getGiftCountReceived() {
            return giftCountReceived;
        }

        public int getPointReceived() {
            return pointReceived;
        }

        public int getSendCountReceived() {
            return sendCountReceived;
        }

        public int getTripCount() {
            return tripCount;
        }

        public void setFollowedCount(int followedCount) {
            this.followedCount = followedCount;
        }

        public void setGiftCountReceived(int giftCountReceived) {
            this.giftCountReceived = giftCountReceived;
        }

        public void setPointReceived(int pointReceived) {
            this.pointReceived = pointReceived;
        }

        public void setSendCountReceived(int sendCountReceived) {
            this.sendCountReceived = sendCountReceived;
        }

        public void setTripCount(int tripCount) {
            this.tripCount = tripCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the five reads in the constructor above, in the same order.
            dest.writeInt(pointReceived);
            dest.writeInt(giftCountReceived);
            dest.writeInt(sendCountReceived);
            dest.writeInt(followedCount);
            dest.writeInt(tripCount);
        }
    }
}
