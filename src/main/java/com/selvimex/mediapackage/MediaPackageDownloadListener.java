/*
 * Callback pair for media package work: progress updates, then completion with result data.
 */
package com.selvimex.mediapackage;

import android.content.Intent;
import android.os.Bundle;

public interface MediaPackageDownloadListener {
    void OnProgress(int percentage);
    void OnTaskCompleted(Intent data, Bundle bundle);
}
