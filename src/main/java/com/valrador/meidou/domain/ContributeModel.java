/*
 * Holds one contributor entry: a rank position, the points sent and the user's details. It is
 * filled either through setters or from a JSONObject that has a pointSent number and a nested user
 * object.
 */
package com.valrador.meidou.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class ContributeModel {
    private String nickName;
    private String gender;
    private String userID;
    private int contributeNum;
    private int seq;
    private String level;
    private String avatarUrl;

    public ContributeModel() {
    }

    public ContributeModel(int seq, JSONObject jsonObject) {
        // seq is stored before parsing begins, so it survives any JSONException thrown below.
        setSeq(seq);
        // org.json getters throw JSONException when a key is missing, and the catch only prints
        // it, so fields set before the failure keep their values while later ones stay null or 0.
        // For example, without "user" the pointSent value is read but never stored, because
        // setContributeNum runs after getJSONObject. Without "level", every field except level is
        // filled.
        try {
            int contributeNum = jsonObject.getInt("pointSent");
            JSONObject user = jsonObject.getJSONObject("user");
            setContributeNum(contributeNum);
            setNickName(user.getString("nickName"));
            setGender(user.getString("gender"));
            setUserID(user.getString("userId"));
            setAvatarUrl(user.getString("avatarUrl"));
            setLevel(user.getString("level"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getSeq() {
        return seq;
    }

    public String getLevel() {
        return level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getContributeNum() {
        return contributeNum;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public void setContributeNum(int contributeNum) {
        this.contributeNum = contributeNum;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
