/*
 * Turns a string into a NickNameBean, reading it as a JSON object when it parses and as a bare
 * nickname when it does not.
 */
package com.valrador.meidou.domain.nickname;

import org.json.JSONObject;

public class NickNameParsing {
    private final static String TAG = NickNameParsing.class.getSimpleName();

    public static NickNameBean parse(String title){
        NickNameBean nickNameBean = new NickNameBean();
        try{
            JSONObject jsonObject = new JSONObject(title);
            // Each missing key falls back to its default, so "{}" yields defaultName,
            // defaultGender, verified mode 0, not a performer, and level 0.
            nickNameBean.setNickName(jsonObject.optString("nickName", "defaultName"));
            nickNameBean.setGender(jsonObject.optString("gender", "defaultGender"));
            nickNameBean.setVerifiedMode(jsonObject.optInt("verifiedMode", 0));
            nickNameBean.setPerformer(jsonObject.optBoolean("isPerformer", false));
            nickNameBean.setLevel(jsonObject.optInt("level", 0));
        }catch (Exception e){
            e.printStackTrace();
            nickNameBean.setNickName(title);
            nickNameBean.setLevel(0);
        }

        return nickNameBean;
    }
}
