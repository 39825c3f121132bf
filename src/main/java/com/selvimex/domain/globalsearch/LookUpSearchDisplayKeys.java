/*
 * Groups lookup display keys into main, sub and KOFormdata lists of Key.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;
import java.util.List;

public class LookUpSearchDisplayKeys implements Serializable {

    private List<Key> main;
    private List<Key> sub;
    /**
     * Because its first two letters are capitals, JavaBeans naming maps getKOFormdata to property
     * KOFormdata unchanged.
     */
    private List<Key> KOFormdata;

    public List<Key> getMain() {
        return main;
    }

    public List<Key> getSub() {
        return sub;
    }

    public List<Key> getKOFormdata() {
        return KOFormdata;
    }
}
