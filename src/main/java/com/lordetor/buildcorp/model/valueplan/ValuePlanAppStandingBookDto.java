/*
 * Top level of a three-level standing-book tree: a year and total value plan, a list of
 * per-project-type groups, and plan, finish and percent figures for the current and last month.
 * Every figure is a String, and each Str field sits beside its plain counterpart as a separate
 * value; nothing here converts, formats or derives one from another. Accessors store and return
 * references directly with no checks.
 */
package com.lordetor.buildcorp.model.valueplan;

import java.util.List;

public class ValuePlanAppStandingBookDto {
    /**
     * Year is a string, so no range or format is enforced.
     */
    private String Year;
    private String ValuePlan;
    /**
     * Each element is a project-type group that holds its own list of per-project rows; the list
     * reference is stored as given and stays null until set.
     */
    private List<ValuePlanAppStandingBookProTypeDto> Details;
    /**
     * The plain and Str forms of each month figure have separate setters, so a caller that updates
     * one must also update the other to keep them matching.
     */
    private String CurrentMonthPlanValue;
    private String CurrentMonthPlanValueStr;
    private String CurrentMonthFinishValue;
    private String CurrentMonthFinishValueStr;
    /**
     * Supplied by the caller as text; no code here computes it from the finish and plan values, so
     * it can disagree with them if only one is updated.
     */
    private String FinishPercent;
    /**
     * The last-month fields mirror the current-month ones one for one, ending with
     * LastFinishPercent.
     */
    private String LastMonthPlanValue;
    private String LastMonthPlanValueStr;
    private String LastMonthFinishValue;
    private String LastMonthFinishValueStr;
    private String LastFinishPercent;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getValuePlan() {
        return ValuePlan;
    }

    public void setValuePlan(String valuePlan) {
        ValuePlan = valuePlan;
    }

    public List<ValuePlanAppStandingBookProTypeDto> getDetails() {
        return Details;
    }

    /**
     * Stores the given list reference without copying, so later changes to that list are visible
     * through getDetails.
     */
    public void setDetails(List<ValuePlanAppStandingBookProTypeDto> details) {
        Details = details;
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
