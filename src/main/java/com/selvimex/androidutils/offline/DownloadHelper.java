package com.selvimex.androidutils.offline;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the content of one offline (Couchbase) document and stores it in its output folder,
 * where CouchbaseHandler.isDocumentContentDownloaded later finds it.
 */
public class DownloadHelper {

    public static final String STATUS_SUCCESS = "SUCCESS";
    public static final String STATUS_FAILURE = "FAILURE";

    /**
     * GETs url (relative urls are put after baseUrl) with the app cookie and writes the body to
     * outDir. The file keeps the url's last path segment; without one it is named after the
     * record id, with the content type as extension. The returned model carries the id and
     * SUCCESS or FAILURE.
     */
    public DownloadDataModel initDownloadAndSaveData(Context context, String baseUrl, String cookie, String outDir, String url,
                                                     Object brand, Object listener, String contentType, String content,
                                                     String docSource, String id, String type) {
        DownloadDataModel model = new DownloadDataModel();
        KCOfflineDataModel offlineDataModel = new KCOfflineDataModel();
        offlineDataModel.setIdKey(id);
        model.setKcOfflineDataModel(offlineDataModel);
        model.setDownloadStatus(STATUS_FAILURE);
        if (url == null || outDir == null) {
            return model;
        }
        HttpURLConnection connection = null;
        try {
            String fullUrl = url.startsWith("http") ? url : (baseUrl != null ? baseUrl : "") + url;
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return model;
            }
            File dir = new File(outDir);
            if (!dir.exists() && !dir.mkdirs()) {
                return model;
            }
            File target = new File(dir, fileName(fullUrl, id, contentType));
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            model.setDownloadStatus(STATUS_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return model;
    }

    private static String fileName(String url, String id, String contentType) {
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.contains(".")) {
            return last.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
        String base = id != null ? id.replace("/", "_") : "content";
        String ext = contentType != null && !contentType.isEmpty() && !contentType.contains("/") ? contentType.toLowerCase() : "html";
        return base + "." + ext;
    }
}
