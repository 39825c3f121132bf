/*
 * Message with a code and a short description that can nest more messages of the same type in
 * appMessages; the child list can be set but not read here.
 */
package com.selvimex.domain.appmsg;

import java.io.Serializable;
import java.util.List;

public class AppMessageEntity implements Serializable {

    private String code;
    private String shortDesc;
    private List<AppMessageEntity> appMessages;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setAppMessages(List<AppMessageEntity> appMessages) {
        this.appMessages = appMessages;
    }
}
