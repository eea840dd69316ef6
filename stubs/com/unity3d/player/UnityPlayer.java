/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer). There is no engine here:
 * every message the Java side sends to a Unity game object is recorded in SENT_MESSAGES (in order,
 * readable by tests) and printed.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** One message sent to Unity: game object, method and argument. */
    public static final class Message {
        public final String gameObject;
        public final String method;
        public final String argument;

        Message(String gameObject, String method, String argument) {
            this.gameObject = gameObject;
            this.method = method;
            this.argument = argument;
        }

        @Override
        public String toString() {
            return gameObject + "." + method + "(" + argument + ")";
        }
    }

    public static final List<Message> SENT_MESSAGES = Collections.synchronizedList(new ArrayList<Message>());

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Message m = new Message(gameObject, method, argument);
        SENT_MESSAGES.add(m);
        System.out.println("[Unity] " + m);
    }
}
