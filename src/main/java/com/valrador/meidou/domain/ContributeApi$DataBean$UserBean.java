package com.valrador.meidou.domain;

/**
 * The contributor shown on a board row.
 */
public class ContributeApi$DataBean$UserBean {
    private int userId;
    private String nickName;
    private String avatarUrl;
    private String gender;
    private int level;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }
}
