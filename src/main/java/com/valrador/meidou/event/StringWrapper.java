/*
 * Immutable wrapper around one string token, fixed at construction.
 */
package com.valrador.meidou.event;

public class StringWrapper {
    public final String token;

    public StringWrapper(String token) {
        this.token = token;
    }
}
