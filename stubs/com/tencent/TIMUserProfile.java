package com.tencent;

import java.util.function.Function;

/**
 * Stand-in for the Tencent IM SDK (not served by Maven Central): a sender's profile. The nick is
 * the one the app's backend keeps for the user (setNickNameSource); a user it doesn't know shows
 * the identifier. There is no face URL.
 */
public class TIMUserProfile {
    private static volatile Function<String, String> nickNameSource = identifier -> null;

    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    /** Where the IM service gets its users' profile nicks: the app's backend, by identifier. */
    public static void setNickNameSource(Function<String, String> source) {
        nickNameSource = source;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        String nickName = nickNameSource.apply(identifier);
        return nickName == null ? identifier : nickName;
    }

    public String getFaceUrl() {
        return "";
    }
}
