package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK's TIMManager (not served by Maven Central): a small IM service
 * inside this process. One user is logged in at a time; the groups live in TIMGroupManager.
 * Callbacks and new-message calls run on the main looper, as the SDK's do.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private volatile String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the IM service of this process afresh (the app calls it once, at its start): nobody
     * logged in, no listeners, conversations or groups.
     */
    public synchronized void init(Context context) {
        loginUser = null;
        listeners.clear();
        conversations.clear();
        TIMGroupManager.getInstance().clear();
    }

    /** Any non-empty identifier and user sig log in (6017 otherwise); a new login replaces the old. */
    public void login(String identifier, String userSig, final TIMCallBack cb) {
        final boolean valid = identifier != null && identifier.length() > 0 && userSig != null && userSig.length() > 0;
        if (valid) {
            loginUser = identifier;
        }
        post(new Runnable() {
            public void run() {
                if (valid) {
                    cb.onSuccess();
                } else {
                    cb.onError(6017, describe(6017));
                }
            }
        });
    }

    public void logout() {
        loginUser = null;
    }

    /** The logged-in identifier, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation conversation = conversations.get(type + "/" + peer);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(type + "/" + peer, conversation);
        }
        return conversation;
    }

    /** Drops the local conversation and its messages. */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + "/" + peer) != null;
    }

    void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Hands msg to the listeners in order, on the main looper, until one returns true. */
    void deliver(final TIMMessage msg) {
        post(new Runnable() {
            public void run() {
                List<TIMMessage> batch = new ArrayList<>();
                batch.add(msg);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(batch)) {
                        break;
                    }
                }
            }
        });
    }

    static String describe(int code) {
        switch (code) {
            case 85: return "message too long";
            case 6014: return "not logged in";
            case 6017: return "invalid identifier or user sig";
            case 10007: return "not a member of the group";
            case 10010: return "group does not exist";
            case 10013: return "already a member of the group";
            case 10017: return "muted in this group";
            default: return "error " + code;
        }
    }
}
