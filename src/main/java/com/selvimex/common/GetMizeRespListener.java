/*
 * Three callbacks report the start, the progress and the final MizeResponse of a request.
 */
package com.selvimex.common;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of GetMizeRespAsyncTaskPost.
 */
public interface GetMizeRespListener {
    void OnTaskStarted();

    void OnTaskCompleted(MizeResponse response);

    void OnTaskInProgress(int progress);
}
