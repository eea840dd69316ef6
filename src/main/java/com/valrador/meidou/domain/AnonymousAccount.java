/*
 * Keeps a BaseAccount's nickname, token, user id and usersig in memory, and each getter returns
 * what its setter last stored. The nickname starts as a fixed default and an extra anonymous flag
 * starts true; the other fields start as null or 0.
 */
package com.valrador.meidou.domain;

public class AnonymousAccount implements BaseAccount {

    private int userId;
    private String nickName = "游客";
    private String usersig;
    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getToken() {
        return mtoken;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getUsersig() {
        return usersig;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    /**
     * Defaults to true, so a new instance counts as anonymous until setAnonymous(false) is called.
     */
    private boolean anonymous = true;

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private String mtoken;
    @Override
    public void setToken(String token) {
        mtoken = token;
    }

    @Override
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }
}
