package com.tencent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Tencent IM SDK's TIMGroupManager (not served by Maven Central): the groups of the
 * in-process IM service. Applying to a group joins it at once (a group is made by its first
 * member); joins and quits reach the members as group tips, a deleted group as a system notice.
 * deleteGroup, modifyGroupMemberInfoSetSilence and sendGroupSystemNotification are what the room's
 * host and the app's server do: the backend stand-in and tests call them.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private static final String SYSTEM_SENDER = "@TIM#SYSTEM";

    private final Map<String, Set<String>> members = new HashMap<>();
    private final Set<String> deleted = new HashSet<>();
    private final Map<String, Long> mutedUntil = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** Errors: 6014 not logged in, 10010 group deleted, 10013 already a member. */
    public synchronized void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        int code = me == null ? 6014 : deleted.contains(groupId) ? 10010 : members(groupId).contains(me) ? 10013 : 0;
        if (finish(code, cb)) {
            members(groupId).add(me);
            tips(groupId, TIMGroupTipsType.Join, me);
        }
    }

    /** Errors: 6014 not logged in, 10010 no such group, 10007 not a member. */
    public synchronized void quitGroup(String groupId, TIMCallBack cb) {
        String me = TIMManager.getInstance().getLoginUser();
        int code = me == null ? 6014 : !members.containsKey(groupId) ? 10010 : !members(groupId).contains(me) ? 10007 : 0;
        if (finish(code, cb)) {
            members(groupId).remove(me);
            tips(groupId, TIMGroupTipsType.Quit, me);
        }
    }

    /** Ends a group: its members get TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE; joining it then gives 10010. */
    public synchronized void deleteGroup(String groupId, TIMCallBack cb) {
        if (finish(members.containsKey(groupId) ? 0 : 10010, cb)) {
            notice(groupId, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE, null);
            members.remove(groupId);
            deleted.add(groupId);
        }
    }

    /** Mutes identifier in the group for the given seconds (0 lifts it): its sends fail with 10017. */
    public synchronized void modifyGroupMemberInfoSetSilence(String groupId, String identifier, long seconds, TIMCallBack cb) {
        mutedUntil.put(groupId + "/" + identifier, System.currentTimeMillis() + seconds * 1000);
        finish(0, cb);
    }

    /** The server's custom notice (TIM_GROUP_SYSTEM_CUSTOM_INFO with userData) to the group's members. */
    public synchronized void sendGroupSystemNotification(String groupId, byte[] userData) {
        notice(groupId, TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO, userData);
    }

    synchronized void clear() {
        members.clear();
        deleted.clear();
        mutedUntil.clear();
    }

    synchronized int checkSend(String groupId, String me) {
        Long muted = mutedUntil.get(groupId + "/" + me);
        return !members.containsKey(groupId) ? 10010 : !members(groupId).contains(me) ? 10007
                : muted != null && muted > System.currentTimeMillis() ? 10017 : 0;
    }

    private Set<String> members(String groupId) {
        Set<String> set = members.get(groupId);
        if (set == null) {
            set = new HashSet<>();
            members.put(groupId, set);
        }
        return set;
    }

    /** Answers cb on the main looper; true when code is 0. */
    private boolean finish(final int code, final TIMCallBack cb) {
        TIMManager.getInstance().post(new Runnable() {
            public void run() {
                if (cb == null) {
                    return;
                }
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, TIMManager.describe(code));
                }
            }
        });
        return code == 0;
    }

    private void tips(String groupId, TIMGroupTipsType tipsType, String user) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupTipsElem(tipsType, groupId, user));
        send(msg, TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId), user, true, groupId);
    }

    private void notice(String groupId, TIMGroupSystemElemType subtype, byte[] userData) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(new TIMGroupSystemElem(subtype, groupId, userData));
        send(msg, TIMManager.getInstance().getConversation(TIMConversationType.System, ""), SYSTEM_SENDER, false, groupId);
    }

    private void send(TIMMessage msg, TIMConversation conversation, String sender, boolean fromUser, String groupId) {
        msg.sent(conversation, sender, fromUser);
        conversation.add(msg);
        Set<String> set = members.get(groupId);
        if (set != null && set.contains(TIMManager.getInstance().getLoginUser())) {
            TIMManager.getInstance().deliver(msg);
        }
    }
}
