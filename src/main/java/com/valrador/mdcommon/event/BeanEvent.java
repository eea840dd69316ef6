package com.valrador.mdcommon.event;

/**
 * Carries one bean over EventBus; subscribers check the type of getData() to pick theirs.
 */
public class BeanEvent {
    private final Object data;

    public BeanEvent(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
