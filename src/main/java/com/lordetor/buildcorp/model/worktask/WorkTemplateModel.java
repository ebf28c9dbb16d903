/*
 * Holds a template id and name with three independent int counts. Setting ComplateCount to 3
 * leaves TotalCount and NoComplateCount as they were. Nothing checks that TotalCount equals the
 * sum of the other two.
 */
package com.lordetor.buildcorp.model.worktask;

public class WorkTemplateModel {
    private String Id;
    private String Name;
    private int TotalCount;
    private int ComplateCount;
    private int NoComplateCount;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getComplateCount() {
        return ComplateCount;
    }

    public void setComplateCount(int complateCount) {
        ComplateCount = complateCount;
    }

    public int getNoComplateCount() {
        return NoComplateCount;
    }

    public void setNoComplateCount(int noComplateCount) {
        NoComplateCount = noComplateCount;
    }
}
