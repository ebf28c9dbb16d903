package com.lordetor.buildcorp.event.msg;

/**
 * A message was marked read; id is the message's id, or "" when several messages changed.
 */
public class MsgReadEvent {

    /**
     * Compare with "" before using this as one message's id.
     */
    private final String id;

    public MsgReadEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
