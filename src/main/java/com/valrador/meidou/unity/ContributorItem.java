/*
 * Row of a contributor ranking built by HttpResponseCallback and serialized with Gson into the
 * JSON list sent to Unity.
 */
package com.valrador.meidou.unity;

class ContributorItem {
    private int userId;
    private String nickName;
    private String gender;
    private String level;
    private int points;
    private String avatarUrl;

    /**
     * Marked transient so Gson leaves the owning activity out of the serialized JSON and only the
     * contributor fields reach Unity.
     */
    final transient UnityActivity activity;
    ContributorItem(UnityActivity activity) { this.activity = activity; }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
