package com.valrador.meidou.av;

/**
 * A person in a live room, as the chat list knows them: id and display name.
 */
public class MemberInfo {

    private String userId;
    private String nickName;

    public MemberInfo() {
    }

    public MemberInfo(String userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
