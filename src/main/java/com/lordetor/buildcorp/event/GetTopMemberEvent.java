package com.lordetor.buildcorp.event;

/**
 * The contact tree's top level was loaded; carries its name for the breadcrumb root.
 */
public class GetTopMemberEvent {

    /**
     * Only the name is carried; no id of the top level comes with it.
     */
    private final String topName;

    public GetTopMemberEvent(String topName) {
        this.topName = topName;
    }

    public String getTopName() {
        return topName;
    }
}
