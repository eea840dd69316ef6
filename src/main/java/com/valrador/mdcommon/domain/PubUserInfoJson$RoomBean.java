package com.valrador.mdcommon.domain;

/**
 * Room details held by PubUserInfoJson. chatGroupId is a string while roomId is an int, and unset
 * ints read as 0.
 */
public class PubUserInfoJson$RoomBean {

	private String chatGroupId;
	private String coverUrl;
	private int roomId;
	private int roomType;
	private String title;

	public String getChatGroupId() {
		return chatGroupId;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public int getRoomId() {
		return roomId;
	}

	public int getRoomType() {
		return roomType;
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

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
