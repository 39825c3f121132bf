/*
 * Builds Android chooser intents that let the user pick existing files or capture a new photo or
 * video, then turns the returned selection into an AttachmentDetails carrying bytes, path, name,
 * size and extension. One shared instance keeps the latest capture targets in fields: the image
 * file name and file, the photo URI, and the video file and URI. The chooser-building methods set
 * these fields, and the fetch task reads them back through the getters to tell a camera capture
 * from a picked document. Callers build a chooser, start it, then pass the result Intent or Uri to
 * fetchAttachment, which shows a progress dialog and reports through AttachmentListener. Content
 * URIs are read through the content resolver, plain paths through bitmap decoding, and image
 * results are rotated and re-encoded as JPEG; downloadAttachment separately starts a download and
 * copies the finished stream to a file.
 */
package com.selvimex.androidutils.attachments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.selvimex.Constants;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.AttachmentDownloadListener;
import com.selvimex.common.DownloadAttachmentAsyncTask;
import com.selvimex.domain.FileAttachment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * Only ourInstance ever exists because the constructor is private, so the capture fields are
 * shared by every caller. Building a second chooser before the first result is fetched replaces
 * the stored files and URIs the fetch task relies on.
 */
public class AttachmentManager implements Constants {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AttachmentManager ourInstance = new AttachmentManager();
    /**
     * Set by every chooser method, including the spreadsheet one. doInBackground passes it to
     * createImageFile to rebuild the expected camera file and compare it with the returned data.
     */
    String imageFileName;
    File image_file;
    /**
     * A FileProvider content URI above API 23, otherwise a file URI. getImageAttachment resets it
     * to null in its finally block.
     */
    private Uri makePhotoUri;
    private Uri video_uri;
    File video_file;
    /**
     * Written only by the download callback, which runs after downloadAttachment has already
     * returned.
     */
    FileAttachment mFileAttachment;
    /**
     * Created on the first download with that call's activity and reused for later downloads.
     */
    BitmapManager bitmapManager;

    public static AttachmentManager getInstance() {
        return ourInstance;
    }

    private AttachmentManager() {
    }

    public File getImageFile() {
        return image_file;
    }

    /**
     * Main entry is ACTION_OPEN_DOCUMENT for any type, with photo capture, video capture,
     * open-any-file and pick-video as extra rows. As side effects it creates a new video file and
     * a new image file and stores both, plus their URIs, in the shared fields. Any exception leads
     * to a printed stack trace and a null return.
     */
    public Intent getAttachmentChooserIntent(Context context) {
        Intent chooserIntent = null;
        try {
            Intent getContentImageVideoIntent = new Intent();
            // File picker will show image, video, audio etc.
            getContentImageVideoIntent.setType("*/*");
            getContentImageVideoIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);

            Intent pickVideoIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            pickVideoIntent.setType("video/*");
            //
            Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            openIntent.setType("*/*");
            //
            if (context != null) {
                // Multiple selection is enabled on the three picker intents only when the feature
                // check passes; otherwise each returns a single item.
                if (AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_MULTIPLE_ATTACHMENTS")) {
                    getContentImageVideoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple file selection
                    pickVideoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple files selection
                    openIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple files selection
                }
            }

            Intent cameraPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent cameraVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);


