package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): a sender's profile. No profile
 * service runs here: the nick name is the identifier, and there is no face URL.
 */
public class TIMUserProfile {
    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return identifier;
    }

    public String getFaceUrl() {
        return "";
    }
}
