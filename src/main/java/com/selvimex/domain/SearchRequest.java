/*
 * Mutable search request: the entity to search, attribute and additional-attribute conditions,
 * filters, a result definition, an optional link resolver, paging values and a login flag. Several
 * parts have setters but no getters, so code here can't read them back once they are set.
 */
package com.selvimex.domain;

import com.selvimex.domain.smartlink.LinkResolver;
import java.io.Serializable;
import java.util.List;

public class SearchRequest implements Serializable {

    private String entityName;
    private List<SearchRequestAttribute> attributes;
    private List<SearchRequestAttribute> additionalAttributes;
    private List<Filters> filters;
    private SearchMeta resultDefn;
    private LinkResolver linkResolver;
    /**
     * pageIndex is a boxed Long, but its setter takes a primitive long, so it starts null and can
     * never be set back to null; getPageIndex can return null, and callers that unbox it must
     * check for that first.
     */
    private Long pageIndex;
    /**
     * pageSize stays an Integer in both getter and setter, so passing null clears it.
     */
    private Integer pageSize;
    private String skipPageSize;
    private boolean loginRequires;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public List<SearchRequestAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<SearchRequestAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setAdditionalAttributes(List<SearchRequestAttribute> additionalAttributes) {
        this.additionalAttributes = additionalAttributes;
    }

    public void setFilters(List<Filters> filters) {
        this.filters = filters;
    }

    public void setResultDefn(SearchMeta resultDefn) {
        this.resultDefn = resultDefn;
    }

    public void setLinkResolver(LinkResolver linkResolver) {
        this.linkResolver = linkResolver;
    }

    public Long getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(long pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSkipPageSize(String skipPageSize) {
        this.skipPageSize = skipPageSize;
    }

    public void setLoginRequires(boolean loginRequires) {
        this.loginRequires = loginRequires;
    }
}
