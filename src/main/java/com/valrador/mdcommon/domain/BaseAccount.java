/*
 * Declares getters and setters for an account's token, usersig, nickname and integer user id.
 */
package com.valrador.mdcommon.domain;

public interface BaseAccount {
    String getToken();
    void setToken(String token);
    String getUsersig();
    void setUsersig(String usersig);
    String getNickName();
    void setNickName(String nickname);
    int getUserId();
    void setUserId(int userId);
}
