/*
 * Works on shared state rather than on its bundle. It reads the attachment list from the live
 * GlobalAttachmentsCommentsActivity instance and writes the downloaded bytes into that activity's
 * map, so the activity must exist while the task runs. Each file is fetched with a plain
 * HttpURLConnection that carries the ServiceManager cookie, one at a time in list order, on the
 * background thread.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.servicemanager.ServiceManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Downloads the files of the screen's attachments (GET /attachment/file?fileName=&generatedFileName=)
 * into the activity's image map, keyed by attachment name. Files already in the map are skipped
 * and a failed file is left out. The result is SUCCESS with the number of files held.
 */
public class GlobalAttachmentDownloadAsyncTaskPost extends AsyncTaskManager {

    public GlobalAttachmentDownloadAsyncTaskPost(AppCompatActivity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        GlobalAttachmentsCommentsActivity activity = GlobalAttachmentsCommentsActivity.getInstance();
        List<EntityAttachment> attachments = activity.getMainAttachments();
        if (attachments != null) {
            for (EntityAttachment attachment : attachments) {
                // Entries without a name or url cannot form a request. Names already in the map
                // are not fetched again, so a rerun fetches only files that are new or that failed
                // before.
                if (attachment == null || attachment.getName() == null || attachment.getUrl() == null
                        || activity.getmMapImages().containsKey(attachment.getName())) {
                    continue;
                }
                byte[] data = download(attachment);
                if (data != null) {
                    activity.getmMapImages().put(attachment.getName(), data);
                }
            }
        }
        ResponseMeta meta = new ResponseMeta();
        meta.setStatus("SUCCESS");
        // Counts every entry in the map, including those kept from earlier runs: 2 already held
        // plus 3 fetched now gives 5.
        meta.setTotalRecords((long) activity.getmMapImages().size());
        MizeResponse response = new MizeResponse();
        response.setMeta(meta);
        return response;
    }

    /**
     * Returns the whole response body as bytes, or null on a non-200 status or on any exception.
     */
    private byte[] download(EntityAttachment attachment) {
        HttpURLConnection connection = null;
        try {
            // The URL is built by hand on the base URL, so both names are URL-encoded; a name "a
            // b.pdf" is sent as "a+b.pdf".
            String url = CommonUtilities.getInstance().getBaseURL(context) + "/attachment/file?fileName="
                    + URLEncoder.encode(attachment.getName(), "UTF-8") + "&generatedFileName="
                    + URLEncoder.encode(attachment.getUrl(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The session cookie is copied by hand because this request does not go through
            // ServiceManager.
            String cookie = ServiceManager.getInstance().getCookie();
            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // Any status other than 200, including redirects, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1; the whole file is held in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                // Disconnecting in finally releases the connection on success, failure and early
                // return alike.
                connection.disconnect();
            }
        }
    }
}
