/*
 * One class plays two roles: a template field parsed from the server, with its id, name and option
 * strings, and, as a child in values, a single option with its name and a selected flag. Getters
 * never return null, giving an empty string or a new empty list instead.
 */
package com.lordetor.buildcorp.module.worktask;

import java.util.ArrayList;
import java.util.List;

public class WorkFilterBean {

    private String valuesName;
    private boolean isFlag;
    private List<WorkFilterBean> values;
    private String TemplateFieldId;
    private String TemplateFieldName;
    /**
     * The capitalised field names match the JSON keys under Gson's default naming.
     */
    private List<String> OptionValues;

    public String getValuesName() {
        return valuesName == null ? "" : valuesName;
    }

    public void setValuesName(String valuesName) {
        this.valuesName = valuesName;
    }

    public boolean isFlag() {
        return isFlag;
    }

    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    public List<WorkFilterBean> getValues() {
        // When values is unset, the empty list returned is new and not stored, so adding to it
        // changes nothing.
        return values == null ? new ArrayList<WorkFilterBean>() : values;
    }

    public void setValues(List<WorkFilterBean> values) {
        this.values = values;
    }

    public String getTemplateFieldId() {
        return TemplateFieldId == null ? "" : TemplateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        TemplateFieldId = templateFieldId;
    }

    public String getTemplateFieldName() {
        return TemplateFieldName == null ? "" : TemplateFieldName;
    }

    public void setTemplateFieldName(String templateFieldName) {
        TemplateFieldName = templateFieldName;
    }

    public List<String> getOptionValues() {
        return OptionValues == null ? new ArrayList<String>() : OptionValues;
    }

    public void setOptionValues(List<String> optionValues) {
        OptionValues = optionValues;
    }
}
