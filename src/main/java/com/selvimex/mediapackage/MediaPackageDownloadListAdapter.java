/*
 * Binds a list of media package records to rows that show name, id, a progress bar, a start/pause
 * icon and a remove icon. Each bind reads the PRDownloader status and the downloader database
 * record for the row's download id to choose the icon and progress. It also registers listeners in
 * MediaPackageDownloadHandler's installingMediaPackListenersMap, keyed by package id, so install
 * progress reaches the row's bar. Tapping the status icon pauses, resumes, restarts or installs
 * the package, and completed downloads go through installMediaPackFiles. Removing a row rewrites
 * the stored JSON list and deletes any partial download file.
 */
package com.selvimex.mediapackage;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.database.DownloadModel;
import com.downloader.internal.ComponentHolder;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.internal.DownloadTask;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.offlinedataapi.OfflineDataHelper;

import java.io.File;
import java.util.ArrayList;

public class MediaPackageDownloadListAdapter extends RecyclerView.Adapter<MediaPackageDownloadListAdapter.MyViewHoleder> {
    /**
     * The displayed rows; the caller's list is held by reference, so removing a row here also
     * removes it from the list the caller passed in.
     */
    ArrayList<MediaPackageDownloadModel> arrayListMediaPack;
    /**
     * Used for the remove dialog, string and color resources, the storage key lookup, the icon
     * typeface, toasts and as the context for install tasks.
     */
    AppCompatActivity appCompatActivity;

    public MediaPackageDownloadListAdapter(AppCompatActivity appCompatActivity, ArrayList<MediaPackageDownloadModel> arrayListMediaPackDownLoadInfoMap) {
        this.arrayListMediaPack = arrayListMediaPackDownLoadInfoMap;
        this.appCompatActivity = appCompatActivity;
    }

