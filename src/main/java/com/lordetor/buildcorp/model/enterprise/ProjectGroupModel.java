/*
 * Groups project entries under a shared name, code and icon URL, with a flag marking whether the
 * group is collapsed.
 */
package com.lordetor.buildcorp.model.enterprise;

import java.util.List;

public class ProjectGroupModel {

    private String Name;
    private String Code;
    private String IconUrl;
    /**
     * The getter and setter pass the same list reference, so changes made through getProjectList
     * alter this group. The list is null until set.
     */
    private List<ProjectItemModel> ProjectList;
    private boolean isCollapsed;//是否合并

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String IconUrl) {
        this.IconUrl = IconUrl;
    }

    public List<ProjectItemModel> getProjectList() {
        return ProjectList;
    }

    public void setProjectList(List<ProjectItemModel> ProjectList) {
        this.ProjectList = ProjectList;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }
}
