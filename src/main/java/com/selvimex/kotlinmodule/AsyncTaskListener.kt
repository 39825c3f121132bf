/*
 * Callbacks for a task's start, integer progress and completion with a nullable MizeResponse.
 */
package com.selvimex

import com.selvimex.domain.MizeResponse

interface AsyncTaskListener {
    fun OnTaskStarted()
    fun OnTaskInProgress(progress: Int)
    fun OnTaskCompleted(mizeResponse: MizeResponse<*>?)
}
