/*
 * Mutable holder for one user's display data: nickname, gender, level, verified mode and a
 * performer flag. NickNameParsing.parse fills it through the setters, and callers read it back
 * through the getters. Nothing is validated, and any field left unset keeps its Java default of
 * null, 0 or false.
 */
package com.valrador.meidou.domain.nickname;

public class NickNameBean {
    private String nickName;
    private String gender;
    private int level;
    private int verifiedMode;
    private boolean isPerformer;

    public String getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getVerifiedMode() {
        return verifiedMode;
    }

    public boolean isPerformer() {
        return isPerformer;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPerformer(boolean performer) {
        isPerformer = performer;
    }

    public void setVerifiedMode(int verifiedMode) {
        this.verifiedMode = verifiedMode;
    }
}
