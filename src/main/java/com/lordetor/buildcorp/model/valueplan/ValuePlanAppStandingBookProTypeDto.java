/*
 * Middle level of the standing-book tree: one project type with its value plan, an icon URL
 * string, a collapsed flag and the list of per-project detail rows.
 */
package com.lordetor.buildcorp.model.valueplan;

import java.util.List;

public class ValuePlanAppStandingBookProTypeDto {
    private String ProjectType;
    private String ValuePlan;
    private List<ValuePlanAppStandingBookProTypeDetailDto> Details;
    /**
     * Defaults to false; the pair isCollapsed/setCollapsed exposes it as the bean property
     * collapsed.
     */
    private boolean isCollapsed;
    private String IconUrl;

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public String getValuePlan() {
        return ValuePlan;
    }

    public void setValuePlan(String valuePlan) {
        ValuePlan = valuePlan;
    }

    public List<ValuePlanAppStandingBookProTypeDetailDto> getDetails() {
        return Details;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are visible here.
     */
    public void setDetails(List<ValuePlanAppStandingBookProTypeDetailDto> details) {
        Details = details;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
}