            // The null check above guards only the feature flag. A null context throws here, and
            // the catch below makes the method return null.
            video_file = new File(context.getFilesDir(),
                    "video_" + FileUtils.getRandomNumber() + ".mp4");
            // M is API 23, so this branch runs on API 24 and up, where file URIs handed to another
            // app are rejected. The authority packageName + ".provider" must match a FileProvider
            // declared by the app, or getUriForFile throws.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                video_uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", video_file);
            } else {
                video_uri = Uri.fromFile(video_file);
            }
            cameraVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, video_uri);
            // setFlags followed by addFlags of the same value leaves only the read grant on the
            // intent. Write access comes from the explicit grants in the loop below.
            cameraVideoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            System.out.println("alex package name: " + context.getPackageName() + "\nURI: " + video_uri);
            // Every activity that can handle video capture gets read and write on video_uri, so
            // whichever camera app the user picks can write into the app's file.
            List<ResolveInfo> cameraVideoActivities = context.getPackageManager().queryIntentActivities(
                    cameraVideoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : cameraVideoActivities) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, video_uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // limit recordings to 30 seconds and 20 MB
            cameraVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            // 20971520 bytes is 20 × 1,048,576. The duration limit above is in seconds.
            cameraVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520l);


            imageFileName = "img_" + FileUtils.getRandomNumber() + ".jpeg";
            image_file = FileUtils.createImageFile(context, imageFileName);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                makePhotoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", image_file);
            } else {
                makePhotoUri = Uri.fromFile(image_file);
            }

            // The camera writes the photo to makePhotoUri, which the fetch task later checks for
            // an existing file.
            cameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);

            // The chooser lists the target intent first and the EXTRA_INITIAL_INTENTS entries as
            // extra choices, so the user sees five sources in all.
            chooserIntent = Intent.createChooser(getContentImageVideoIntent, "Select or take a new File");

            chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraPhotoIntent, cameraVideoIntent, openIntent, pickVideoIntent});
            chooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            System.out.println("alex Exception in creating the Attachment Chooser Intent");
            e.printStackTrace();
        }
        return chooserIntent;
    }


    /**
     * buttonPressed selects the sources offered: 0 photo capture only, 1 video capture only, 2
     * image picker plus any-file and video picker, 4 image picker only, 5 video picker only. Any
     * other value, including 3, offers the image picker with all four extras. A nonzero
     * multipleFileSelection enables multiple selection, but only when the feature check also
     * passes.
     */
    public Intent getAttachmentChooserIntent(Context context, int buttonPressed, int multipleFileSelection) {
        // Second precision with the default locale and time zone. Two calls within the same second
        // produce the same image and video file names.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());


        Intent chooserIntent = null;
        try {
            Intent getContentImageVideoIntent = new Intent();
            getContentImageVideoIntent.setType("image/*");
            getContentImageVideoIntent.setAction(Intent.ACTION_PICK);

            Intent pickVideoIntent = new Intent(Intent.ACTION_PICK);
            pickVideoIntent.setType("video/*");
            //
            Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
            openIntent.setType("*/*");
            //
            if (context != null) {
                if (multipleFileSelection != 0) {
                    if (AccessControlManager.getInstance().isFeatureIncluded(context, "FEATURE_MULTIPLE_ATTACHMENTS")) {
                        getContentImageVideoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple file
                        // selection
                        pickVideoIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple files selection
                        openIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple files selection
                    }
                }
            }

            Intent cameraPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Intent cameraVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

            // Unlike the first overload, the video file is made through createImageFile, so it is
            // placed wherever that helper puts images.
            video_file = FileUtils.createImageFile(context,
                    "video_" + timeStamp + ".mp4");
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                video_uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", video_file);
            } else {
                video_uri = Uri.fromFile(video_file);
            }
            cameraVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, video_uri);
            cameraVideoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            System.out.println("alex package name: " + context.getPackageName() + "\nURI: " + video_uri);
            List<ResolveInfo> cameraVideoActivities = context.getPackageManager().queryIntentActivities(
                    cameraVideoIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : cameraVideoActivities) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, video_uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // limit recordings to 30 seconds and 20 MB
            cameraVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            cameraVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20971520l);


            imageFileName = "img_" + timeStamp + ".jpeg";
            image_file = FileUtils.createImageFile(context, imageFileName);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                makePhotoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", image_file);
            } else {
                makePhotoUri = Uri.fromFile(image_file);
            }


            // LOLLIPOP is API 21. From there on, the write grant on the photo intent lets the
            // camera app write to makePhotoUri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cameraPhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            cameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
            // buttonPressed
            if (buttonPressed == 0) {
                // Mode 0: only the photo capture is offered, with no extra rows.
                chooserIntent = Intent.createChooser(cameraPhotoIntent, "Capture");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{});
                cameraPhotoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (buttonPressed == 1) {
                chooserIntent = Intent.createChooser(cameraVideoIntent, "Select or take a new File");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, video_uri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{});
                // Mode 1 records video, so image_file is cleared and getImageFile returns null
                // after this call.
                image_file = null;

            } else if (buttonPressed == 2) {
                // Mode 2: image picker first, then any-file and video picker as extra rows.
                chooserIntent = Intent.createChooser(getContentImageVideoIntent, "Select or take a new File");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{openIntent, pickVideoIntent});
            } else if (buttonPressed == 4) {
                // Mode 4: image picker alone, still carrying the photo URI as EXTRA_OUTPUT.
                chooserIntent = Intent.createChooser(getContentImageVideoIntent, "Select or take a new File");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{});
            } else if (buttonPressed == 5) {
                // Mode 5: video picker alone.
                chooserIntent = Intent.createChooser(pickVideoIntent, "Select or take a new File");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, video_uri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{});
            } else {
                chooserIntent = Intent.createChooser(getContentImageVideoIntent, "Select or take a new File");
                chooserIntent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new
                        Intent[]{cameraPhotoIntent, cameraVideoIntent, openIntent, pickVideoIntent});
            }


        } catch (Exception e) {
            System.out.println("alex Exception in creating the Attachment Chooser Intent");
            e.printStackTrace();
            // Returns early, so no grant flags are added. The result is null unless the failure
            // happened after a chooser was already created.
            return chooserIntent;
        }
        // Adds the read grant to whichever chooser the branches above built.
        try {
            if (chooserIntent != null) {
                chooserIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

        } catch (Exception e) {
            System.out.println("alex Exception in creating the Attachment Chooser Intent");
            e.printStackTrace();
        }
        return chooserIntent;
    }

    /**
     * Image picker first, with photo capture and any-file as extra rows. Multiple selection needs
     * both the feature and the flag. The photo file gets a random 12-character name and is held
     * only in a local, not in image_file. The finally block clears makePhotoUri whether or not
     * building succeeds, so afterwards the photo URI exists only inside the returned intent and
     * the fetch task's photo-URI branches do not match. Returns null if building throws.
     */
    public Intent getImageAttachment(Context context, boolean multipleFileSelection) {
        Intent intent = null;
        try {
            Intent imagePickerIntent = new Intent();
            imagePickerIntent.setType("image/*");
            imagePickerIntent.setAction(Intent.ACTION_PICK);

            Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.setType("*/*");

            if (context != null) {
                boolean isFeatureIncluded = AccessControlManager.getInstance().isFeatureIncluded(context,
                        "FEATURE_MULTIPLE_ATTACHMENTS");
                if (isFeatureIncluded) {
                    if (multipleFileSelection) {
                        imagePickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple files selection
                        intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);// for multiple file selection
                    }
                }
            }


            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageFileName = "img_" + FileUtils.getRandomString(12) + ".jpeg";
            File photoFile = FileUtils.createImageFile(context, imageFileName);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                makePhotoUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".provider", photoFile);
            } else {
                makePhotoUri = Uri.fromFile(photoFile);
            }
            // Both grants are set so the camera app can write the photo and read the URI.
            intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);


            intent = Intent.createChooser(imagePickerIntent, "Select or take a new File");
            // Also, send the EXTRA_OUTPUT of the camera intent
            intent.putExtra(MediaStore.EXTRA_OUTPUT, makePhotoUri);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent1, intent2});
        } catch (Exception e) {
            System.out.println("alex Exception in creating the Attachment Chooser Intent");
        } finally {
            makePhotoUri = null;
        }
        return intent;
    }

    /**
     * Offers Excel, OpenXML spreadsheet and any text file through ACTION_GET_CONTENT with
     * CATEGORY_OPENABLE. It returns null when building throws.
     */
    public Intent getExcelCSSVChooserIntent() {
        Intent intent = null;
        Intent intent2 = null;
        try {
            String[] mimetypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/*"};

            intent2 = new Intent(Intent.ACTION_GET_CONTENT);
            intent2.addCategory(Intent.CATEGORY_OPENABLE);
            // No file is created here, but overwriting imageFileName changes the file
            // doInBackground rebuilds when this chooser's result is fetched.
            imageFileName = "img_" + System.currentTimeMillis() + ".jpeg";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent2.setType(mimetypes.length == 1 ? mimetypes[0] :
                        "*/*"); //lets intent filter still do its magic!
                if (mimetypes.length > 0) {
                    intent2.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                }
            } else {
                String mimeTypesStr = "";
                for (String mimeType : mimetypes) {
                    mimeTypesStr += mimeType + "|";
                }
                intent2.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
            }

            intent = Intent.createChooser(intent2, "pick a file");
        } catch (Exception e) {
            System.out.println("alex Exception in creating the Attachment Chooser Intent: " + e);
        }
        return intent;
    }

    /**
     * Inner class, so it reads the enclosing manager's fields and calls getAttachmentFromUri and
     * getAttachmentByPath. Each constructor sets either data or uri, and doInBackground branches
     * on which one is present.
     */
    public class AttachmentAsyncTask<T> extends MZAsyncCoroutine<T, Void, AttachmentDetails> {

        Intent data;
        Activity context;
        Uri uri;
        private ProgressDialog progressDialog;
        AttachmentListener attachmentListener;

        public AttachmentAsyncTask(Activity context, Intent data, AttachmentListener attachmentListener) {
            this.context = context;
            this.data = data;
            this.attachmentListener = attachmentListener;
        }

        public AttachmentAsyncTask(Activity context, Uri uri, AttachmentListener attachmentListener) {
            this.context = context;
            this.uri = uri;
            this.attachmentListener = attachmentListener;
        }

        /**
         * A task built from a Uri goes straight to getAttachmentFromUri. Otherwise it decides
         * between a camera capture, a saved photo or video file, and the returned URI. Each step
         * falls back to reading the returned URI through the content resolver when a direct file
         * read is not possible.
         */
        @Override
        protected AttachmentDetails doInBackground(T... params) {
            if (this.data == null && this.uri != null) {
                return getAttachmentFromUri(context, uri);
            }

            // Rebuilds the file for the name of the last chooser built, so the comparison below is
            // against that chooser's expected capture.
            File file = FileUtils.createImageFile(context, imageFileName);
            boolean isFromCamera = false;
            AttachmentDetails attachmentDetails = new AttachmentDetails();
            // True when data is null, data.getData() is null, or the returned URI equals the
            // rebuilt file's URI. For example, a result Intent with no data counts as a camera
            // capture.
            isFromCamera = data != null && data.getData() != null && !data.getData().equals(Uri.fromFile(file)) ? false : true;
            if (isFromCamera) {
                // A camera result is read as a downsampled image from the rebuilt file's path.
                return getAttachmentByPath(context, FileUtils.getPath(context, Uri.fromFile(file)));
            } else if (data != null) {
                String filePath = null;
                try {
                    // The photo file wins only when the returned URI's path ends in an image
                    // extension and a file exists at the photo URI's path component.
                    if (data.getData() != null && checkImageExtension(data.getData().getPath()) && AttachmentManager.getInstance().getMakePhotoUri() != null
                            && new File(AttachmentManager.getInstance().getMakePhotoUri().getPath()).exists()) {
                        File file1 = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
                        filePath = FileUtils.getPath(context, Uri.fromFile(file1));
                    } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {
                        File videoFile = AttachmentManager.getInstance().getVideoFile();
                        filePath = FileUtils.getPath(context, Uri.fromFile(videoFile));
                    } else {
                        filePath = FileUtils.getPath(context, data.getData());
                    }
                } catch (Exception e) {
                    // When path resolution throws, the returned URI is read through the resolver.
                    // If that also throws, filePath stays null and the check below tries the URI
                    // once more.
                    try {
                        attachmentDetails = getAttachmentFromUri(context, data.getData());
                        return attachmentDetails;
                    } catch (Exception e1) {
                        filePath = null;
                    }
                }
                // A null path, or one under /data/, is read through getAttachmentFromUri instead
                // of direct file access.
                if (filePath == null || filePath != null && filePath.startsWith("/data/")) {
                    try {
                        attachmentDetails = getAttachmentFromUri(context, data.getData());
                    } catch (Exception e) {

                    }
                } else {

                    try {
                        File attached_file = null;
                        // Picks the file to read in the same precedence as the path lookup above:
                        // photo file, then video file, then the returned URI.
                        if (AttachmentManager.getInstance().getMakePhotoUri() != null && new File(AttachmentManager.getInstance().getMakePhotoUri().getPath()).exists()) {
                            File mediaFile = null;
                            File file1 = new File(AttachmentManager.getInstance().getMakePhotoUri().getPath());
                            mediaFile = file1;
                            attached_file = FileUtils.getFile(context, Uri.fromFile(mediaFile));
                        } else if (AttachmentManager.getInstance().getVideoFile() != null && AttachmentManager.getInstance().getVideoFile().exists()) {
                            attached_file = FileUtils.getFile(context, Uri.fromFile(AttachmentManager.getInstance().getVideoFile()));
                        } else {
                            attached_file = FileUtils.getFile(context, data.getData());
                        }
                        // The whole file is read into memory. The name comes from the returned URI
                        // even when the bytes come from the photo or video file.
                        byte[] attachmentDetail = new BitmapManager(context).convertFileToBytes(attached_file);
                        attachmentDetails.setBytes(attachmentDetail);
                        attachmentDetails.setFileName(FileUtils.getAttachmentName(context, data.getData()));
                        attachmentDetails.setFile_path(FileUtils.getPath(context, FileUtils.getUri(attached_file)));
                        // Size is computed from the byte count and converted to MB.
                        attachmentDetails.setFileSize(FileUtils.getFileSize(attachmentDetail, "MB"));
                        attachmentDetails.setFileExtension(FileUtils.getExtension(filePath));
                        try {
                            String filetype = FileUtils.getFileExtension(context, filePath);
                            // For image extensions the full-size file is decoded, rotated and
                            // re-encoded as JPEG at quality 100, replacing the raw bytes. If
                            // rotation returns null, the raw file bytes stay in place.
                            if (filetype != null && (filetype.equalsIgnoreCase("png") || filetype.equalsIgnoreCase("jpg") || filetype.equalsIgnoreCase("jpeg") || filetype
                                    .equalsIgnoreCase("gif") || filetype.equalsIgnoreCase("bmp")))
                            {
                                Bitmap bitmap1 = BitmapFactory.decodeFile(filePath);
                                Bitmap rotatedBitmap = new BitmapManager(context).getRotatedImg(filePath, bitmap1);
                                if (rotatedBitmap != null) {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    byte[] byteArrayImage = bos.toByteArray();
                                    attachmentDetails.setBytes(null);
                                    // The extension set earlier is kept, so a PNG, GIF or BMP
                                    // carries JPEG bytes under its original extension.
                                    attachmentDetails.setBytes(byteArrayImage);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable e) {

                    }
                }


            }
            return attachmentDetails;
        }

        /**
         * The dialog is skipped if the activity is finishing, but the listener is always told that
         * fetching started.
         */
        @Override
        protected void onPreExecute() {
            if (!context.isFinishing()) {
                showProgressDialog(context);
            }
            attachmentListener.onAttachmentFetchingStarted();
        }

        /**
         * The dialog is closed before the listener receives the details, so the callback can start
         * new UI.
         */
        @Override
        protected void onPostExecute(AttachmentDetails details) {
            closeProgressDialog();
            attachmentListener.onAttachmentFetchingCompleted(details);
        }

        /**
         * Non-cancelable spinner, so the user cannot dismiss it while the attachment loads.
         */
        private void showProgressDialog(Activity activity) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Fetching attachment...");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if (!activity.isFinishing()) {
                if(progressDialog != null) {
                    progressDialog.show();
                }
            }
        }

        /**
         * Dismiss is skipped for a finishing activity, and skipped entirely when no dialog was
         * ever shown.
         */
        private void closeProgressDialog() {
            if (progressDialog != null) {
                if (!context.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * A new task is created for each call and started with no params. Results arrive only through
     * the listener.
     */
    public void fetchAttachment(Activity context, Intent data, AttachmentListener attachmentListener) {
        AttachmentAsyncTask<AttachmentListener> attachmentAsyncTask = new AttachmentAsyncTask<>(context,
                data, attachmentListener);
        attachmentAsyncTask.execute();
    }

    /**
     * Same as the Intent version, but the task reads the given URI directly.
     */
    public void fetchAttachment(Activity context, Uri uri, AttachmentListener attachmentListener) {
        AttachmentAsyncTask<AttachmentListener> attachmentAsyncTask = new AttachmentAsyncTask<>(context,
                uri, attachmentListener);
        attachmentAsyncTask.execute();
    }

    /**
     * Decodes the image at a requested 300×300, rotates it, and re-encodes it as JPEG at quality
     * 100. The size field therefore reflects the re-encoded bytes, not the original file. If any
     * step throws, including a path that cannot be decoded into a bitmap, the returned object
     * carries only the fields set before the failure.
     */
    public AttachmentDetails getAttachmentByPath(Context context, String path) {
        AttachmentDetails attachmentDetails = new AttachmentDetails();
        BitmapManager bitmapManager = null;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapManager.decodeSampledBitmap(path, 300, 300);
            bitmapManager = new BitmapManager(context);
            bitmap = new BitmapManager(context).getRotatedImg(path, bitmap);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();
            attachmentDetails.setBytes(bytes);
            attachmentDetails.setFile_path(path);
            attachmentDetails.setFileSize(FileUtils.getFileSize(bytes, "MB"));
            attachmentDetails.setFileExtension(FileUtils.getExtension(path));
            attachmentDetails.setFileName(FileUtils.getAttachmentName(path));
            // The bitmap is released only after its bytes have been copied into the stream.
            bitmapManager.clearBitmap(bitmap);
        } catch (Exception e) {
            System.out.println("alex Exception: " + e);
        }


        return attachmentDetails;
    }

    public AttachmentDetails getAttachmentFromUri(Context context, Uri uri) {
        InputStream in = null;
        AttachmentDetails attachmentDetails = new AttachmentDetails();


        try {
            if (uri != null && uri.toString().startsWith("content://")) {

                in = context.getContentResolver().openInputStream(uri);
                String filePath = FileUtils.getPath(context, uri);

                File correspondingFile = FileUtils.getFile(context, uri);
                String fileUri = correspondingFile == null ? uri.toString() : Uri.fromFile(correspondingFile).toString();
                // When no filesystem path resolves, the path becomes the resolved file's URI, or
                // the raw URI string if no file resolves.
                if (filePath == null) {
                    String path = uri.getPath();

                    if (FileUtils.getFileExtension(context, fileUri).trim().equalsIgnoreCase("")) {
                        filePath = fileUri + "." + FileUtils.getFileExtension(context, uri);
                        System.out.println("max..filePath :" + filePath);
                    } else {
                        filePath = fileUri;
                    }
                } else {

                    if (filePath != null) {

                        // Paths containing /data/ are replaced by the URI string itself.
                        if (filePath.contains("/data/")) {

                            filePath = uri.toString();
                        }

                    }
                }
                attachmentDetails.setFile_path(filePath);
                float fileSizeInMB = FileUtils.getFileSize(FileUtils.getFileSize(context, uri), "MB");
                // content is only read for files up to 50 MB
                if (fileSizeInMB <= 50.0F) {
                    byte[] sourceBytes = null;
                    try {
                        String fileExtension = FileUtils.getFileExtension(context, uri);

                        if (fileExtension != null && (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension
                                .equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("bmp"))) {
                            // Images are fully buffered, decoded, rotated and re-encoded as JPEG.
                            // When rotation returns null, the original bytes are stored.
                            sourceBytes = FileUtils.getBytesFromInputStream(in);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length);
                            Bitmap rotatedBitmap = new BitmapManager(context).getRotatedImg(filePath, bitmap);
                            if (rotatedBitmap != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] byteArrayImage = bos.toByteArray();
                                attachmentDetails.setBytes(byteArrayImage);
                            } else {
                                attachmentDetails.setBytes(sourceBytes);
                            }


                        } else {
                            byte[] fileBytes = FileUtils.getBytesFromInputStream(in);
                            attachmentDetails.setBytes(fileBytes);
                        }

                    } catch (Exception e) {
                        // Bytes that were already read are reused. Otherwise the stream is read
                        // now, so a failure in extension lookup still yields the raw content.
                        byte[] fileBytes = sourceBytes != null ? sourceBytes : FileUtils.getBytesFromInputStream(in);
                        attachmentDetails.setBytes(fileBytes);
                    }

                    // Size is recomputed from the stored bytes, so for a re-encoded image it is
                    // the JPEG size rather than the source size.
                    attachmentDetails.setFileSize(FileUtils.getFileSize(attachmentDetails.getBytes(), "MB"));
                    attachmentDetails.setFileExtension(FileUtils.getFileExtension(context, uri));
                    attachmentDetails.setFileName(FileUtils.getAttachmentName(context, uri));
                } else {
                    attachmentDetails.setFileSize(fileSizeInMB);
                }
                return attachmentDetails;
            } else {
                // A null uri throws on getScheme, and the catch below returns the empty details.
                return getAttachmentByPath(context, "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return attachmentDetails;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Read grant on an ACTION_SEND chooser so the receiving app can open a content URI. type is
     * the MIME type the caller supplies.
     */
    public void shareFile(Activity activity, Uri uri, String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
        activity.startActivity(Intent.createChooser(shareIntent, "Share File"));
    }


    /**
     * Null after getImageAttachment runs, because that method clears the field.
     */
    public Uri getMakePhotoUri() {
        return makePhotoUri;
    }

    public Uri getMakeVideoUri() {
        return video_uri;
    }

    public File getVideoFile() {
        return video_file;
    }


    /**
     * FilenameUtils.getExtension returns the text after the last dot, or "" when there is none.
     * For example "IMG_1.JPG" gives "JPG", which matches case-insensitively and returns true.
     */
    private boolean checkImageExtension(String filePath) {
        // Check whether the file path points to an image
        String ext = FilenameUtils.getExtension(filePath);
        if (ext != null) {
            if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a download on the attachments thread pool and returns mFileAttachment at once.
     * Because completion is asynchronous, the return value is whatever an earlier completed
     * download stored, or null before any has finished. A null or empty url starts nothing and
     * returns that same field.
     */
    public FileAttachment downloadAttachment(Activity activity, String url, String fileName,
            boolean showProgressbar) {

        if (url != null && !url.isEmpty()) {

            // Created with the first caller's activity and reused for every later download.
            if (bitmapManager == null) {
                bitmapManager = new BitmapManager(activity);
            }

            DownloadAttachmentAsyncTask<AttachmentDownloadListener> downloadAttachmentAsyncTask =
                    new DownloadAttachmentAsyncTask<>(activity, url, fileName,
                            new AttachmentDownloadListener() {
                                @Override
                                public void onDownloadStarted() {
                                }

                                @Override
                                public void onDownloadProgress(int progress) {
                                }

                                @Override
                                public void onDownloadCompleted(FileAttachment fileAttachment) {
                                    mFileAttachment = fileAttachment;
                                    // The stream is copied to a file named after the attachment
                                    // only when the attachment, its stream and its name are all
                                    // non-null.
                                    if (mFileAttachment != null && mFileAttachment.getInputStream() != null && mFileAttachment.getFileName() != null) {

                                        bitmapManager
                                                .copyInputStreamToFile(activity, mFileAttachment.getInputStream(), mFileAttachment.getFileName());

                                        System.out.println("@@@image Downloded:" + mFileAttachment.getFileName());

                                    }

                                }
                            }, showProgressbar);
            downloadAttachmentAsyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL_ATTACHMENTS);
        }
        return mFileAttachment;
    }
}
