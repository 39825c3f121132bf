/*
 * Combines an array of Attributes with an array of FacetResponse; the getters and setters pass the
 * arrays themselves, so a change to an element shows through every holder.
 */
package com.selvimex.domain.home;

import com.selvimex.domain.search.FacetResponse;
import java.io.Serializable;

public class HomeList implements Serializable {

    private Attributes[] attributes;
    private FacetResponse[] facets;

    public Attributes[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes[] attributes) {
        this.attributes = attributes;
    }

    public FacetResponse[] getFacets() {
        return facets;
    }

    public void setFacets(FacetResponse[] facets) {
        this.facets = facets;
    }
}
