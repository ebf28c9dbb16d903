/*
 * Describes one field entry: identifiers that link it to a template and a work record, a value
 * with three extra value slots, integer type codes, source strings, several flags and an
 * overdue-days count. It only stores data, and the accessors copy values in and out without
 * validation. For example, a null Value on an entry flagged as required is not rejected here. Ints
 * default to 0 and booleans to false.
 */
package com.lordetor.buildcorp.model.worktask;

/***
 * 字段
 */
public class WorkFieldItemModel {

    private String Id;
    private String TemplateId;
    private String TemplateFieldId;
    private String WorkId;
    private String Value;
    private String ValueExt1;
    private String ValueExt2;
    private String ValueExt3;
    /**
     * FieldType and ControlType are plain ints with no range check, so any number is accepted,
     * including 0 when they were never set.
     */
    private int FieldType;
    private  int ControlType;
    private String SourceType;
    private String Source;
    /**
     * The boolean accessors drop the Is prefix: isWorkName/setWorkName and isRequired/setRequired.
     * Bean introspection therefore exposes them as the properties workName and required, while the
     * fields themselves are named IsWorkName and IsRequired.
     */
    private boolean IsWorkName;
    private boolean IsRequired;//是否必填
    /**
     * OverdueDays is a signed int with no lower bound enforced, so a negative value is stored
     * unchanged.
     */
    private int OverdueDays;
    private boolean Checked;
    private String FieldName;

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

    public String getTemplateFieldId() {
        return TemplateFieldId;
    }

    public void setTemplateFieldId(String templateFieldId) {
        TemplateFieldId = templateFieldId;
    }

    public String getWorkId() {
        return WorkId;
    }

    public void setWorkId(String workId) {
        WorkId = workId;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getValueExt1() {
        return ValueExt1;
    }

    public void setValueExt1(String valueExt1) {
        ValueExt1 = valueExt1;
    }

    public String getValueExt2() {
        return ValueExt2;
    }

    public void setValueExt2(String valueExt2) {
        ValueExt2 = valueExt2;
    }

    public String getValueExt3() {
        return ValueExt3;
    }

    public void setValueExt3(String valueExt3) {
        ValueExt3 = valueExt3;
    }

    public int getFieldType() {
        return FieldType;
    }

    public void setFieldType(int fieldType) {
        FieldType = fieldType;
    }

    public int getControlType() {
        return ControlType;
    }

    public void setControlType(int controlType) {
        ControlType = controlType;
    }

    public String getSourceType() {
        return SourceType;
    }

    public void setSourceType(String sourceType) {
        SourceType = sourceType;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public boolean isWorkName() {
        return IsWorkName;
    }

    public void setWorkName(boolean workName) {
        IsWorkName = workName;
    }

    public boolean isRequired() {
        return IsRequired;
    }

    public void setRequired(boolean required) {
        IsRequired = required;
    }

    public int getOverdueDays() {
        return OverdueDays;
    }

    public void setOverdueDays(int overdueDays) {
        OverdueDays = overdueDays;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }
}
