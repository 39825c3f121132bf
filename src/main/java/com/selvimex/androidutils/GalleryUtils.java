/*
 * Gathers attachments for the gallery screens. It shows option dialogs, launches camera, picker,
 * editor and gallery activities with request codes, and turns returned intents or captured files
 * into uploads. A chosen or captured file goes from uploadImageDetails, takeScreenshot,
 * takeScreenshotFromService or imageEditResultCall to AttachmentManager.fetchAttachment. The fetch
 * callback checks the file size and passes the path to uploadAttachment, which opens the gallery
 * details screen. When the image annotation feature is on, images go to EditImageActivity first.
 * One shared instance keeps state between these calls, and the remaining methods report internal
 * storage as strings or byte counts, edit a saved attachment list and delete gallery files.
 */
package com.selvimex.androidutils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.androidutils.gallery.ScreenShotCapture;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing Constants lets the code use MIN_SPACE_FOR_CAPTURE_IMAGE_MB,
 * GALLERY_MULTIPLE_CAPTURE_CODE and the ACTIVITY_REQ_CODE_* values without qualifying them.
 */
public class GalleryUtils implements Constants {

    /**
     * Created eagerly and shared app-wide, so the counters and flags below carry over between
     * calls and between screens (isLimitReached only within one multi-select, which resets it).
     */
    private static GalleryUtils ourInstance = new GalleryUtils();
    /**
     * Replaced with a new BitmapManager on every uploadAttachment call, bound to the activity
     * passed in.
     */
    private BitmapManager bitmapManager;
    Activity activityInstance = null;
    /**
     * Set from outside through setCurrentVisibleActivity; nothing in this class assigns it
     * otherwise.
     */
    public AppCompatActivity currentVisibleActivity;
    /**
     * Incremented once for each completed fetch in the multi-select branch of uploadImageDetails,
     * and never reset here, so it keeps counting across selections for the life of the process.
     */
    int countAttachment = 0;
    int clipDataCount = 0;
    boolean isMultipleAttachmentSelected = false;
    /**
     * Set by a multi-select fetch callback when a file fails the size check, and read after each
     * item to stop the loop.
     */
    boolean isLimitReached = false;
    boolean isMaxCountErrorShown = false;
    /**
     * Holds the id last passed to uploadImageDetails, overwritten on every call.
     */
    int containerId = 0;

    /**
     * Holder for a screenshot service's intent, filled only through its setter.
     */
    public Intent intentSSService;
    public Service screenShotService;

    private GalleryUtils() {
    }

    public static GalleryUtils getInstance() {
        return ourInstance;
    }

