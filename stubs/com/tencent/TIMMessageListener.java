package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): told of new messages on the main
 * looper; returning true ends the chain of listeners.
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
