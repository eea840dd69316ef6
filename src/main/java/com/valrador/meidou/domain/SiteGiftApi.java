package com.valrador.meidou.domain;

/**
 * The sender of a gift, as the "data" of a room gift message (custom op 12) carries it.
 */
public class SiteGiftApi {
    private int userId;
    private int level;

    public int getUserId() {
        return userId;
    }

    public int getLevel() {
        return level;
    }
}
