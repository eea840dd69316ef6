/*
 * Declares a getter and a setter for an account's nickname, token, user id and usersig;
 * AnonymousAccount is one implementation.
 */
package com.valrador.meidou.domain;

public interface BaseAccount {
    public String getNickName();
    public String getToken();
    public int getUserId();
    public String getUsersig();

    public void setNickName(String nickName);
    public void setToken(String token);
    public void setUserId(int userId);
    public void setUsersig(String usersig);
}
