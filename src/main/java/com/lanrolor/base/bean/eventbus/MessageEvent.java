/*
 * Carries one message string set in the constructor; no setter changes it later.
 */
package com.lanrolor.base.bean.eventbus;

public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
