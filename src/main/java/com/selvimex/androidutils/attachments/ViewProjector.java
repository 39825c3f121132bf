/*
 * A lazily created singleton with two ways to open a file. openFile resolves the file to
 * serialFile when that is set, or else to BitmapManager's attachment path for the name. It wraps
 * the file in a content URI and asks the system chooser for a viewer. showInWebView instead starts
 * KCOfflineWebViewActivty with the path and title. serialFile lives on the one shared instance, so
 * once set it redirects every later openFile call until it is set back to null.
 */
package com.selvimex.androidutils.attachments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.bitmapmanager.BitmapManager;

import java.io.File;

/**
 * Opens downloaded attachments: in another app through the FileProvider, or in the offline WebView.
 */
public class ViewProjector {

    private static ViewProjector instance;
    /** When set, openFile opens this file instead of the local copy of the named attachment. */
    public File serialFile;

    private ViewProjector() {
    }

    /**
     * Synchronized so that two first calls racing each other still create a single instance.
     */
    public static synchronized ViewProjector getInstance() {
        if (instance == null) {
            instance = new ViewProjector();
        }
        return instance;
    }

    public void openFile(String fileName, Activity activity) {
        if (activity == null || fileName == null) {
            return;
        }
        // When serialFile is set, fileName serves only as the chooser title and is not used to
        // find the file.
        File file = serialFile != null ? serialFile
                : new File(new BitmapManager(activity).getAttachmentPath(activity, fileName));
        if (!file.exists()) {
            Toast.makeText(activity, "File not found", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".provider" and must match the app's FileProvider
        // declaration; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType != null ? mimeType : "*/*");
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, fileName));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application found to read", Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a local file (image, HTML, text) in the offline document viewer. */
    public void showInWebView(String title, String filePath, Activity activity) {
        if (activity == null || filePath == null) {
            return;
        }
        Intent intent = new Intent(activity, KCOfflineWebViewActivty.class);
        // The viewer reads these three extras; isFromOffline is always true on this path.
        intent.putExtra("path", filePath);
        intent.putExtra("KC_RECORD_TITLE", title);
        intent.putExtra("isFromOffline", true);
        activity.startActivity(intent);
    }
}
