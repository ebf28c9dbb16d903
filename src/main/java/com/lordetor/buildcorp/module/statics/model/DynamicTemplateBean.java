/*
 * Models a node of a template tree, where each instance can hold child nodes, a list of options
 * and a list of search counts, all of the same type. It also holds string counts for total, week
 * and month periods, each with a matching end value. Most string getters turn a null field into an
 * empty string, and the two list getters turn null into a fresh empty ArrayList. Id, TemplateId,
 * Name, Children and IconUrl come back as stored, possibly null.
 */
package com.lordetor.buildcorp.module.statics.model;

import java.util.ArrayList;
import java.util.List;

public class DynamicTemplateBean {
    private String Id;
    private String TemplateId;
    private String Name;
    /**
     * Unlike Options and SearchCount, getChildren has no null guard. A recursive walk must test
     * for null before iterating a leaf's children.
     */
    private List<DynamicTemplateBean> Children;
    private String IconUrl;

    private String ProjectId;
    private String OptionTotalCount;
    private String OptionTotalCountEnd;
    private String OptionValue;
    private String OptionCount;
    private String OptionCountEnd;
    private List<DynamicTemplateBean> Options;
    private String WeekCount;
    private String WeekCountEnd;
    private String MonthCount;
    private String MonthCountEnd;
    /**
     * This is a primitive boolean, so it reads false until setFlag(true) is called. The accessor
     * pair is isFlag/setFlag rather than matching the field name.
     */
    private boolean isFlag;

    private String TemplateFieldId;
    private String TemplateFieldName;

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public String getTemplateFieldId() {
        // Returning "" instead of null lets callers concatenate or compare the value without a
        // null check. An explicitly stored empty string and an unset field look the same to them.
        if (TemplateFieldId == null) {
            return "";
        }
        return TemplateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        TemplateFieldId = templateFieldId;
    }

    public String getTemplateFieldName() {
        if (TemplateFieldName == null) {
            return "";
        }
        return TemplateFieldName;
    }

    public void setTemplateFieldName(String templateFieldName) {
        TemplateFieldName = templateFieldName;
    }

    /**
     * This is declared among the methods but is an ordinary instance field like the others.
     * getSearchCount guards it the same way getOptions guards Options.
     */
    private List<DynamicTemplateBean> SearchCount;

    public String getOptionTotalCount() {
        if (OptionTotalCount == null) {
            return "";
        }
        return OptionTotalCount;
    }

    public void setOptionTotalCount(String optionTotalCount) {
        OptionTotalCount = optionTotalCount;
    }

    public String getOptionTotalCountEnd() {
        if (OptionTotalCountEnd == null) {
            return "";
        }
        return OptionTotalCountEnd;
    }

    public void setOptionTotalCountEnd(String optionTotalCountEnd) {
        OptionTotalCountEnd = optionTotalCountEnd;
    }

    public String getOptionValue() {
        if (OptionValue == null) {
            return "";
        }
        return OptionValue;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public String getOptionCount() {
        if (OptionCount == null) {
            return "";
        }
        return OptionCount;
    }

    public void setOptionCount(String optionCount) {
        OptionCount = optionCount;
    }

    public String getOptionCountEnd() {
        if (OptionCountEnd == null) {
            return "";
        }
        return OptionCountEnd;
    }

    public void setOptionCountEnd(String optionCountEnd) {
        OptionCountEnd = optionCountEnd;
    }

    public List<DynamicTemplateBean> getOptions() {
        // The empty ArrayList is created on each call and never assigned to Options, so items
        // added to it are lost. To build up a list, store one with setOptions first.
        if (Options == null) {
            return new ArrayList<>();
        }
        // When Options is set, the caller gets the stored list itself, so changes made through it
        // are seen by every holder of this instance.
        return Options;
    }

    public void setOptions(List<DynamicTemplateBean> options) {
        Options = options;
    }

    public String getWeekCount() {
        if (WeekCount == null) {
            return "";
        }
        return WeekCount;
    }

    public void setWeekCount(String weekCount) {
        WeekCount = weekCount;
    }

    public String getWeekCountEnd() {
        if (WeekCountEnd == null) {
            return "";
        }
        return WeekCountEnd;
    }

    public void setWeekCountEnd(String weekCountEnd) {
        WeekCountEnd = weekCountEnd;
    }

    public String getMonthCount() {
        if (MonthCount == null) {
            return "";
        }
        return MonthCount;
    }

    public void setMonthCount(String monthCount) {
        MonthCount = monthCount;
    }

    public String getMonthCountEnd() {
        if (MonthCountEnd == null) {
            return "";
        }
        return MonthCountEnd;
    }

    public void setMonthCountEnd(String monthCountEnd) {
        MonthCountEnd = monthCountEnd;
    }

    public String getProjectId() {
        if (ProjectId == null) {
            return "";
        }
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public List<DynamicTemplateBean> getSearchCount() {
        // Same rule as getOptions: a null field yields a new, detached empty list on each call.
        if (SearchCount == null) {
            return new ArrayList<>();
        }
        return SearchCount;
    }

    public void setSearchCount(List<DynamicTemplateBean> searchCount) {
        SearchCount = searchCount;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<DynamicTemplateBean> getChildren() {
        return Children;
    }

    public void setChildren(List<DynamicTemplateBean> children) {
        Children = children;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }
}
