/*
 * Plain data holder whose fields are filled from JSON through the @JsonKey annotations, with a
 * read-only accessor for some fields. The remark field is the exception: it carries no @JsonKey
 * and is set directly.
 */
package com.qiyukf;

public final class CustomField implements Entity
{

    @JsonKey("id")
    private int id;

    @JsonKey("name")
    private String name;

    @JsonKey("description")
    private String description;

    @JsonKey("direction")
    private int direction;

    @JsonKey("type")
    private int type;

    @JsonKey("required")
    private int required;

    @JsonKey("show")
    private int show;

    @JsonKey("valueEditable")
    private int valueEditable;

    @JsonKey("system")
    private int system;

    @JsonKey("status")
    private int status;

    @JsonKey("updateTime")
    private long updateTime;

    @JsonKey("staffName")
    private String staffName;

    @JsonKey("fieldId")
    private int fieldId;

    private String remark;

    public final String getDescription()
    {
        return description;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final int getFieldId()
    {
        return fieldId;
    }

    public final int getId()
    {
        return id;
    }

    public final int getRequired()
    {
        return required;
    }

    public final String getRemark()
    {
        return remark;
    }

    public final String getName()
    {
        return name;
    }

    public final int getType()
    {
        return type;
    }
}
