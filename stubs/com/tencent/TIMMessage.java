package com.tencent;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): a message of elements; sender,
 * conversation and time are set when it is sent.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender;
    private TIMUserProfile senderProfile;
    private TIMConversation conversation;
    private long timestamp;

    /** Returns 0 when added, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    /** Null for system notices. */
    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    void sent(TIMConversation conversation, String sender, boolean fromUser) {
        this.conversation = conversation;
        this.sender = sender;
        this.senderProfile = fromUser ? new TIMUserProfile(sender) : null;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    int byteSize() {
        int size = 0;
        for (TIMElem elem : elements) {
            if (elem instanceof TIMTextElem) {
                size += ((TIMTextElem) elem).getText().getBytes(Charset.forName("UTF-8")).length;
            } else if (elem instanceof TIMCustomElem) {
                size += ((TIMCustomElem) elem).getData().length;
            }
        }
        return size;
    }
}