    /**
     * Inflates one row layout per call; the row's child views are looked up once, in the holder
     * constructor.
     */
    @NonNull
    @Override
    public MyViewHoleder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.media_package_download_list_layout, parent, false);
        return new MyViewHoleder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHoleder holder, int position) {
        // A null list or a null entry at this position leaves the row unbound.
        if (arrayListMediaPack != null && arrayListMediaPack.get(position) != null) {
            MediaPackageDownloadModel mediaPackageDownloadModel = arrayListMediaPack.get(position);
            // Removal asks for confirmation first; only the Ok handler changes anything, and the
            // Cancel handler is empty.
            holder.txt_media_package_remove_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtilities.getInstance().showDialog(appCompatActivity, null, "Warning !",
                            "Are you sure you want to remove this from list?",
                            "Ok", "Cancel", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stays empty unless a matching entry is found, in which case
                                    // it becomes the edited stored list.
                                    ArrayList<MediaPackageDownloadModel> arrayListMediaPackLocalTempList = new ArrayList<>();
                                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                                    // Storage key for the persisted list, built the same way as in
                                    // the save call below, so the read and the write hit the same
                                    // entry.
                                    String user_key = Utils.getInstance().getMetaStorageName(appCompatActivity, "MediaPackage") + "_DOMAIN_OBJECT";
                                    String strMediaPackageDownloadStringMap = offlineDataHelper.getEntityFromDB(appCompatActivity, user_key);
                                    // With nothing stored, the dialog closes without removing the
                                    // row from the screen either.
                                    if (strMediaPackageDownloadStringMap == null || strMediaPackageDownloadStringMap.isEmpty())
                                        return;
                                    // The stored value is a JSON array of
                                    // MediaPackageDownloadModel, parsed with the shared Gson
                                    // instance.
                                    ArrayList<MediaPackageDownloadModel> mediaPackageDownloadModelArrayList = Utils.getInstance().getGson().fromJson(strMediaPackageDownloadStringMap, new TypeToken<ArrayList<MediaPackageDownloadModel>>() {
                                    }.getType());
                                    for (int i = 0; i < mediaPackageDownloadModelArrayList.size(); i++) {
                                        // Ids are matched case-insensitively, and entries with a
                                        // null id never match, so a row without an id cannot be
                                        // removed.
                                        if (mediaPackageDownloadModelArrayList.get(i).getMediaPackageId() != null && mediaPackageDownloadModel.getMediaPackageId() != null &&
                                                mediaPackageDownloadModelArrayList.get(i).getMediaPackageId().equalsIgnoreCase(String.valueOf(mediaPackageDownloadModel.getMediaPackageId()))) {
                                            // Only the first match is removed and the loop then
                                            // breaks, so removing by index inside the loop skips
                                            // no elements.
                                            mediaPackageDownloadModelArrayList.remove(i);
                                            if (mediaPackageDownloadModelArrayList != null) {
                                                arrayListMediaPackLocalTempList = mediaPackageDownloadModelArrayList;
                                            }
                                            // Writes the shortened list back under the same key as
                                            // JSON.
                                            new OfflineDataHelper().saveOrUpdateEntityToDB(appCompatActivity, Utils.getInstance().getMetaStorageName(appCompatActivity, "MediaPackage") + "_DOMAIN_OBJECT", Utils.getInstance().getGson().toJson(arrayListMediaPackLocalTempList));
                                            // Uses the position captured when this row was bound;
                                            // notifyDataSetChanged below rebinds every row so
                                            // later rows get fresh positions.
                                            arrayListMediaPack.remove(position);
                                            // Partial data is cleaned up only for a real download
                                            // id (not -1 or 0) that still has a record in the
                                            // downloader database.
                                            if ((mediaPackageDownloadModel.getPrDownloadId() != -1 && mediaPackageDownloadModel.getPrDownloadId() != 0) &&
                                                    ComponentHolder.getInstance().getDbHelper().find(mediaPackageDownloadModel.getPrDownloadId()) != null) {
                                                // A task still running with a temp path deletes its
                                                // own temp file; otherwise the temp file name is
                                                // derived from the package path.
                                                if (DownloadTask.runningDownloadTasks != null &&
                                                        DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()) != null &&
                                                        DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()).tempPath != null) {
                                                    DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()).deleteTempFile();
                                                } else if (mediaPackageDownloadModel.getMediaPackagePath() != null && mediaPackageDownloadModel.getMediaPackagePath().contains(".zip")) {
                                                    // For a package path such as /files/pack.zip the
                                                    // partial file is /files/pack.zip.temp, and it is
                                                    // deleted only if present.
                                                    File tempFile = new File(mediaPackageDownloadModel.getMediaPackagePath() + ".temp");
                                                    if (tempFile.exists())
                                                        tempFile.delete();
                                                }

                                            }
                                            // Refreshes all rows, not just the removed one, since
                                            // positions after it shift down by one.
                                            notifyDataSetChanged();
                                            break;
                                        }
                                    }

                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                }
            });
            holder.txt_media_package_name.setText(mediaPackageDownloadModel.getMediaPackageName());
            holder.txt_media_package_id.setText(mediaPackageDownloadModel.getMediaPackageId());
            // The downloader status decides the icon: RUNNING shows pause, PAUSED shows play, and
            // null or UNKNOWN falls back to the database record and the install state.
            Status status = PRDownloader.getStatus(mediaPackageDownloadModel.getPrDownloadId());
            if (status != null && status != Status.UNKNOWN) {
                if (status == Status.RUNNING) {
                    holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_pause));
                    // Progress hooks are attached only while the request queue still holds a
                    // request for this id.
                    DownloadRequest downloadRequest = DownloadRequestQueue.getInstance().currentRequestMap.get(mediaPackageDownloadModel.getPrDownloadId());
                    if (downloadRequest != null) {
                        if (DownloadTask.runningDownloadTasks != null && DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()) != null &&
                                DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()).request != null) {
                            // Rebinds the running task's progress callback to this holder, so
                            // progress shows on the current row view.
                            DownloadTask.runningDownloadTasks.get(mediaPackageDownloadModel.getPrDownloadId()).request.setOnProgressListenerRunning(new OnProgressListener() {
                                @Override
                                public void onProgress(Progress progress) {
                                    // The percentage is computed in long before dividing: 300 of
                                    // 1200 bytes gives 30000 / 1200 = 25.
                                    long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                                    holder.download_progress_bar.setProgress((int) currentProgress);
                                    System.out.println("Progress Resume currentBytes:" + progress.currentBytes);
                                    System.out.println("Progress Resume totalBytes:" + progress.totalBytes);
                                    // Once all bytes are in, the pause icon is hidden.
                                    if (progress.currentBytes >= progress.totalBytes) {
                                        holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }
                        // Registered under the package id, so install progress from
                        // MediaPackageDownloadHandler for this package drives this row's bar.
                        MediaPackageDownloadHandler.getInstance().installingMediaPackListenersMap.put(mediaPackageDownloadModel.getMediaPackageId(), new MediaPackageDownloadListener() {
                            @Override
                            public void OnProgress(int percentage) {
                                if (holder.download_progress_bar != null) {
                                    // Install progress is read against a maximum of 4 rather than
                                    // the 100 used for the download percentage.
                                    holder.download_progress_bar.setMax(4);
                                    holder.download_progress_bar.setProgress(percentage);
                                }
                            }

                            @Override
                            public void OnTaskCompleted(Intent intent, Bundle bundle) {

                            }
                        });

                    }
                } else if (Status.PAUSED == status) {
                    // A paused download shows play and the progress saved in the downloader
                    // database; for example, 512 of 2048 bytes gives 25.
                    holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                    DownloadModel downloadModel = ComponentHolder.getInstance().getDbHelper().find(mediaPackageDownloadModel.getPrDownloadId());
                    if (downloadModel != null) {
                        long currentProgress = (downloadModel.getDownloadedBytes() * 100) / downloadModel.getTotalBytes();
                        holder.download_progress_bar.setProgress((int) currentProgress);
                    }
                }

            } else {
                // With no live status, a database record that still exists means play and its
                // saved percentage are shown.
                DownloadModel downloadModel = ComponentHolder.getInstance().getDbHelper().find(mediaPackageDownloadModel.getPrDownloadId());
                if (downloadModel != null) {
                    holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                    long currentProgress = (downloadModel.getDownloadedBytes() * 100) / downloadModel.getTotalBytes();
                    holder.download_progress_bar.setProgress((int) currentProgress);
                } else {
                    // With no download record, an installed package shows a full bar with the icon
                    // hidden.
                    if (mediaPackageDownloadModel.isInstallCompleted()) {
                        holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                        holder.download_progress_bar.setMax(100);
                        holder.download_progress_bar.setProgress(100);
                    } else {
                        // For a package not yet installed, the bar is reset to 0 on the install
                        // scale of 4 and the play icon is shown.
                        holder.txt_media_package_status_icon.setVisibility(View.VISIBLE);
                        holder.download_progress_bar.setMax(4);
                        holder.download_progress_bar.setProgress(0);
                        holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                        // While the handler's progress map has an entry for this package id the
                        // icon is hidden; otherwise it stays visible.
                        if (MediaPackageDownloadHandler.getInstance().mediaPackageProgressMap != null && MediaPackageDownloadHandler.getInstance().mediaPackageProgressMap.containsKey(mediaPackageDownloadModel.getMediaPackageId())) {
                            holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.txt_media_package_status_icon.setVisibility(View.VISIBLE);
                        }
                        // Forwards install progress for this package to the bar; unlike the
                        // running case, it keeps the maximum set just above.
                        MediaPackageDownloadHandler.getInstance().installingMediaPackListenersMap.put(mediaPackageDownloadModel.getMediaPackageId(), new MediaPackageDownloadListener() {
                            @Override
                            public void OnProgress(int percentage) {
                                if (holder.download_progress_bar != null) {
                                    holder.download_progress_bar.setProgress(percentage);
                                }
                            }

                            @Override
                            public void OnTaskCompleted(Intent intent, Bundle bundle) {

                            }
                        });
                    }
                }
            }
            // mutate() gives this bar its own drawable state, so the tint does not spread to other
            // views sharing the same drawable.
            Drawable drawable = holder.download_progress_bar.getProgressDrawable().mutate();
            drawable.setColorFilter(appCompatActivity.getResources().getColor(R.color.bottom_bar_bg_color), PorterDuff.Mode.SRC_IN);
            holder.download_progress_bar.setProgressDrawable(drawable);

            // The tap handler is set only when the downloader database helper exists, since the
            // handler starts with a lookup in it.
            if (ComponentHolder.getInstance().getDbHelper() != null) {
                holder.txt_media_package_status_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The database record is read at tap time, not bind time, so the latest
                        // downloaded byte count decides the action.
                        DownloadModel downloadModel = ComponentHolder.getInstance().getDbHelper().find(mediaPackageDownloadModel.getPrDownloadId());
                        if (downloadModel != null) {
                            // A record with all bytes downloaded leads to no action; only
                            // incomplete downloads are paused or resumed here.
                            if (downloadModel.getDownloadedBytes() < downloadModel.getTotalBytes()) {
                                if (ConnectionManager.getInstance().isInternetAvailable(appCompatActivity)) {
                                    // Status is read again for each branch; statuses other than
                                    // PAUSED, RUNNING and UNKNOWN do nothing.
                                    if (PRDownloader.getStatus(mediaPackageDownloadModel.getPrDownloadId()) == Status.PAUSED) {
                                        // If the queue holds active requests, the paused request
                                        // is resumed from it; if the map is non-empty but has no
                                        // request for this id, the tap does nothing.
                                        if (DownloadRequestQueue.getInstance().currentRequestMap != null && DownloadRequestQueue.getInstance().currentRequestMap.size() > 0) {
                                            DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(mediaPackageDownloadModel.getPrDownloadId());
                                            if (request != null) {
                                                request.setOnProgressListener(new OnProgressListener() {
                                                    @Override
                                                    public void onProgress(Progress progress) {
                                                        long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                                                        holder.download_progress_bar.setProgress((int) currentProgress);
                                                        System.out.println("Progress Resume currentBytes:" + progress.currentBytes);
                                                        System.out.println("Progress Resume totalBytes:" + progress.totalBytes);
                                                        if (progress.currentBytes >= progress.totalBytes) {
                                                            holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                });
                                                // Requeues the existing request with resume, after
                                                // swapping in a progress listener bound to this
                                                // holder.
                                                DownloadRequestQueue.getInstance().addRequestWithResume(request);
                                                // The icon switches to pause at once, before any
                                                // progress arrives.
                                                holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_pause));
                                            }
                                        } else {
                                            // With no live requests, a new request is rebuilt from
                                            // the stored URL, directory, file name and ETag.
                                            DownloadRequestBuilder downloadRequestBuilder = new DownloadRequestBuilder(downloadModel.getUrl(), downloadModel.getDirPath(), downloadModel.getFileName());
                                            downloadRequestBuilder.setTag(downloadModel.getETag());
                                            DownloadRequest downloadRequest = new DownloadRequest(downloadRequestBuilder);
                                            // Keeping the row's download id means later getStatus,
                                            // pause and database lookups by getPrDownloadId still
                                            // find this request.
                                            downloadRequest.setDownloadId(mediaPackageDownloadModel.getPrDownloadId());
                                            downloadRequest.setDownloadedBytes(downloadModel.getDownloadedBytes());
                                            downloadRequest.setTotalBytes(downloadModel.getTotalBytes());
                                            downloadRequest.setOnProgressListener(new OnProgressListener() {
                                                @Override
                                                public void onProgress(Progress progress) {
                                                    System.out.println("download progress" + progress);
                                                    // Same percentage formula as the other listeners;
                                                    // setIndeterminate(false) switches the bar to show a
                                                    // definite value.
                                                    long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                                                    holder.download_progress_bar.setProgress((int) currentProgress);
                                                    holder.download_progress_bar.setIndeterminate(false);
                                                    if (progress.currentBytes >= progress.totalBytes) {
                                                        holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                                                    }
                                                }
                                            });
                                            // On completion the package is installed and the icon
                                            // hidden; on error the play icon returns and a toast
                                            // is shown.
                                            downloadRequest.setOnDownloadListener(new OnDownloadListener() {
                                                @Override
                                                public void onDownloadComplete() {
                                                    installMediaPackFiles(appCompatActivity, mediaPackageDownloadModel, holder.download_progress_bar);
                                                    holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                                                }

                                                @Override
                                                public void onError(com.downloader.Error error) {
                                                    holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                                                    Toast.makeText(appCompatActivity, "Download failed", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            DownloadRequestQueue.getInstance().addRequest(downloadRequest);
                                            holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_pause));
                                        }
                                    } else if (PRDownloader.getStatus(mediaPackageDownloadModel.getPrDownloadId()) == Status.RUNNING) {
                                        // Tapping a running download pauses it and switches the
                                        // icon to play.
                                        PRDownloader.pause(mediaPackageDownloadModel.getPrDownloadId());
                                        holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                                    } else if (PRDownloader.getStatus(mediaPackageDownloadModel.getPrDownloadId()) == Status.UNKNOWN) {
                                        // An UNKNOWN status with a record is rebuilt from the
                                        // database, the same way as a paused download with no
                                        // queued requests.
                                        DownloadRequestBuilder downloadRequestBuilder = new DownloadRequestBuilder(downloadModel.getUrl(), downloadModel.getDirPath(), downloadModel.getFileName());
                                        downloadRequestBuilder.setTag(downloadModel.getETag());
                                        DownloadRequest downloadRequest = new DownloadRequest(downloadRequestBuilder);
                                        downloadRequest.setDownloadId(mediaPackageDownloadModel.getPrDownloadId());
                                        downloadRequest.setDownloadedBytes(downloadModel.getDownloadedBytes());
                                        downloadRequest.setTotalBytes(downloadModel.getTotalBytes());
                                        // Unlike the paused path, this progress listener never
                                        // hides the icon; the completion callback does that.
                                        downloadRequest.setOnProgressListener(new OnProgressListener() {
                                            @Override
                                            public void onProgress(Progress progress) {
                                                System.out.println("download progress" + progress);
                                                long currentProgress = (progress.currentBytes * 100) / progress.totalBytes;
                                                holder.download_progress_bar.setProgress((int) currentProgress);
                                                holder.download_progress_bar.setIndeterminate(false);
                                            }
                                        });
                                        downloadRequest.setOnDownloadListener(new OnDownloadListener() {
                                            @Override
                                            public void onDownloadComplete() {
                                                installMediaPackFiles(appCompatActivity, mediaPackageDownloadModel, holder.download_progress_bar);
                                                holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                                            }

                                            @Override
                                            public void onError(com.downloader.Error error) {
                                                holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_play));
                                                Toast.makeText(appCompatActivity, "Download failed", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        DownloadRequestQueue.getInstance().addRequest(downloadRequest);
                                        holder.txt_media_package_status_icon.setText(appCompatActivity.getResources().getString(R.string.icon_media_pack_pause));
                                    }
                                } else {
                                    // Without connectivity no request is made, and the icon stays
                                    // as it was.
                                    Toast.makeText(appCompatActivity, "Please check internet connection", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Having no downloader record is treated as a finished download, so
                            // the tap goes straight to install.
                            installMediaPackFiles(appCompatActivity, mediaPackageDownloadModel, holder.download_progress_bar);
                            holder.txt_media_package_status_icon.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

        }
    }

    /**
     * Installs a downloaded package through MediaPackageDownloadHandler.installMediaPackTask,
     * first registering a listener so install progress drives the given bar on a scale of 4.
     */
    private void installMediaPackFiles(AppCompatActivity appCompatActivity, MediaPackageDownloadModel mediaPackageDownloadModel, ProgressBar download_progress_bar) {
        // Skipped for a null model, an already installed package or one without a package path.
        if (mediaPackageDownloadModel != null && !mediaPackageDownloadModel.isInstallCompleted() && mediaPackageDownloadModel.getMediaPackagePath() != null) {
            download_progress_bar.setMax(4);
            boolean isCompleteMediaPackage = false;
            // The complete-package flag needs both a name starting with complete_ and a live
            // internet connection; otherwise it stays false.
            if (mediaPackageDownloadModel.getMediaPackageName() != null && mediaPackageDownloadModel.getMediaPackageName().startsWith("complete_")
                    && ConnectionManager.getInstance().isInternetAvailable(appCompatActivity)) {
                isCompleteMediaPackage = true;
            }
            Intent intent = new Intent();
            // The package path travels as the intent's data URI, with REMOVE_ZIP_FILE set to true.
            intent.setData(Uri.parse(mediaPackageDownloadModel.getMediaPackagePath()));
            intent.putExtra("REMOVE_ZIP_FILE", true);
            Bundle bundle = new Bundle();
            // An empty bundle is used unless the model carries a saved bundle string, which the
            // handler converts back into a Bundle.
            if (mediaPackageDownloadModel.getBundleString() != null) {
                bundle = MediaPackageDownloadHandler.getInstance().stringToBundle(appCompatActivity, mediaPackageDownloadModel.getBundleString());
            }
            // Registered under the package id so install progress updates this bar.
            MediaPackageDownloadHandler.getInstance().installingMediaPackListenersMap.put(mediaPackageDownloadModel.getMediaPackageId(), new MediaPackageDownloadListener() {
                @Override
                public void OnProgress(int percentage) {
                    if (download_progress_bar != null) {
                        download_progress_bar.setProgress(percentage);
                    }
                }

                @Override
                public void OnTaskCompleted(Intent intent, Bundle bundle) {

                }
            });

            // The listener passed here does nothing; progress reaches the row only through the map
            // entry registered above.
            MediaPackageDownloadHandler.getInstance().installMediaPackTask(appCompatActivity, intent, false, bundle, isCompleteMediaPackage, new MediaPackageDownloadListener() {
                @Override
                public void OnProgress(int percentage) {

                }

                @Override
                public void OnTaskCompleted(Intent intent, Bundle bundle) {

                }
            });

        }
    }

    /**
     * Counts the rows in the shared list, which shrinks when a row is removed.
     */
    @Override
    public int getItemCount() {
        return arrayListMediaPack.size();
    }


    /**
     * Item ids are the positions themselves, so an item's id changes when rows before it are
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each position its own type, so RecyclerView
     * only reuses a holder for the same position and its registered listeners stay with that row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;

    }

    /**
     * Holds one row's views; the two icon text views use a font loaded from the app assets.
     */
    public class MyViewHoleder extends RecyclerView.ViewHolder {
        TextView txt_media_package_name;
        TextView txt_media_package_id;
        TextView txt_media_package_status_icon;
        TextView txt_media_package_remove_icon;
        ProgressBar download_progress_bar;

        public MyViewHoleder(@NonNull View itemView) {
            super(itemView);
            txt_media_package_name = (TextView) itemView.findViewById(R.id.txt_media_package_name);
            download_progress_bar = itemView.findViewById(R.id.download_progress_bar);
            txt_media_package_id = itemView.findViewById(R.id.txt_media_package_id);
            txt_media_package_status_icon = (TextView) itemView.findViewById(R.id.txt_media_package_status_icon);
            txt_media_package_remove_icon = (TextView) itemView.findViewById(R.id.txt_media_package_remove_icon);
            // The typeface is loaded from assets for each new holder and applied to both icon text
            // views, whose text comes from icon string resources.
            Typeface typeface = Typeface.createFromAsset(appCompatActivity.getAssets(), "fonts/ccmize.ttf");
            txt_media_package_status_icon.setTypeface(typeface);
            txt_media_package_remove_icon.setTypeface(typeface);
        }
    }
}
