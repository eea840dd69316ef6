/*
 * Describes a room by its id, chat group id, cover image URL and title. DataBean nests it as its
 * room field.
 */
package com.valrador.meidou.domain.message;

public class RoomBean {

    private int roomId;
    /**
     * Kept apart from roomId; the two ids are stored and set independently.
     */
    private int chatGroupId;
    private String coverUrl;
    private String title;

    public int getChatGroupId() {
        return chatGroupId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getRoomId() {
        return roomId;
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

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
