package com.valrador.meidou.domain;

/**
 * A room's tag, as the server sends it.
 */
public class Tag {
    private String _id;
    private String label;

    public String getLabel() {
        return label;
    }
}
