/*
 * Plain data holder for a user's profile: identity, display data, location and follow state.
 */
package com.valrador.meidou.unity;

public class UserProfile {
    private String avatarUrl;
    private String location;
    private String introduction;

    private String birthday;
    /**
     * level and gender are ints here, while ContributorItem keeps them as strings.
     */
    private int level;
    private int gender;
    private String userId;
    private String nickName;
    private String city;
    private String signature;
    /**
     * This defaults to false until setFollowing is called.
     */
    private boolean following;

    /**
     * Marked transient so serializers that honour the modifier leave the activity out of the
     * profile.
     */
    final transient UnityActivity activity;
    public UserProfile(UnityActivity activity) { this.activity = activity; }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Only avatarUrl, nickName, gender, level and location have getters. The other fields can be
     * written but cannot be read from outside.
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Fields that were never set come back as null for strings and 0 for ints.
     */
    public String getLocation() {
        return location;
    }
}
