package com.valrador.meidou.domain.message;

/**
 * An IM alert as the server sends it (JSON, read with Gson): the user it is about, with that
 * user's room.
 */
public class AlertMessage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
