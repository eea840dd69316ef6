/*
 * Data holder for one gift animation: sender and receiver details, gift count, and fields copied
 * from the gift list. GiftAnimationHelper fills it, and the three animation classes only read it.
 * The message path sets avatar, nick and toName. The site path sets from and to instead.
 */
package com.valrador.meidou.av.anim;

import com.valrador.meidou.domain.User;

public class GiftAnimationModel {

    //data/avatarUrl
    private String avatar;
    //data/nickName
    private String nick;
    //data/giftCount
    private int giftNum;
    //type
    private String giftType;
    //data/giftId
    private String giftId;
    //gift.iconUrl
    private String giftIcon;
    //gift.name
    private String giftName;
    //data/to/nickName
    private String toName;

    // 站点礼物
    private User from;
    /**
     * from and to are set only by the site path. Models built by addGif leave them null.
     */
    private User to;
    /**
     * Copied from the gift list's price in both helper paths. It is not printed by toStr.
     */
    private int price;

    public String getAvatar() {
        return avatar;
    }

    public User getFrom() {
        return from;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getNick() {
        return nick;
    }

    public int getPrice() {
        return price;
    }

    public User getTo() {
        return to;
    }

    public String getToName() {
        return toName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTo(User to) {
        this.to = to;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    /**
     * Joins labelled fields with no separator. For example, nick "A" and giftType "premium" appear
     * as "nick: AgiftType: premium". from, to and price are left out.
     */
    public String toStr() {
        String av = "avatar: " + getAvatar();
        String nk = "nick: " + getNick();
        String gt = "giftType: " + getGiftType();
        String gi = "giftId: " + getGiftId();
        String gn = "giftNum: " + getGiftNum();
        String gi1 = "giftIcon: " + getGiftIcon();
        String gn1 = "giftName: " + getGiftName();
        String tn = "toName: " + getToName();
        return av + nk + gt + gi + gn + gi1 + gn1 + tn;
    }
}
