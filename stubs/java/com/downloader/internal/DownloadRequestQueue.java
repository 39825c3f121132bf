// Stand-in for the PRDownloader library (not served by any registry): the requests known by id; each
// added request gets a DownloadTask.
package com.downloader.internal;

import com.downloader.Status;
import com.downloader.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequestQueue {
    private static final DownloadRequestQueue INSTANCE = new DownloadRequestQueue();
    private final AtomicInteger ids = new AtomicInteger();
    public final Map<Integer, DownloadRequest> currentRequestMap = new ConcurrentHashMap<>();

    public static DownloadRequestQueue getInstance() {
        return INSTANCE;
    }

    public void addRequest(DownloadRequest request) {
        if (request.getDownloadId() == 0) {
            request.setDownloadId(ids.incrementAndGet());
        }
        currentRequestMap.put(request.getDownloadId(), request);
        request.setStatus(Status.QUEUED);
        new DownloadTask(request).start();
    }

    /** Continues a paused request from the bytes already in its temp file. */
    public void addRequestWithResume(DownloadRequest request) {
        currentRequestMap.put(request.getDownloadId(), request);
        request.setStatus(Status.QUEUED);
        new DownloadTask(request).start();
    }

    public void finish(DownloadRequest request) {
        currentRequestMap.remove(request.getDownloadId());
    }
}
