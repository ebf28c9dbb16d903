/*
 * Bottom level of the standing-book tree: one project's id and name with its value plan and its
 * plan, finish and percent figures for the current and last month. Its value fields repeat those
 * of the top-level summary class name for name, all as Strings. Nothing here sums rows into that
 * summary or derives one field from another.
 */
package com.lordetor.buildcorp.model.valueplan;

public class ValuePlanAppStandingBookProTypeDetailDto {
    /**
     * ProjectId and ProjectName are independent; nothing checks that they describe the same
     * project.
     */
    private String ProjectId;
    private String ProjectName;
    private String ValuePlan;
    /**
     * Each month figure has a plain field and a Str field that are set separately, so both must be
     * written to stay consistent.
     */
    private String CurrentMonthPlanValue;
    private String CurrentMonthPlanValueStr;
    private String CurrentMonthFinishValue;
    private String CurrentMonthFinishValueStr;
    /**
     * Percent string supplied by the caller; it is not recalculated when the plan or finish values
     * change.
     */
    private String FinishPercent;
    /**
     * Previous-month block: the same figures and percent as the current month, held in separate
     * fields.
     */
    private String LastMonthPlanValue;
    private String LastMonthPlanValueStr;
    private String LastMonthFinishValue;
    private String LastMonthFinishValueStr;
    private String LastFinishPercent;

    public String getProjectId() {
        return ProjectId;
    }

    /**
     * Setters assign the field directly without this., relying on the lower-case parameter name
     * differing from the capitalised field name.
     */
    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getValuePlan() {
        return ValuePlan;
    }

    public void setValuePlan(String valuePlan) {
        ValuePlan = valuePlan;
    }

    public String getCurrentMonthPlanValue() {
        return CurrentMonthPlanValue;
    }

    public void setCurrentMonthPlanValue(String currentMonthPlanValue) {
        CurrentMonthPlanValue = currentMonthPlanValue;
    }

    public String getCurrentMonthPlanValueStr() {
        return CurrentMonthPlanValueStr;
    }

    public void setCurrentMonthPlanValueStr(String currentMonthPlanValueStr) {
        CurrentMonthPlanValueStr = currentMonthPlanValueStr;
    }

    public String getCurrentMonthFinishValue() {
        return CurrentMonthFinishValue;
    }

    public void setCurrentMonthFinishValue(String currentMonthFinishValue) {
        CurrentMonthFinishValue = currentMonthFinishValue;
    }

    public String getCurrentMonthFinishValueStr() {
        return CurrentMonthFinishValueStr;
    }

    public void setCurrentMonthFinishValueStr(String currentMonthFinishValueStr) {
        CurrentMonthFinishValueStr = currentMonthFinishValueStr;
    }

    public String getFinishPercent() {
        return FinishPercent;
    }

    public void setFinishPercent(String finishPercent) {
        FinishPercent = finishPercent;
    }

    public String getLastMonthPlanValue() {
        return LastMonthPlanValue;
    }

    public void setLastMonthPlanValue(String lastMonthPlanValue) {
        LastMonthPlanValue = lastMonthPlanValue;
    }

    public String getLastMonthPlanValueStr() {
        return LastMonthPlanValueStr;
    }

    public void setLastMonthPlanValueStr(String lastMonthPlanValueStr) {
        LastMonthPlanValueStr = lastMonthPlanValueStr;
    }

    public String getLastMonthFinishValue() {
        return LastMonthFinishValue;
    }

    public void setLastMonthFinishValue(String lastMonthFinishValue) {
        LastMonthFinishValue = lastMonthFinishValue;
    }

    public String getLastMonthFinishValueStr() {
        return LastMonthFinishValueStr;
    }

    public void setLastMonthFinishValueStr(String lastMonthFinishValueStr) {
        LastMonthFinishValueStr = lastMonthFinishValueStr;
    }

    public String getLastFinishPercent() {
        return LastFinishPercent;
    }

    public void setLastFinishPercent(String lastFinishPercent) {
        LastFinishPercent = lastFinishPercent;
    }
}
