package com.valrador.meidou.domain;

/**
 * The sender of a gift, as the "data" of a group system "gift" notice carries it.
 */
public class ReceivedGiftApi {
    private int userId;
    private int level;

    public int getUserId() {
        return userId;
    }

    public int getLevel() {
        return level;
    }
}
