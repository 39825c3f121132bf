// Stand-in for the PRDownloader library (not served by any registry): written from the app's calls.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final Map<Integer, DownloadRequest> REQUESTS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int downloadId;
    private volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public static DownloadRequest find(int downloadId) {
        return REQUESTS.get(downloadId);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        downloadId = IDS.incrementAndGet();
        REQUESTS.put(downloadId, this);
        run();
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void pause() {
        if (status == Status.RUNNING || status == Status.QUEUED) {
            status = Status.PAUSED;
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            run();
        }
    }

    public void cancel() {
        status = Status.CANCELLED;
        REQUESTS.remove(downloadId);
        new File(dirPath, fileName + ".temp").delete();
        if (onCancelListener != null) {
            mainHandler.post(() -> onCancelListener.onCancel());
        }
    }

    private void run() {
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            mainHandler.post(() -> onStartOrResumeListener.onStartOrResume());
        }
        new Thread(this::download).start();
    }

    private void download() {
        File temp = new File(dirPath, fileName + ".temp");
        try {
            new File(dirPath).mkdirs();
            long done = temp.exists() ? temp.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                fail(true);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long total = connection.getContentLengthLong() < 0 ? -1 : done + connection.getContentLengthLong();
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (status != Status.RUNNING) {
                        if (status == Status.PAUSED && onPauseListener != null) {
                            mainHandler.post(() -> onPauseListener.onPause());
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    if (onProgressListener != null) {
                        final Progress progress = new Progress(done, total);
                        mainHandler.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            File target = new File(dirPath, fileName);
            target.delete();
            temp.renameTo(target);
            status = Status.COMPLETED;
            REQUESTS.remove(downloadId);
            if (onDownloadListener != null) {
                mainHandler.post(() -> onDownloadListener.onDownloadComplete());
            }
        } catch (Exception e) {
            fail(false);
        }
    }

    private void fail(boolean serverError) {
        status = Status.FAILED;
        REQUESTS.remove(downloadId);
        if (onDownloadListener != null) {
            mainHandler.post(() -> onDownloadListener.onError(new Error(serverError, !serverError)));
        }
    }
}
