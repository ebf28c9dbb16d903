package com.lordetor.buildcorp.event.msg;

/**
 * A message was removed from the user's list; id is the message's id.
 */
public class MsgRemoveEvent {

    /**
     * Held as given; nothing here checks it for null.
     */
    private final String id;

    public MsgRemoveEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
