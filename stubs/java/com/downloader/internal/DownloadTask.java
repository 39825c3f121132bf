// Stand-in for the PRDownloader library (not served by any registry): downloads one request over HTTP
// on its own thread into <file>.temp (continuing with a Range header), then renames it.
package com.downloader.internal;

import com.downloader.Status;
import com.downloader.database.DbHelper;
import com.downloader.database.DownloadModel;
import com.downloader.request.DownloadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTask {
    public static Map<Integer, DownloadTask> runningDownloadTasks = new ConcurrentHashMap<>();
    public DownloadRequest request;
    public String tempPath;

    DownloadTask(DownloadRequest request) {
        this.request = request;
        this.tempPath = new File(request.getDirPath(), request.getFileName() + ".temp").getAbsolutePath();
    }

    void start() {
        runningDownloadTasks.put(request.getDownloadId(), this);
        request.setStatus(Status.RUNNING);
        request.deliverStartOrResume();
        // A new thread per task, with no limit on how many run at once, where PRDownloader runs
        // tasks on a fixed-size executor.
        new Thread(this::run).start();
    }

    public void deleteTempFile() {
        new File(tempPath).delete();
    }

    private void run() {
        File temp = new File(tempPath);
        DbHelper db = ComponentHolder.getInstance().getDbHelper();
        try {
            new File(request.getDirPath()).mkdirs();
            long done = temp.exists() ? temp.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                end();
                request.deliverError(true);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            request.setTotalBytes(total);
            DownloadModel model = null;
            if (db != null) {
                model = db.find(request.getDownloadId());
                if (model == null) {
                    model = new DownloadModel();
                    model.setId(request.getDownloadId());
                }
                model.setUrl(request.getUrl());
                model.setDirPath(request.getDirPath());
                model.setFileName(request.getFileName());
                // Saved but never compared on resume, whereas PRDownloader starts again from zero
                // when the stored ETag has changed.
                model.setETag(connection.getHeaderField("ETag"));
                model.setTotalBytes(total);
                model.setDownloadedBytes(done);
                db.insertOrUpdate(model);
            }
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (request.getStatus() != Status.RUNNING) {
                        runningDownloadTasks.remove(request.getDownloadId());
                        if (request.getStatus() == Status.PAUSED) {
                            request.deliverPause();
                        }
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    request.setDownloadedBytes(done);
                    if (model != null) {
                        // Only the in-memory model changes; PRDownloader writes downloaded bytes
                        // back to its database from time to time during the download.
                        model.setDownloadedBytes(done);
                    }
                    request.deliverProgress(done, total);
                }
            }
            File target = new File(request.getDirPath(), request.getFileName());
            target.delete();
            temp.renameTo(target);
            request.setStatus(Status.COMPLETED);
            end();
            if (db != null) {
                db.remove(request.getDownloadId());
            }
            request.deliverComplete();
        } catch (Exception e) {
            end();
            request.deliverError(false);
        }
    }

    private void end() {
        runningDownloadTasks.remove(request.getDownloadId());
        DownloadRequestQueue.getInstance().finish(request);
    }
}
