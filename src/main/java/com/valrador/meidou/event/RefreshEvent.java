package com.valrador.meidou.event;

/**
 * Asks the lists that listen for it to reload. source names who asked; VideoFragment reloads on
 * "DiscoveryFragment".
 */
public class RefreshEvent {
    public final String source;

    public RefreshEvent(String source) {
        this.source = source;
    }
}
