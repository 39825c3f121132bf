/*
 * Listener for a product-number check: a start call, integer progress updates, and a completion
 * call with the MizeResponse.
 */
package com.selvimex.channelconnect.asynctaskpost;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of CheckProductNumberTask.
 */
public interface CheckProductNumberTaskListener {
    void onCheckProductNumberTaskStarted();

    void onCheckProductNumberTaskProgress(int progress);

    void onCheckProductNumberTaskCompleted(MizeResponse mizeResponse);
}
