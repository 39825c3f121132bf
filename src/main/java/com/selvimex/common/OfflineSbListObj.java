package com.selvimex.common;

import java.util.ArrayList;

/**
 * Root of the offline settings JSON: {"offlineSbList":[{sbSrcName, offlineEnabled, ...}]}.
 */
public class OfflineSbListObj {
    private ArrayList<OfflineSB> offlineSbList;

    public ArrayList<OfflineSB> getOfflineSbList() {
        return offlineSbList;
    }
}