    /**
     * Returns true when free internal space is at or below MIN_SPACE_FOR_CAPTURE_IMAGE_MB. It
     * parses the formatted string from getAvailableInternalMemorySize. Only "MB" and "KB" figures
     * are examined. A KB figure always counts as low, because formatSize switches to MB at 1024
     * KB.
     */
    public boolean showMemoryWarnDialog() {
        String availableMem = getAvailableInternalMemorySize();
        if (availableMem != null && !availableMem.isEmpty()) {
            boolean isLowOnSpace = false;
            if (availableMem.contains("MB")) {
                // The suffix and the grouping commas must both be stripped before parseInt, so
                // "3,072MB" becomes 3072 and is compared as megabytes.
                isLowOnSpace = Integer.parseInt(availableMem.replace("MB", "").replace(",", "")) <= MIN_SPACE_FOR_CAPTURE_IMAGE_MB ? true : false;
            } else if (availableMem.contains("KB")) {
                isLowOnSpace = true;
            }
            if (isLowOnSpace) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The storage check runs first, so on low space only a warning dialog appears and no picker
     * can start. Otherwise each option passes attachment type 0 (photo), 1 (video) or 2 (document)
     * with request code 0 to goToPickPhoto. The result goes to the fragment when one is given,
     * else to the activity.
     */
    public void showCameraOptionsDialog(Activity activity, Fragment fragment) {
        if (showMemoryWarnDialog()) {
            CommonUtilities.getInstance().showDialog(activity, null, activity.getResources().getString(R.string.space_warning_title), activity.getResources().getString(R.string.space_warning1) + activity.getResources().getString(R.string.space_warning2), "Ok", null);
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.gallery_camera_options_layout);
            TextView chooseText = (TextView) dialog.findViewById(R.id.text_choose_source);
            TextView takePhotoText = (TextView) dialog.findViewById(R.id.text_take_photo);
            TextView captureVideoText = (TextView) dialog.findViewById(R.id.text_capture_video);
            TextView uploadDocumentsText = (TextView) dialog.findViewById(R.id.text_upload_document);
            TextView takeScreenShotText = (TextView) dialog.findViewById(R.id.text_take_screen_shot);
            // Hidden before its listener is attached, so the screenshot option cannot be tapped.
            takeScreenShotText.setVisibility(View.GONE);

            takePhotoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 0, 0, fragment);
                    dialog.dismiss();
                }
            });

            captureVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 1, 0, fragment);
                    dialog.dismiss();
                }
            });

            uploadDocumentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 2, 0, fragment);
                    dialog.dismiss();
                }
            });

            takeScreenShotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeScreenshot(activity, fragment);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Same storage gate as showCameraOptionsDialog, with more sources. A requestCode of -1 is
     * turned into 0 before any activity starts, except for the multi-capture entry, which passes
     * requestCode through unchanged. Each listener dismisses the dialog after starting its
     * activity.
     */
    public void showAttachmentOptionsDialog(Activity activity, final int requestCode, final Fragment fragment) {
        if (showMemoryWarnDialog()) {
            CommonUtilities.getInstance().showDialog(activity, null, activity.getResources().getString(R.string.space_warning_title), activity.getResources().getString(R.string.space_warning1) + activity.getResources().getString(R.string.space_warning2), "Ok", null);
        } else {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.gallery_camera_options_layout);
            TextView chooseText = (TextView) dialog.findViewById(R.id.text_choose_source);
            TextView takePhotoText = (TextView) dialog.findViewById(R.id.text_take_photo);
            TextView capturedImagesText = (TextView) dialog.findViewById(R.id.text_media_gallery);
            TextView photoLibraryText = (TextView) dialog.findViewById(R.id.text_photo_library);
            TextView multipleCaptureText = (TextView) dialog.findViewById(R.id.text_multiple_capture);
            TextView videosText = (TextView) dialog.findViewById(R.id.text_videos);
            View view1 = (View) dialog.findViewById(R.id.view1);
            View view2 = (View) dialog.findViewById(R.id.view2);
            View view3 = (View) dialog.findViewById(R.id.view3);
            View view4 = (View) dialog.findViewById(R.id.view4);
            View view6 = (View) dialog.findViewById(R.id.view6);

            TextView captureVideoText = (TextView) dialog.findViewById(R.id.text_capture_video);
            TextView uploadDocumentsText = (TextView) dialog.findViewById(R.id.text_upload_document);
            TextView takeScreenShotText = (TextView) dialog.findViewById(R.id.text_take_screen_shot);
            // the "screen shot" option is kept hidden
            takeScreenShotText.setVisibility(View.GONE);
            view4.setVisibility(View.GONE);
            // The media gallery, photo library and videos entries, with their dividers, are hidden
            // in the shared layout by default for the camera dialog. They are made visible here
            // before the multi-capture check can hide one again.
            capturedImagesText.setVisibility(View.VISIBLE);
            photoLibraryText.setVisibility(View.VISIBLE);
            videosText.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            // GALLERY_MULTIPLE_CAPTURE_CODE switches the dialog to multi-capture mode. The media
            // gallery entry is hidden, and the multi-capture entry and its divider are shown.
            if (requestCode == GALLERY_MULTIPLE_CAPTURE_CODE) {
                capturedImagesText.setVisibility(View.GONE);
                takeScreenShotText.setVisibility(View.GONE);
                multipleCaptureText.setVisibility(View.VISIBLE);
                view6.setVisibility(View.VISIBLE);
            }

            // Opens GalleryImagesActivty in list mode. GALLERY_IS_FROM_ATTACH is passed as the
            // string "true", not a boolean, so the receiving screen must read it with getString.
            capturedImagesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("GALLERY_KEY_SCREEN", "GALLERY_LIST_SCREEN");
                    bundle.putString("GALLERY_IS_FROM_ATTACH","true");
                    Intent intent = new Intent(activity, GalleryImagesActivty.class);
                    intent.putExtras(bundle);
                    if (fragment != null) {
                        if (requestCode != -1) {
                            fragment.startActivityForResult(intent, requestCode);
                        } else {
                            fragment.startActivityForResult(intent, 0);
                        }
                    } else {
                        if (requestCode != -1) {
                            activity.startActivityForResult(intent, requestCode);
                        } else {
                            activity.startActivityForResult(intent, 0);
                        }
                    }
                    dialog.dismiss();
                }
            });
            multipleCaptureText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (fragment != null) {
                        // With a fragment, the intent is built from the fragment's host activity
                        // and started through the fragment, so the result arrives in the
                        // fragment's onActivityResult.
                        intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
                        fragment.startActivityForResult(intent, requestCode);
                    } else {
                        intent = new Intent(activity, ImagePickerActivity.class);
                        activity.startActivityForResult(intent, requestCode);
                    }
                    dialog.dismiss();
                }
            });

            takePhotoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 0, requestCode, fragment);
                    dialog.dismiss();
                }
            });

            captureVideoText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 1, requestCode, fragment);
                    dialog.dismiss();
                }
            });

            uploadDocumentsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 2, requestCode, fragment);
                    dialog.dismiss();
                }
            });

            // Attachment type 4 is used for the photo library entry and type 5 for the videos
            // entry. Each goes through the same goToPickPhoto path as the camera options.
            photoLibraryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 4, requestCode, fragment);
                    dialog.dismiss();
                }
            });
            videosText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPickPhoto(activity, 5, requestCode, fragment);
                    dialog.dismiss();
                }
            });

            takeScreenShotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeScreenshot(activity, fragment);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Activity-only variant of the chooser launch. A -1 request code becomes 0, both for the
     * chooser intent and for startActivityForResult.
     */
    private void goToPickPhoto(Activity activity, int ATTACHMENT_TYPE, int requestCode) {
        if (requestCode != -1) {
            activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, requestCode), requestCode);
        } else {
            activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, 0), 0);
        }
    }

    /**
     * AttachmentManager builds the chooser intent for the type. The same request code is both
     * passed to that builder and used to start it, so the result can be matched later. The
     * fragment, when present, receives the result instead of the activity.
     */
    private void goToPickPhoto(Activity activity, int ATTACHMENT_TYPE, int requestCode, Fragment fragment) {
        if (fragment != null) {
            if (requestCode != -1) {
                fragment.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, requestCode), requestCode);
            } else {
                fragment.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, 0), 0);
            }
        } else {
            if (requestCode != -1) {
                activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, requestCode), requestCode);
            } else {
                activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(activity, ATTACHMENT_TYPE, 0), 0);
            }
        }
    }

    //take screen shot while tap screen shot btn
    public void takeScreenshot(Activity activity, Fragment fragment) {
        try {
            // Timestamp pattern with second resolution, the same one getDate parses. Two captures
            // in the same second would get the same name.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imageFileName = "img_" + timeStamp + ".jpeg";
            File myImageFile = FileUtils.createImageFile(activity, imageFileName);

            Uri makePhotoUri = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                makePhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", myImageFile);
            } else {
                makePhotoUri = Uri.fromFile(myImageFile);
            }

            // create bitmap screen capture
            View v1 = activity.getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // createBitmap copies the drawing cache, so turning the cache off on the next line
            // does not affect the bitmap that is saved.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            FileOutputStream outputStream = new FileOutputStream(myImageFile);
            // Quality 100 keeps the JPEG as close to the screen pixels as the format allows. The
            // stream is flushed and closed before the existence check below reads the file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            if (myImageFile != null && myImageFile.exists()) {
                // With annotation on, the editor opens with ACTIVITY_REQ_CODE_IMAGE_EDIT. Its
                // output path is passed as a file Uri string in extra_output, and
                // imageEditResultCall later parses that kind of string. If launching the editor
                // throws, the unedited image is fetched and uploaded instead.
                boolean isImageAnnotationEnabled = AccessControlManager.getInstance().isFeatureIncluded(
                        activity, "FEATURE_IMAGE_ANNOTATION");
                try {
                    if (isImageAnnotationEnabled) {
                        File outputFile = FileUtils.createImageFile(activity);
                        startEditImageActivity(activity, makePhotoUri.toString(), Uri.fromFile(outputFile).toString(),
                                ACTIVITY_REQ_CODE_IMAGE_EDIT, fragment);
                    } else {
                        fetchAttachment(activity, makePhotoUri);
                    }
                } catch (Exception e) {
                    fetchAttachment(activity, makePhotoUri);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //open prev captured image using File by new intent
    private void openScreenshot(Activity activity, File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);
        intent.setDataAndType(uri, "image/*");
        activity.startActivity(intent);
    }

    /**
     * Handles a picker, camera or chooser result in one of three ways. If there is ClipData, it is
     * a multi-select. If there is only a data Uri, it is a single file. If there is neither, the
     * photo file or video Uri that AttachmentManager kept from a camera capture is used. Images
     * with png, jpg, jpeg, gif or bmp extensions, compared case-insensitively, go to the editor
     * when annotation is on. Everything else is fetched and, if small enough, uploaded.
     */
    public void uploadImageDetails(final Activity activity, Intent data, int id) {
        containerId = id;
        final boolean isImageAnnotationEnabled = AccessControlManager.getInstance().isFeatureIncluded(
                activity, "FEATURE_IMAGE_ANNOTATION");
        if ((data != null && data.getData() != null) || (data != null && data.getClipData() != null)) {
            if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                // Reset at the start of each multi-select, so a limit hit in an earlier selection
                // does not stop this one.
                isLimitReached = false;
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    String extension = FileUtils.getFileExtension(activity, data.getClipData().getItemAt(0).getUri());
                    try {
                        // The editor is used only when exactly one item was selected. With several
                        // items, every one is fetched and uploaded directly, so a multi-select
                        // never goes through annotation.
                        if (data.getClipData().getItemCount() == 1 && extension != null && isImageAnnotationEnabled
                                && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                                extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") ||
                                extension.equalsIgnoreCase("bmp"))) {
                            String imageUri = data.getClipData().getItemAt(0).getUri().toString();
                            File outputFile = FileUtils.createImageFile(activity);
                            outputFile.createNewFile();
                            startEditImageActivity(activity, imageUri, outputFile.getAbsolutePath(),
                                    ACTIVITY_REQ_CODE_IMAGE_EDIT);
                        } else {
                            AttachmentManager.getInstance().fetchAttachment(activity,
                                    data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            countAttachment++;
                                            // Files whose reported size is not below 50.0 are not
                                            // uploaded. A warning is shown instead, and the
                                            // remaining items are skipped.
                                            if (attachmentDetails.getFileSize() < 50.0F) {
                                                uploadAttachment(activity, attachmentDetails.getFile_path(), attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning(activity, attachmentDetails.getFileSize());
                                                isLimitReached = true;
                                            }
                                        }

                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Checked after each item, so the loop stops once a completed fetch has set
                    // isLimitReached. Items already handed to fetchAttachment are not undone.
                    if (isLimitReached) {
                        break;
                    }
                }
            } else if (data.getData() != null) {
                try {
                    String extension = FileUtils.getFileExtension(activity, data.getData());
                    if (isImageAnnotationEnabled && extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") ||
                            extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") ||
                            extension.equalsIgnoreCase("bmp"))) {
                        String imageUri = data.getData().toString();
                        File outputFile = FileUtils.createImageFile(activity);
                        outputFile.createNewFile();
                        startEditImageActivity(activity, imageUri, outputFile.getAbsolutePath(),
                                ACTIVITY_REQ_CODE_IMAGE_EDIT);
                    } else {
                        AttachmentManager.getInstance().fetchAttachment(activity, data,
                                new AttachmentListener() {
                                    @Override
                                    public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                        //upload - server
                                        if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
                                            if (attachmentDetails.getFileSize() < 50.0F) {
                                                uploadAttachment(activity, attachmentDetails.getFile_path(), attachmentDetails.getBytes(),
                                                        attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning(activity, attachmentDetails.getFileSize());
                                            }
                                        } else {
                                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onAttachmentFetchingStarted() {
                                    }
                                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No data in the result means a camera capture. A saved photo file takes priority over
            // a video Uri. When neither exists, nothing happens.
            if (AttachmentManager.getInstance().getImageFile() != null && AttachmentManager.getInstance().getImageFile().exists()) {
                try {
                    if (isImageAnnotationEnabled) {
                        File outputFile = FileUtils.createImageFile(activity);
                        startEditImageActivity(activity, AttachmentManager.getInstance().getMakePhotoUri().toString(),
                                Uri.fromFile(outputFile).toString(), ACTIVITY_REQ_CODE_IMAGE_EDIT);
                    } else {
                        fetchAttachment(activity, AttachmentManager.getInstance().getMakePhotoUri());
                    }
                } catch (Exception e) {
                    fetchAttachment(activity, AttachmentManager.getInstance().getMakePhotoUri());
                }
            } else if (AttachmentManager.getInstance().getMakeVideoUri() != null) {
                fetchAttachment(activity, AttachmentManager.getInstance().getMakeVideoUri());
            }
        }
    }

    /**
     * An empty path shows the no_choose toast and starts nothing. The same source path is sent
     * both as file_path and as intent_uri, next to extra_output for where the edited image is
     * written. This overload always starts the editor from the activity.
     */
    private void startEditImageActivity(Activity activity, String path, String outputPath, int actionCode) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, R.string.no_choose, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("file_path", path);
            intent.putExtra("extra_output", outputPath);
            intent.putExtra("intent_uri", path);
            activity.startActivityForResult(intent, actionCode);
        }
    }

    /**
     * Same as the overload above, but the editor's result goes to the fragment when one is
     * supplied.
     */
    private void startEditImageActivity(Activity activity, String path, String outputPath, int actionCode, Fragment fragment) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(activity, R.string.no_choose, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("file_path", path);
            intent.putExtra("extra_output", outputPath);
            intent.putExtra("intent_uri", path);
            if (fragment != null) {
                fragment.startActivityForResult(intent, actionCode);
            } else {
                activity.startActivityForResult(intent, actionCode);
            }
        }
    }

    /**
     * Shared fetch-then-upload step for captured and screenshot images. A file at or above the
     * 50.0 size limit only triggers the size warning, and no connectivity check happens before
     * uploadAttachment.
     */
    private void fetchAttachment(Activity activity, Uri makePhotoUri) {
        AttachmentManager.getInstance().fetchAttachment(activity, makePhotoUri, new AttachmentListener() {
            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                if (attachmentDetails.getFileSize() < 50.0F) {
                    uploadAttachment(activity, attachmentDetails.getFile_path(), attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                } else {
                    Utils.getInstance().showAttachmentSizeWarning(activity, attachmentDetails.getFileSize());
                }
            }

            @Override
            public void onAttachmentFetchingStarted() {
            }
        });
    }

    /**
     * Only path affects what happens next. When the device is online, GalleryImagesActivty opens
     * in details mode with the path as extra_output. When offline, the method returns without any
     * message.
     */
    private void uploadAttachment(Activity activity, String path, byte[] fileBytes, String fileName, String extension) {
        System.out.println("attach...filename === " + fileName);
        bitmapManager = new BitmapManager(activity);

        // open the gallery details screen for the attachment
        if (ConnectionManager.getInstance().isInternetAvailable(activity)) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_output", path);
            bundle.putString("GALLERY_KEY_SCREEN", "GALLERY_DETAILS_SCREEN");
            Intent intent = new Intent(activity, com.selvimex.androidutils.gallery.GalleryImagesActivty.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Expects the editor's result intent. A null intent or one without extra_output is ignored.
     * The extra is parsed as a Uri, so it must be a Uri string such as the file Uri given to the
     * editor, not a bare path.
     */
    public void imageEditResultCall(Activity activity, Intent data) {
        if (data != null && data.getStringExtra("extra_output") != null) {
            AttachmentManager.getInstance().fetchAttachment(activity, Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
                @Override
                public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                    if (attachmentDetails.getFileSize() < 50.0F) {
                        uploadAttachment(activity, attachmentDetails.getFile_path(), attachmentDetails.getBytes(), attachmentDetails.getFileName(), attachmentDetails.getFileExtension());
                    } else {
                        Utils.getInstance().showAttachmentSizeWarning(activity, attachmentDetails.getFileSize());
                    }
                }

                @Override
                public void onAttachmentFetchingStarted() {
                }
            });
        }
    }

    public String getAvailableMemoryInGB() {
        String size = getAvailableInternalMemorySize();
        if (size != null && size.contains("MB")) {
            // "3,072MB" becomes "3.00", and a KB figure (under 1 MB free) "0.00". A suffix-free
            // byte count comes back untouched. The decimal separator is always a point, since
            // the caller parses the figure.
            Float mbValue = Float.valueOf(size.replace("MB", "").replace(",", ""));
            size = String.format(Locale.US, "%.2f", mbValue / 1024);
        } else if (size != null && size.contains("KB")) {
            Float kbValue = Float.valueOf(size.replace("KB", "").replace(",", ""));
            size = String.format(Locale.US, "%.2f", kbValue / 1024 / 1024);
        }
        return size;
    }

    /**
     * Turns the formatted free-space string back into a byte count. Because formatSize truncates
     * at each division, the result is rounded down to a whole KB or MB and is not the exact free
     * space.
     */
    public Long getAvailableMemoryInBytes() {
        String size = getAvailableInternalMemorySize();
        if (size != null && size.contains("MB")) {
            // The MB figure is multiplied by 1024 twice, so "3,072MB" becomes "3221225472". A KB
            // figure is multiplied once; a suffix-free value is already a byte count.
            Float mbValue = Float.valueOf(size.replace("MB", "").replace(",", ""));
            size = String.format("%.0f", mbValue * 1024 * 1024);
        } else if (size != null && size.contains("GB")) {
            Float gbValue = Float.valueOf(size.replace("GB", "").replace(",", ""));
            size = String.format("%.0f", gbValue * 1024 * 1024 * 1024);
        } else if (size != null && size.contains("KB")) {
            Float kbValue = Float.valueOf(size.replace("KB", "").replace(",", ""));
            size = String.format("%.0f", kbValue * 1024);
        }
        // "%.0f" produces plain digits, and a suffix-free value from formatSize is under 1024 so
        // it has no commas. Either way parseLong gets only digits.
        return Long.parseLong(size);
    }

    /**
     * Only an "MB" figure is converted, for example "61,440MB" to "60.00" with a point separator.
     * A KB or suffix-free total is returned as formatted, commas included.
     */
    public String getTotalMemoryInGB() {
        String size = getTotalInternalMemorySize();
        if (size != null && size.contains("MB")) {
            Float mbValue = Float.valueOf(size.replace("MB", "").replace(",", ""));
            size = String.format(Locale.US, "%.2f", mbValue / 1024);
        }
        return size;
    }

    public Long getTotalMemoryInBytes() {
        String size = getTotalInternalMemorySize();
        if (size != null && size.contains("MB")) {
            // Same conversion as getAvailableMemoryInBytes.
            Float mbValue = Float.valueOf(size.replace("MB", "").replace(",", ""));
            size = String.format("%.0f", mbValue * 1024 * 1024);
        } else if (size != null && size.contains("GB")) {
            Float gbValue = Float.valueOf(size.replace("GB", "").replace(",", ""));
            size = String.format("%.0f", gbValue * 1024 * 1024 * 1024);
        } else if (size != null && size.contains("KB")) {
            Float kbValue = Float.valueOf(size.replace("KB", "").replace(",", ""));
            size = String.format("%.0f", kbValue * 1024);
        }
        return Long.parseLong(size);
    }

    /**
     * Free bytes are available blocks times block size on the data partition. Available blocks are
     * those usable by apps, which can be fewer than the free blocks. For example, 786,432 blocks
     * of 4,096 bytes give 3,221,225,472, which is formatted as "3,072MB".
     */
    public String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return formatSize(availableBlocks * blockSize);
    }

    /**
     * Same calculation with the total block count, giving the partition's full size rather than
     * its free space.
     */
    public String getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return formatSize(totalBlocks * blockSize);
    }

    /**
     * Divides by 1024 at most twice with integer division, so the suffix is KB or MB and never GB,
     * and fractions are dropped. Values under 1024 get no suffix. For example, 3,221,225,472
     * becomes 3,145,728 KB and then 3072 MB, which prints as "3,072MB".
     */
    public String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Commas are inserted from the right every three digits, and the offset stays above zero
        // so no comma leads the number. For "3072" the offset is 1, giving "3,072". A 3-digit
        // number gets no comma.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }

    /**
     * Returns an empty string for a null or empty timestamp, or for one the pattern cannot parse.
     * A valid timestamp is shown in the user's default date-time format from CommonUtilities.
     */
    public String getDate(Activity activity, String mTimeStamp) {
        String result = "";
        DateFormat dateFormat = CommonUtilities.getInstance().getDefaultDateTimeFormatOfUser(activity);
        Date date;
        if (mTimeStamp != null && !mTimeStamp.isEmpty()) {
            try {
                // The timestamp is in the form this class names its captured files with.
                date = new SimpleDateFormat("yyyyMMddHHmmss").parse(mTimeStamp);
                result = dateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Scans every public field of Build.VERSION_CODES and keeps the name of the last one, in
     * reflection order, whose value equals the running SDK level. Returns an empty string if none
     * matches.
     */
    public String getAndroidVersionName() {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String osName = "";
        for (Field field : fields) {
            try {
                if (field.getInt(Build.VERSION_CODES.class) == Build.VERSION.SDK_INT) {
                    osName = field.getName();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return osName;
    }

    /**
     * The name is first encoded by CommonUtilities, then any remaining spaces become %20.
     * getSpacesConvertedFileName below does the reverse replacement on the encoded name.
     */
    public String getSpacesReplacedFileName(String fileName) {
        return CommonUtilities.getInstance().getEncodedFileName(fileName).replaceAll(" ", "%20");
    }

    public String getSpacesConvertedFileName(String fileName) {
        return CommonUtilities.getInstance().getEncodedFileName(fileName).replaceAll("%20", " ");
    }

    public AppCompatActivity getCurrentVisibleActivity() {
        return currentVisibleActivity;
    }

    public void setCurrentVisibleActivity(AppCompatActivity currentVisibleActivity) {
        this.currentVisibleActivity = currentVisibleActivity;
    }

    public Intent getIntentSSService() {
        return intentSSService;
    }

    public void setIntentSSService(Intent intentSSService) {
        this.intentSSService = intentSSService;
    }

    public Service getScreenShotService() {
        return screenShotService;
    }

    public void setScreenShotService(Service screenShotService) {
        this.screenShotService = screenShotService;
    }

    /**
     * Same capture-then-edit-or-upload flow as takeScreenshot, with three differences. The bitmap
     * comes from ScreenShotCapture instead of the decor view, the file is named
     * "file_<timestamp>.jpg", and the editor is started with ACTIVITY_REQ_CODE_SCREEN_SHOT.
     */
    public void takeScreenshotFromService(AppCompatActivity activity, Fragment fragment) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String imageFileName = "file_" + timeStamp + ".jpg";
            File myImageFile = FileUtils.createImageFile(activity, imageFileName);

            Uri makePhotoUri = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                makePhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", myImageFile);
            } else {
                makePhotoUri = Uri.fromFile(myImageFile);
            }

            Bitmap bitmap = ScreenShotCapture.takeScreenshot(activity);
            FileOutputStream outputStream = new FileOutputStream(myImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (bitmap != null) {
                // The bitmap is recycled only after it has been compressed to the file, since
                // recycling frees its pixels.
                bitmap.recycle();
            }
            if (myImageFile != null && myImageFile.exists()) {
                boolean isImageAnnotationEnabled = AccessControlManager.getInstance().isFeatureIncluded(
                        activity, "FEATURE_IMAGE_ANNOTATION");
                try {
                    if (isImageAnnotationEnabled) {
                        File outputFile = FileUtils.createImageFile(activity);
                        startEditImageActivity(activity, makePhotoUri.toString(), Uri.fromFile(outputFile).toString(),
                                ACTIVITY_REQ_CODE_SCREEN_SHOT, fragment);
                    } else {
                        fetchAttachment(activity, makePhotoUri);
                    }
                } catch (Exception e) {
                    fetchAttachment(activity, makePhotoUri);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The attachment list is stored as a JSON array of EntityAttachment in the private "USER_PREF"
     * preferences, under GALLERY_IMG_LIST_DETAILS. Only the first entry whose entity id matches
     * attachId, ignoring case, is removed. The list is rewritten even when nothing matched.
     */
    public void deleteAttachmentFromShared(Activity activity, String attachId) {
        SharedPreferences preferences = activity.getSharedPreferences("USER_PREF", 0);
        SharedPreferences.Editor editor = preferences.edit();
        String jsonList = preferences.getString("GALLERY_IMG_LIST_DETAILS", null);
        if (jsonList != null && !jsonList.isEmpty() && jsonList.length() > 1) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<EntityAttachment>>() {
            }.getType();
            final List<EntityAttachment> entityAttachments = gson.fromJson(jsonList, type);
            // find delete attach from list and remove it.
            for (int i = 0; i < entityAttachments.size(); i++) {
                EntityAttachment attachment1 = entityAttachments.get(i);
                if (attachment1 != null && attachment1.getEntityId() != null && !attachment1.getEntityId().isEmpty()) {
                    if (attachId != null && !attachId.isEmpty() && attachId.equalsIgnoreCase(attachment1.getEntityId())) {
                        // Breaking right after remove(i) keeps the index valid, because later
                        // entries shift down once an item is removed.
                        entityAttachments.remove(i);
                        break;
                    }
                }
            }
            String sharedList = new Gson().toJson(entityAttachments);
            editor.putString("GALLERY_IMG_LIST_DETAILS", sharedList);
            // commit writes synchronously, so the updated list is on disk before the method
            // returns.
            editor.commit();
        }
    }

    public void deleteAttachmentFromShared(Activity activity, File[] files) {
    }

    public void launchGallaryDetailsFrag(Activity activity, Intent data) {
    }

    //delete all files in the gallery directory
    public void deleteAllGalleryFiles(Context context) {
        File customMizeDir = new File(context.getFilesDir(), "mizedir");
        if (!customMizeDir.exists()) {
            customMizeDir.mkdirs();
        }
        File galleryDir = new File(customMizeDir, "gallery");
        if (!galleryDir.exists()) {
            galleryDir.mkdirs();
        }
        if (galleryDir.listFiles().length != 0 && galleryDir.isDirectory()) {
            for (File child : galleryDir.listFiles())
                deleteRecursive(child);
        }
        galleryDir.delete();
    }

    /**
     * Children are deleted before their parent, because File.delete fails on a directory that
     * still has entries.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Computes free bytes the same way as getAvailableInternalMemorySize, but as a raw long, so
     * the limit is not affected by formatSize's rounding. Without isDot, a file needs free space
     * at least equal to its size.
     */
    public boolean isStorageAvailable(Long fileSize, boolean isDot) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long mTotalSize = availableBlocks * blockSize;
        if (isDot) {
            // The comparison is against the free space. With isDot the file must fit twice, so a
            // 1 GB file needs at least 2 GB free. A null fileSize throws NullPointerException on
            // unboxing.
            if (mTotalSize < (fileSize * 2))
                return false;
            else
                return true;
        } else {
            if (mTotalSize < fileSize)
                return false;
            else
                return true;
        }
    }

    /**
     * Each step divides by 1024 and moves to the next unit once the value reaches 1024. For
     * example, 1,610,612,736 bytes is 1,572,864 KB, then 1,536 MB, then 1.50 GB, printed as "1.50
     * GB". A null or non-positive size returns "0" with no unit. String.format here uses the
     * default locale, so the decimal separator can differ from the Locale.US figures above.
     */
    public String getStorageInMBorGB(Long mTotalSize) {
        String totalSize = "0";
        if (mTotalSize != null && mTotalSize > 0) {
            double fileSize = Double.parseDouble(String.valueOf(mTotalSize));
            double sizeInKb = fileSize / (1024);
            if (sizeInKb >= 1024d) {
                double sizeInMb = sizeInKb / (1024);
                if (sizeInMb >= 1024d) {
                    sizeInKb = sizeInMb / (1024);
                    totalSize = String.format("%.2f", sizeInKb);
                    totalSize += " GB";
                } else {
                    totalSize = String.format("%.2f", sizeInMb);
                    totalSize += " MB";
                }
            } else {
                totalSize = String.format("%.2f", sizeInKb);
                totalSize += " KB";
            }
        }
        return totalSize;
    }
}
