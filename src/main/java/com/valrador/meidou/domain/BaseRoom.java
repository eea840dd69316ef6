/*
 * Holds a room's id, cover URL, title, chat group id and type, and lets the room travel in a
 * Parcel. writeToParcel and the protected Parcel constructor must handle the fields in the same
 * order. CREATOR hands parcels to BaseRoomCreator, which calls that constructor.
 */
package com.valrador.meidou.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseRoom implements Parcelable {
    private int roomId;
    private String coverUrl;
    private String title;
    private String chatGroupId;
    private int roomType;

    public BaseRoom() {
    }

    /**
     * Reads in the order writeToParcel writes: roomId, title, coverUrl, chatGroupId, roomType.
     * This differs from the field declaration order, and only the written order counts, so a new
     * field must be added at the same position in both methods.
     */
    protected BaseRoom(Parcel in) {
        roomId = in.readInt();
        title = in.readString();
        coverUrl = in.readString();
        chatGroupId = in.readString();
        roomType = in.readInt();
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public static final Creator<BaseRoom> CREATOR = new BaseRoomCreator();

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getTitle() {
        return title;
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
        dest.writeInt(roomId);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(chatGroupId);
        dest.writeInt(roomType);
    }
}
