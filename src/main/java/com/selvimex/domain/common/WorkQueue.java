/*
 * Holds a work queue's read-only list of WorkQueueAuth entries.
 */
package com.selvimex.domain.common;

import java.io.Serializable;
import java.util.List;

public class WorkQueue implements Serializable {

    private List<WorkQueueAuth> workQueueAuths;

    public List<WorkQueueAuth> getWorkQueueAuths() {
        return workQueueAuths;
    }
}
