/*
 * Points to the WorkQueue tied to a history entry; the reference is read-only and may be null.
 */
package com.selvimex.domain.common;

import java.io.Serializable;

public class WorkQueueEntityHistory implements Serializable {

    private WorkQueue workQueue;

    public WorkQueue getWorkQueue() {
        return workQueue;
    }
}
