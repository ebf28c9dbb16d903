/*
 * Carries the inputs of a paged query: a nested page-position object plus filter strings for key,
 * type, address and a start/end time pair. Plain accessors pass every value through unchanged,
 * with no checks.
 */
package com.lordetor.buildcorp.model.pager;

public class PageReqModel {

    /**
     * Null until setQuery is called, so callers reading the page number or size must check it
     * before dereferencing.
     */
    private PageReqQueryModel Query;
    private String Key;
    private String Type;
    private String Address;
    /**
     * Start and end times are kept as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String StartTime;
    private String EndTime;

    public PageReqQueryModel getQuery() {
        return Query;
    }

    public void setQuery(PageReqQueryModel Query) {
        this.Query = Query;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }
}
