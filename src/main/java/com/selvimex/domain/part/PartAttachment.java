/*
 * Describes a part attachment by id, name and url; all three are readable and writable, and id is
 * a boxed Long that starts null.
 */
package com.selvimex.domain.part;

import java.io.Serializable;

public class PartAttachment implements Serializable {

    private Long id;
    private String name;
    private String url;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
