package com.valrador.meidou.av;

import com.tencent.TIMElem;

/**
 * One row of the room chat: the element shown, who sent it and how (MessageType ordinal), and for
 * gift rows the gift's icon and count.
 */
public class ChatEntity {

    private TIMElem elem;
    private String senderID;
    private String senderName;
    private boolean isSelf;
    private int internalMsgType;
    private int level;
    private String giftIconUrl;
    private int giftNumber;

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    /**
     * Null for notices that have no sender, so tapping them opens nothing.
     */
    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public int getInternalMsgType() {
        return internalMsgType;
    }

    public void setInternalMsgType(int internalMsgType) {
        this.internalMsgType = internalMsgType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getGiftIconUrl() {
        return giftIconUrl;
    }

    public void setGiftIconUrl(String giftIconUrl) {
        this.giftIconUrl = giftIconUrl;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }
}
