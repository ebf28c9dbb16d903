package com.lordetor.buildcorp.event;

/**
 * A project filter: the filter screen returns it as Gson JSON, and the warning lists post it
 * to each other. All values are strings as the screens show them (the year too, e.g. "2021").
 * source is the class name of the list that posted it, key its search text.
 */
public class ProjectFilterEvent {

    /**
     * Getters return null for any field the chosen constructor leaves unset.
     */
    private String year;
    private String month;
    private String type;
    private String address;
    private String start;
    private String end;
    private String source;
    private String key;

    /**
     * The filter-screen form. It has a month, while source and key stay null.
     */
    public ProjectFilterEvent(String year, String month, String type, String address, String start, String end) {
        this.year = year;
        this.month = month;
        this.type = type;
        this.address = address;
        this.start = start;
        this.end = end;
    }

    /**
     * The form the lists post to each other. It has no month, which stays null. Source and key can
     * be changed later through their setters.
     */
    public ProjectFilterEvent(String year, String type, String address, String start, String end, String source, String key) {
        this.year = year;
        this.type = type;
        this.address = address;
        this.start = start;
        this.end = end;
        this.source = source;
        this.key = key;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
