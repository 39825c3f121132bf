/*
 * Decodes, rotates and stores images, and fetches attachment files from the server, an unpacked
 * media pack or the device. Every fetch path reads the whole file into a byte array and wraps it
 * with toAttachment, so each returns null when no bytes could be had. Server fetches share
 * download, which adds the session cookie only to URLs under the app's base URL. Local copies live
 * in one attachments folder whose names come from getLocalFileName, so writing and reading the
 * same name meet at the same file.
 */
package com.selvimex.bitmapmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.FileAttachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Bitmap and attachment file helpers. Downloaded attachments live in one local folder
 * (getAttachmentPath); files are fetched from the server with GET /attachment/file (by generated
 * name) or GET /knowledge/s3/retrieve (by stored path), sending the session cookie.
 */
public class BitmapManager {

    private static final String ATTACHMENT_FOLDER = "attachments";
    /**
     * Used for the base URL and cookie of server downloads and for the folder of
     * downloadBitmapOffline; methods that take a Context use theirs instead.
     */
    private final Context context;

    public BitmapManager(Context context) {
        this.context = context;
    }

    /** The local name of an attachment: the last path segment, with %20 turned into spaces. */
    public static String getLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String local = name;
        // Example: "docs/My%20File.pdf?v=2" loses its query to give "docs/My%20File.pdf", then its
        // path to give "My%20File.pdf", and ends as "My File.pdf". A name without "/" or "?" keeps
        // its whole text.
        int query = local.indexOf('?');
        if (query >= 0) {
            local = local.substring(0, query);
        }
        local = local.substring(local.lastIndexOf('/') + 1);
        return local.replaceAll("%20", " ");
    }

    private static File getAttachmentDirectory(Context context) {
        // App-specific external storage is preferred, with a fallback to internal files when it is
        // unavailable (null). The folder is created on first use.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, ATTACHMENT_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Full path of the local file that holds the attachment called fileName. */
    public String getAttachmentPath(Context context, String fileName) {
        return new File(getAttachmentDirectory(context), getLocalFileName(fileName)).getAbsolutePath();
    }

    /** Writes bytes to the local attachment folder under fileName. */
    public void copyInputStreamToFile(Context context, byte[] bytes, String fileName) {
        if (bytes == null || fileName == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates, so a file with the same local name is overwritten. Write
            // errors are only printed, so callers cannot tell that a write failed.
            out = new FileOutputStream(new File(getAttachmentPath(context, fileName)));
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    public byte[] convertFileToBytes(File file) {
        // Returns null for a missing file or a read error, which the offline fetches pass on as a
        // null attachment.
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The bitmap turned upright according to the EXIF orientation of the image file at path. */
    public Bitmap getRotatedImg(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // content: URIs are skipped because ExifInterface is given a file path here; a file:
            // URI is turned into its path first.
            if (path != null && !path.startsWith("content:")) {
                String filePath = path.startsWith("file:") ? Uri.parse(path).getPath() : path;
                int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degrees = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degrees = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degrees = 270;
                }
            }
        } catch (Exception e) {
            // Any EXIF read error means no rotation rather than a failure.
            degrees = 0;
        }
        if (degrees == 0) {
            // An unrotated image returns the same Bitmap object. A rotated one is a new bitmap,
            // and the caller still owns the original.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels, so the sample size
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap bytesToBitMap(byte[] bytes, int reqWidth, int reqHeight) {
        if (bytes == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // Example: a 4000x3000 image asked for at 1000x750 gives halves of 2000x1500. The loop
        // passes at 1 and 2 and stops at 4 (500 < 1000), so the image decodes at 1000x750. The
        // result is a power of two that keeps both sides at least the requested size; an image
        // already within bounds keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public void clearBitmap(Bitmap bitmap) {
        // The check avoids recycling twice. After this call the bitmap must not be drawn or read.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * GET /attachment/file?fileName=..&generatedFileName=..; null when the server gives no file. The
     * attachment is named after the generated file (its local name), as its callers key it.
     */
    public FileAttachment downloadBitmap(String generatedFileName, String fileName) {
        if (generatedFileName == null) {
            return null;
        }
        try {
            String url = CommonUtilities.getInstance().getBaseURL(context) + "/attachment/file?fileName="
                    + URLEncoder.encode(fileName == null ? getLocalFileName(generatedFileName) : fileName, "UTF-8")
                    + "&generatedFileName=" + URLEncoder.encode(generatedFileName, "UTF-8");
            // Example: generatedFileName "up/abc%20x.png" yields an attachment named "abc x.png".
            return toAttachment(download(url), getLocalFileName(generatedFileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Downloads folder/fileName: directly when folder is a full URL, else through /knowledge/s3/retrieve. */
    public FileAttachment downloadBitmapWithFolder(String fileName, String folder) {
        if (fileName == null || folder == null) {
            return null;
        }
        try {
            String url;
            // A full URL is used as it is, with fileName appended unencoded. Any other folder is a
            // relative path, sent encoded together with the name to the base URL.
            if (folder.startsWith("http://") || folder.startsWith("https://")) {
                url = folder + "/" + fileName;
            } else {
                url = CommonUtilities.getInstance().getBaseURL(context) + "/knowledge/s3/retrieve?path="
                        + URLEncoder.encode(folder + "/" + fileName, "UTF-8");
            }
            return toAttachment(download(url), fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads an image of an unpacked media pack: directory/url, else directory/fileName. */
    public FileAttachment downloadBitmapOfflineZip(String directory, String url, String fileName) {
        if (directory == null) {
            return null;
        }
        // url is taken relative to directory, with %20 turned into spaces. When that file is
        // missing, the last segment of fileName (or of url) is tried in the same directory.
        File file = url != null ? new File(directory, url.replaceAll("%20", " ")) : null;
        if (file == null || !file.exists()) {
            file = new File(directory, getLocalFileName(fileName != null ? fileName : url));
        }
        return toAttachment(convertFileToBytes(file), fileName);
    }

    /** Reads an attachment already stored on the device: the local copy of fileName, else url as a path. */
    public FileAttachment downloadBitmapOffline(String url, String fileName) {
        // Looks first in the attachments folder under the local name, then treats url as a file
        // path or a file: URI.
        File file = new File(getAttachmentPath(context, fileName != null ? fileName : url));
        if (!file.exists() && url != null) {
            file = new File(url.startsWith("file:") ? Uri.parse(url).getPath() : url);
        }
        return toAttachment(convertFileToBytes(file), fileName);
    }

    private FileAttachment toAttachment(byte[] bytes, String fileName) {
        if (bytes == null) {
            return null;
        }
        FileAttachment fileAttachment = new FileAttachment();
        fileAttachment.setInputStream(bytes);
        fileAttachment.setFileName(fileName);
        return fileAttachment;
    }

    private byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 30 seconds to connect and 60 to read. A timeout surfaces as an IOException
            // that the fetch methods catch, returning null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            String cookie = CommonUtilities.getInstance().getAppCookie(context);
            // The cookie goes only to the app server: the URL must start with the base URL plus a
            // slash, so full external folder URLs are fetched without it.
            if (cookie != null && url.startsWith(CommonUtilities.getInstance().getBaseURL(context) + "/")) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // Any status other than 200 yields null, which the fetch methods turn into a null
            // attachment.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return readAll(in);
            } finally {
                closeQuietly(in);
            }
        } finally {
            // Disconnect runs on both the success and the error path, after the stream has been
            // closed.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // Reads in 8 KB chunks until the end of the stream, so the whole file ends up held in
        // memory.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * Close errors are swallowed so they never replace a result or an earlier exception.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
