// Stand-in for the PRDownloader library (not served by any registry): written from the app's calls.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
