package com.lordetor.buildcorp.event;

import com.lordetor.buildcorp.model.monitor.MonitorGroupItemModel;

/**
 * A camera was tapped in a monitor group list.
 */
public class MonitorClickEvent {

    /**
     * This is the tapped item itself, not a copy, so receivers share it with the list.
     */
    private final MonitorGroupItemModel item;

    public MonitorClickEvent(MonitorGroupItemModel item) {
        this.item = item;
    }

    public MonitorGroupItemModel getItem() {
        return item;
    }
}
