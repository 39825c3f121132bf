/*
 * One message in a response's meta: a code, a short description, the field key it concerns, a
 * severity and a message type. Severity is a boxed Integer, so it stays null rather than zero when
 * unset.
 */
package com.selvimex.domain.appmsg;

public class AppMessage {

    private String code;
    private String shortDesc;
    private String fieldKey;
    private Integer severity;
    private String msgType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public Integer getSeverity() {
        return severity;
    }

    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
