package com.tencent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): a sender's profile. The nick is
 * what the app's backend set for the user (setNickName, the IM service's server-side profile
 * setting); a user with no profile set shows the identifier. There is no face URL.
 */
public class TIMUserProfile {
    private static final Map<String, String> NICK_NAMES = new ConcurrentHashMap<>();

    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    /** The IM service's server-side profile setting, called by the app's backend. */
    public static void setNickName(String identifier, String nickName) {
        NICK_NAMES.put(identifier, nickName);
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        String nickName = NICK_NAMES.get(identifier);
        return nickName == null ? identifier : nickName;
    }

    public String getFaceUrl() {
        return "";
    }
}
