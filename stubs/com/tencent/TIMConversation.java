package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): a conversation with a group, a
 * user (C2C) or the system. A sent message reaches the listeners of this process when the user
 * logged in here receives it: as a member of the group, or as the C2C peer.
 */
public class TIMConversation {
    /** Longest message body accepted, in bytes. */
    static final int MAX_MESSAGE_BYTES = 8 * 1024;

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessage readMessage;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Errors: 6014 not logged in, 85 too long; in a group 10010 no such group, 10007 not a member,
     * 10017 muted.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMManager im = TIMManager.getInstance();
        String me = im.getLoginUser();
        final int code = me == null ? 6014 : msg.byteSize() > MAX_MESSAGE_BYTES ? 85
                : type == TIMConversationType.Group ? TIMGroupManager.getInstance().checkSend(peer, me) : 0;
        if (code != 0) {
            im.post(new Runnable() {
                public void run() {
                    cb.onError(code, TIMManager.describe(code));
                }
            });
            return;
        }
        msg.sent(this, me, true);
        add(msg);
        im.post(new Runnable() {
            public void run() {
                cb.onSuccess(msg);
            }
        });
        if (type == TIMConversationType.Group || me.equals(peer)) {
            im.deliver(msg);
        }
    }

    /** Up to count messages older than lastMsg (the newest ones when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        final List<TIMMessage> page = new ArrayList<>();
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            public void run() {
                cb.onSuccess(page);
            }
        });
    }

    public void setReadMessage(TIMMessage msg) {
        readMessage = msg;
    }

    void add(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
        }
    }
}
