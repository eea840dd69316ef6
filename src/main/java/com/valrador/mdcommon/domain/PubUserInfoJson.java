/*
 * Holds one user's profile data. Strings cover the avatar and publish URLs, nickname, phone
 * number, gender, signature, register type, verification message and two timestamps. Ints cover
 * the counts, level, experience, money, points, user id and verification mode. There are also four
 * boolean flags and an optional nested RoomBean. Each field has a plain getter and setter with no
 * checks or derived values. Ints read 0, booleans false and strings null until set. The boolean
 * accessors keep the whole field name, giving isIsFollowing and setIsFollowing.
 */
package com.valrador.mdcommon.domain;

public class PubUserInfoJson {

	private String avatarUrl;
	private int checkInDays;
	/**
	 * Kept as a string; nothing here parses it or orders it against updatedAt.
	 */
	private String createdAt;
	private int exp;
	/**
	 * followCount and followedCount are separate counters; setFollowCount and setFollowedCount
	 * write different fields.
	 */
	private int followCount;
	private int followedCount;
	private String gender;
	/**
	 * giftFree and giftFreeTotal are independent ints; nothing here keeps one within the other.
	 */
	private int giftFree;
	private int giftFreeTotal;
	private boolean isFollowing;
	private boolean isInternalUser;
	private boolean isLiving;
	private boolean isPerformer;
	private int level;
	private int money;
	private String nickName;
	/**
	 * Stored as a string, so leading zeros or a plus sign are kept as given.
	 */
	private String phoneNumber;
	private int pointReceived;
	private int pointSent;
	private String publishUrl;
	private String registerType;
	/**
	 * Null until set.
	 */
	private RoomBean room;
	private String signature;
	private String updatedAt;
	private int userId;
	private String verifiedMessage;
	/**
	 * A plain int; no allowed values are named or checked here.
	 */
	private int verifiedMode;

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public int getCheckInDays() {
		return checkInDays;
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

	public String getPublishUrl() {
		return publishUrl;
	}

	public String getRegisterType() {
		return registerType;
	}

	public RoomBean getRoom() {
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

	/**
	 * Named from the field isFollowing, hence the doubled prefix; setIsFollowing writes the same
	 * field.
	 */
	public boolean isIsFollowing() {
		return isFollowing;
	}

	public boolean isIsInternalUser() {
		return isInternalUser;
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

	public void setCheckInDays(int checkInDays) {
		this.checkInDays = checkInDays;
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

	public void setIsInternalUser(boolean isInternalUser) {
		this.isInternalUser = isInternalUser;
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

	public void setPublishUrl(String publishUrl) {
		this.publishUrl = publishUrl;
	}

	public void setRegisterType(String registerType) {
		this.registerType = registerType;
	}

	/**
	 * Stores the given reference without copying, so later changes to that RoomBean show through
	 * getRoom().
	 */
	public void setRoom(RoomBean room) {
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

	/**
	 * A static nested record of one room: title, cover URL, chat group id, room id and room type.
	 * Its ints read 0 and its strings null until set.
	 */
	public static class RoomBean {

		/**
		 * A string, while roomId is an int; nothing here relates the two.
		 */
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
}
