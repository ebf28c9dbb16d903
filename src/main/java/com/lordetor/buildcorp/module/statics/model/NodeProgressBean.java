/*
 * Describes one node in a tree of WBS nodes within a progress report. It holds identifiers linking
 * it to a source, a PrjId, a report and a parent node, plus its level, number and order, dates,
 * notes, and plan and completion figures for the year, month and day. Children holds the nested
 * nodes, so a report can be passed as a list of roots and walked recursively. Accessors only store
 * and return fields; no totals, percentages or date strings are computed here.
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.Date;
import java.util.List;

public class NodeProgressBean {

    /**
     * Reference fields start null, while the three int fields start at 0. An unset WBSLevel,
     * WBSIdentityId or WBSOrder cannot be told apart from a real 0.
     */
    private String Id;
    private String SourceId;
    private String PrjId;
    private String ProgressReportId;
    /**
     * java.util.Date is mutable and the getters return the stored object. Changing a returned date
     * with setTime changes this node's value as well.
     */
    private Date ReportDate;
    private Date EndDate;
    private String WBSName;
    private String WBSId;
    private String WBSUnit;
    /**
     * ParentId and WBSParents are kept separately from Children. Nothing here checks that a
     * child's ParentId matches the node whose list contains it.
     */
    private String ParentId;
    private String WBSParents;
    /**
     * WBSLevel and WBSOrder are plain ints with no range check. A caller sorting siblings by
     * WBSOrder gets ties when several are left at 0.
     */
    private int WBSLevel;
    private String WBSNumber;
    private int WBSIdentityId;
    private int WBSOrder;
    private String WBSDrawingCount;
    private Date YearPlanEndTime;
    /**
     * This string is set independently of YearPlanEndTime. Updating the Date does not refresh it,
     * so both setters must be called to keep the two in step.
     */
    private String YearPlanEndTimeStr;
    private String Remarks;
    private String TodayConstructionInstructions;
    /**
     * Children may be null for a leaf or an unfilled node, so recursive code should treat null and
     * an empty list alike.
     */
    private List<NodeProgressBean> Children;
    /**
     * This is a boxed Double, so it can be null. Unboxing it, as in double p =
     * getCompletionPercent(), throws NullPointerException when it is unset.
     */
    private Double CompletionPercent;
    /**
     * The count fields ending in Str are strings and must be parsed before doing arithmetic.
     * Summing YearCompletionCountStr values "12" and "8" should give 20, but string concatenation
     * gives "128".
     */
    private String TotalCompletionCountStr;
    private String YearPlanCountStr;
    private String YearCompletionCountStr;
    private String MonPlanCountStr;
    private String MonCompletionCountStr;
    private String DayPlanCountStr;
    private String DayCompletionCountStr;

    public String getId() {
        return Id;
    }

    /**
     * Each setter reuses the field's name for its parameter, so the this qualifier is needed for
     * the assignment to reach the field.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    public String getPrjId() {
        return PrjId;
    }

    public void setPrjId(String PrjId) {
        this.PrjId = PrjId;
    }

    public String getProgressReportId() {
        return ProgressReportId;
    }

    public void setProgressReportId(String ProgressReportId) {
        this.ProgressReportId = ProgressReportId;
    }

    public Date getReportDate() {
        return ReportDate;
    }

    public void setReportDate(Date ReportDate) {
        this.ReportDate = ReportDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }

    public String getWBSName() {
        return WBSName;
    }

    public void setWBSName(String WBSName) {
        this.WBSName = WBSName;
    }

    public String getWBSId() {
        return WBSId;
    }

    public void setWBSId(String WBSId) {
        this.WBSId = WBSId;
    }

    public String getWBSUnit() {
        return WBSUnit;
    }

    public void setWBSUnit(String WBSUnit) {
        this.WBSUnit = WBSUnit;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public String getWBSParents() {
        return WBSParents;
    }

    public void setWBSParents(String WBSParents) {
        this.WBSParents = WBSParents;
    }

    public int getWBSLevel() {
        return WBSLevel;
    }

    public void setWBSLevel(int WBSLevel) {
        this.WBSLevel = WBSLevel;
    }

    public String getWBSNumber() {
        return WBSNumber;
    }

    public void setWBSNumber(String WBSNumber) {
        this.WBSNumber = WBSNumber;
    }

    public int getWBSIdentityId() {
        return WBSIdentityId;
    }

    public void setWBSIdentityId(int WBSIdentityId) {
        this.WBSIdentityId = WBSIdentityId;
    }

    public int getWBSOrder() {
        return WBSOrder;
    }

    public void setWBSOrder(int WBSOrder) {
        this.WBSOrder = WBSOrder;
    }

    public String getWBSDrawingCount() {
        return WBSDrawingCount;
    }

    public void setWBSDrawingCount(String WBSDrawingCount) {
        this.WBSDrawingCount = WBSDrawingCount;
    }

    public Date getYearPlanEndTime() {
        return YearPlanEndTime;
    }

    public void setYearPlanEndTime(Date YearPlanEndTime) {
        this.YearPlanEndTime = YearPlanEndTime;
    }

    public String getYearPlanEndTimeStr() {
        return YearPlanEndTimeStr;
    }

    public void setYearPlanEndTimeStr(String YearPlanEndTimeStr) {
        this.YearPlanEndTimeStr = YearPlanEndTimeStr;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    public String getTodayConstructionInstructions() {
        return TodayConstructionInstructions;
    }

    public void setTodayConstructionInstructions(String TodayConstructionInstructions) {
        this.TodayConstructionInstructions = TodayConstructionInstructions;
    }

    public List<NodeProgressBean> getChildren() {
        return Children;
    }

    public void setChildren(List<NodeProgressBean> Children) {
        this.Children = Children;
    }

    public Double getCompletionPercent() {
        return CompletionPercent;
    }

    public void setCompletionPercent(Double CompletionPercent) {
        this.CompletionPercent = CompletionPercent;
    }

    public String getTotalCompletionCountStr() {
        return TotalCompletionCountStr;
    }

    public void setTotalCompletionCountStr(String TotalCompletionCountStr) {
        this.TotalCompletionCountStr = TotalCompletionCountStr;
    }

    public String getYearPlanCountStr() {
        return YearPlanCountStr;
    }

    public void setYearPlanCountStr(String YearPlanCountStr) {
        this.YearPlanCountStr = YearPlanCountStr;
    }

    public String getYearCompletionCountStr() {
        return YearCompletionCountStr;
    }

    public void setYearCompletionCountStr(String YearCompletionCountStr) {
        this.YearCompletionCountStr = YearCompletionCountStr;
    }

    public String getMonPlanCountStr() {
        return MonPlanCountStr;
    }

    public void setMonPlanCountStr(String MonPlanCountStr) {
        this.MonPlanCountStr = MonPlanCountStr;
    }

    public String getMonCompletionCountStr() {
        return MonCompletionCountStr;
    }

    public void setMonCompletionCountStr(String MonCompletionCountStr) {
        this.MonCompletionCountStr = MonCompletionCountStr;
    }

    public String getDayPlanCountStr() {
        return DayPlanCountStr;
    }

    public void setDayPlanCountStr(String DayPlanCountStr) {
        this.DayPlanCountStr = DayPlanCountStr;
    }

    public String getDayCompletionCountStr() {
        return DayCompletionCountStr;
    }

    public void setDayCompletionCountStr(String DayCompletionCountStr) {
        this.DayCompletionCountStr = DayCompletionCountStr;
    }
}
