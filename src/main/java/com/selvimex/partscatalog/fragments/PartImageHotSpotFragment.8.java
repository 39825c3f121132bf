package com.selvimex.partscatalog.fragments;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskPost;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.asynctask.PartsCatalogDownloadAsyncTaskPost;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.web.MizeAsyncTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Purpose of this class is to have Image View for MultiImages and Viewing of Containment of PartsCatalog.
 * webView_image_3d(Viewing of Containment of PartsCatalog)
 * multiImagesLayout(Image View for MultiImages), imageInfoList(Load Respective Images in XY ScrollView),
 * partItemCombinedModelList(Storing list of all selected parts).
 */

public class PartImageHotSpotFragment extends Fragment {
    private BitmapManager bitmapManager;
    WebView webView_image_3d;
    ListView listView_image_parts;
    private List<ImageInfo> imageInfoList;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    ImageView imageView;
    PartsCatalogTableContents partsCatalogTableContents;
    private LinearLayout multiImagesLayout;

    /**
     * Downloaded files keyed by name; replaced by an empty map whenever a file download starts.
     */
    public Map<String, byte[]> mMapPartsCatalogImages;
    List<PartDetailsResponse> menuPartDetailResponseList;
    PartItemListAdapter partItemListAdapter;
    ArrayList<String> partDetailsResponseList;
    BomItem partsImage;

    private void printPDF() {
        try {
            // The hotspot details are parsed as a BomItem template whose parts are replaced by
            // those of menuPartDetailResponseList, in the same order, before the item is posted as
            // POST_DATA.
            String jsonEvidanceItemTemplate = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
            BomItem partsCatalogItemToUpload = new Gson().fromJson(jsonEvidanceItemTemplate, BomItem.class);
            partsCatalogItemToUpload.setBomItemToParts(convertToObjList(menuPartDetailResponseList));

            Bundle args = new Bundle();

            args.putString("POST_DATA", new Gson().toJson(partsCatalogItemToUpload));

            // The host activity must be an AppCompatActivity; any other makes the cast throw,
            // which the outer catch absorbs.
            PartsCatalogDownloadAsyncTaskPost pdfDownloadAsyncTaskPost =
                    new PartsCatalogDownloadAsyncTaskPost<>((AppCompatActivity) getActivity(), args,
                            new PdfDownloadAsyncTaskListener() {

                                @Override
                                public void onDownloadCompleted(MizeResponse mizeResponse) {
                                    try {
                                        if (mizeResponse != null
                                                && mizeResponse.getMeta() != null) {

                                            Gson gson = new Gson();

                                            // Any status other than "SUCCESS" (case ignored) shows
                                            // the app messages instead of downloading.
                                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                                if (mizeResponse.getItems() != null) {
                                                    // Only the first item is read; it is re-serialised
                                                    // with Gson so its fields can be read by name
                                                    // through JSONObject.
                                                    String pdfObjectStr = gson.toJson(mizeResponse.getItems().get(0));
                                                    JSONObject jb = new JSONObject(pdfObjectStr);
                                                    // org.json's getString throws when a key is absent
                                                    // instead of returning null, so a response lacking
                                                    // either name ends in the catch below and no
                                                    // download starts.
                                                    if (jb.getString("generatedFileName") != null && jb.getString("fileName") != null) {
                                                        DownloadPDFAttachment<String> asyncTask =
                                                                new DownloadPDFAttachment<>(jb.getString("generatedFileName"), jb.getString("fileName"));
                                                        asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                                                    }

                                                }
                                            } else {
                                                String displayErrorMsg = "";
                                                // Each short description ends with a newline, so
                                                // messages "A" and "B" give "A\nB\n".
                                                for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                                                    displayErrorMsg += mizeResponse.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                                }
                                                CommonUtilities.getInstance().showDialog(PartImageHotSpotFragment
                                                        .this.getActivity(), ""
                                                        , "Info", displayErrorMsg, "OK");
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
            pdfDownloadAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null list; otherwise one entry per response, in list order.
     */
    private List<BomItemToPart> convertToObjList(List<PartDetailsResponse> menuPartDetailResponseList) {
        if (menuPartDetailResponseList == null) {
            return null;
        }
        List<BomItemToPart> bomItemToParts = new ArrayList<>();
        for (PartDetailsResponse partDetailsResponse : menuPartDetailResponseList) {
            bomItemToParts.add(partDetailsResponse.getBomItemToPart());
        }
        return bomItemToParts;
    }
    private void printPartsCatalog() {
        try {
            // Without a table of contents id nothing is requested and no dialog is shown.
            if ( partsCatalogTableContents!= null
                    && partsCatalogTableContents.getId() != null ) {
                Bundle args = new Bundle();
                // The id is sent as text together with a fixed entity type and service path.
                args.putString("entityId", String.valueOf(partsCatalogTableContents.getId()));
                args.putString("entityType", "Bom");
                args.putString("serviceUrl", "/generate/pdf");
                PdfDownloadAsyncTaskPost pdfDownloadAsyncTaskPost =
                        new PdfDownloadAsyncTaskPost<>(getActivity(), args,
                                new PdfDownloadAsyncTaskListener() {
                                    @Override
                                    public void onDownloadCompleted(MizeResponse mizeResponse) {
                                        try {
                                            if (mizeResponse != null
                                                    && mizeResponse.getMeta() != null) {
                                                Gson gson = new Gson();
                                                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                                    if (mizeResponse.getItems() != null) {
                                                        String pdfObjectStr = gson.toJson(mizeResponse.getItems().get(0));
                                                        JSONObject jb = new JSONObject(pdfObjectStr);
                                                        // This service names its fields "generatedPdfName"
                                                        // and "pdfName", unlike the "generatedFileName" and
                                                        // "fileName" read in printPDF.
                                                        if (jb.getString("generatedPdfName") != null && jb.getString("pdfName") != null) {
                                                            DownloadPDFAttachment asyncTask = new DownloadPDFAttachment(jb.getString("generatedPdfName"), jb.getString("pdfName"));
                                                            asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                                                        }
                                                    }
                                                } else {
                                                    String displayErrorMsg = "";
                                                    for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                                                        displayErrorMsg += mizeResponse.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
                                                    }
                                                    CommonUtilities.getInstance().showDialog(PartImageHotSpotFragment
                                                            .this.getActivity(), ""
                                                            , "Info", displayErrorMsg, "OK");
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                pdfDownloadAsyncTaskPost.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes each downloaded entry to a file under its key and then opens it; an empty map does
     * nothing.
     */
    public void saveAttachments() {
        try {
            Iterator<Map.Entry<String, byte[]>> iterator = mMapPartsCatalogImages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, byte[]> entry = iterator.next();

                bitmapManager.copyInputStreamToFile(getActivity(), entry.getValue(), entry.getKey());

                System.out.println("##entryValue:" + entry.getValue() + "," + entry.getKey());
                ViewProjector.getInstance()
                        .openFile(entry.getKey(), (AppCompatActivity) getActivity());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on a background thread by the download tasks; a null result leaves the map unchanged.
     * Exceptions are only printed, so the task's onPostExecute still runs.
     */
    public void downloadPDFAttachment(String generatedFileName, String fileName) {
        try {
            FileAttachment returnedAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);

            if (returnedAttachment != null) {
                // The map key is the returned file name with "%20" turned into spaces, e.g.
                // "Parts%20List.pdf" becomes "Parts List.pdf"; that key is later both the saved
                // file name and the name passed to the viewer.
                mMapPartsCatalogImages.put(returnedAttachment.getFileName().replaceAll("%20", " "), returnedAttachment.getInputStream());
            }
        } catch (Exception ad) {
            ad.printStackTrace();
        }
    }

    private FileAttachment removeDots(FileAttachment fileAttachment) {
        if (fileAttachment != null && fileAttachment.getFileName() != null) {
            System.out.println("@@@sam file name:" + fileAttachment.getFileName());
            String[] temp = fileAttachment.getFileName().split(".pdf");
            System.out.println("@@@sam temp size:" + temp.length);
            if (temp != null && temp.length > 0) {
                temp[0] = temp[0].replace(".", "");
                String newFileName = temp[0] + ".pdf";
                System.out.println("@@@sam final file name:" + newFileName);
                fileAttachment.setFileName(newFileName);
            }
        }

        return fileAttachment;
    }

    public void updatedCartCount() {
        // The cart count is refreshed through the activity's static instance, not through the
        // attached activity.
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
    }

    @Override
    public void onDetach() {
        // Unregisters the JavaScript interface of this name so page scripts in the WebView can no
        // longer reach the fragment once it is detached.
        webView_image_3d.removeJavascriptInterface("PartImageHotSpotFragment");
        super.onDetach();
    }
    /**
     * Downloads one file on the thread pool under a blocking spinner, then saves and opens it.
     */
    public class DownloadPDFAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        String generatedFileName;
        String fileName;

        public DownloadPDFAttachment(String generatedFileName, String fileName) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            // A fresh map is created on the main thread before each download, so saveAttachments
            // afterwards writes and opens only the file fetched by this task.
            mMapPartsCatalogImages = new HashMap<>();
            // Progress dialogs are bound to the activity instance from the static getter, not to
            // getActivity(), and cannot be cancelled by the user.
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(T... params) {
            try {
                downloadPDFAttachment(generatedFileName, fileName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the files are written and opened on the main thread.
            progress.dismiss();
            saveAttachments();
        }
    }
    private class GetImagesandShow<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        String json;

        public GetImagesandShow(String json) {
            this.json = json;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
        }

        @Override
        protected Void doInBackground(T... params) {
            return null;
        }
    }
    /**
     * Sorts the part responses into list models on a background thread and binds them to the list
     * view afterwards.
     */
    private class PartItemCombinedModelListTask<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        List<PartDetailsResponse> partDetailsResponseList;

        public PartItemCombinedModelListTask(List<PartDetailsResponse> partDetailsResponse) {
            this.partDetailsResponseList = partDetailsResponse;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            // Runs on the main thread once the loop has finished, so the adapter is built from the
            // lists as the loop left them.
            partItemListAdapter = new PartItemListAdapter(PartImageHotSpotFragment.this,
                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), partItemCombinedModelList, partDetailsResponseList, partsImage);
            listView_image_parts.setAdapter(partItemListAdapter);

        }

        /**
         * menuPartDetailResponseList must already exist; this task only appends to it, and a null
         * list ends in the catch below with no models built.
         */
        @Override
        protected Void doInBackground(T... params) {
            try {
                if (partDetailsResponseList != null && partDetailsResponseList.size() > 0) {
                    for (int i = 0; i < partDetailsResponseList.size(); i++) {
                        PartDetailsResponse partDetailsResponse = partDetailsResponseList.get(i);
                        if (partDetailsResponse != null) {
                            // Every non-null response is kept for printPDF, whatever its type;
                            // only "Item" and "Part" types also become list models.
                            menuPartDetailResponseList.add(partDetailsResponse);
                        }
                        if (partDetailsResponse != null && partDetailsResponse.getPartItemType() != null) {
                            // For "Item", the part nested in the BOM item is used when present
                            // (flag true, part passed on); otherwise the BOM item's own code and
                            // type are used with flag false and no part.
                            if (partDetailsResponse.getPartItemType().equalsIgnoreCase("Item")) {
                                if (partDetailsResponse != null && partDetailsResponse.getPartBomItem() != null) {
                                    if (partDetailsResponse.getPartBomItem().getPart() != null) {
                                        setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPartBomItem().getPart().getCode(), partDetailsResponse.getPartBomItem().getPart().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), true, partDetailsResponse.getPartBomItem().getPart());
                                    } else {
                                        setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPartBomItem().getCode(), partDetailsResponse.getPartBomItem().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), false, null);
                                    }
                                }
                            }else if(partDetailsResponse.getPartItemType().equalsIgnoreCase("Part")){
                                // For "Part", the response's own part supplies code and type;
                                // types are matched ignoring case.
                                if (partDetailsResponse!=null && partDetailsResponse.getPart()!=null){
                                    setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPart().getCode(), partDetailsResponse.getPart().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), true, partDetailsResponse.getPart());
                                }
                            }
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Downloads one image by its index; after each finishes, the main thread updates the
     * multi-image strip and adds the image.
     */
    private class DownloadAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        int index;
        String URL;
        String name;


        public DownloadAttachment(int index, String URL, String name) {
            this.index = index;
            this.URL = URL;
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Only the task for the last image (index equal to size minus one) sets the strip's
            // visibility: shown for two or more images, hidden for exactly one. With three images,
            // the task with index 2 decides.
            if (imageInfoList != null && imageInfoList.size() > 0 && imageInfoList.size() == (index + 1)) {
                if (imageInfoList.size() > 1) {
                    multiImagesLayout.setVisibility(View.VISIBLE);
                }
                if (imageInfoList.size() == 1) {
                    multiImagesLayout.setVisibility(View.GONE);
                }
            }
            // Only the first image's task loads the default image, and it does so even when its
            // own download was skipped.
            if (imageInfoList != null && imageInfoList.size() > 0 && index == 0) {
                loadDefaultImage(false);
            }

            if (URL != null) {
                addImages(index);
            }

            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

        }

        @Override
        protected Void doInBackground(T... params) {
            try {
                // A negative index or an empty URL or name skips the download, yet onPostExecute
                // still runs and dismisses the dialog.
                if (index >= 0 && URL != null && !URL.isEmpty() && name != null && !name.isEmpty()) {
                    downloadAttachment(URL, name);
                    saveImgAttachemnet(index);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Same flow as DownloadPDFAttachment, but the result can be shown as the cover image instead
     * of being opened.
     */
    private class DownloadCoverAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        String generatedFileName;
        String fileName;
        boolean isCoverPhoto;

        /**
         * This constructor leaves isCoverPhoto false, so the downloaded file is opened rather than
         * shown as the cover.
         */
        public DownloadCoverAttachment(String generatedFileName, String fileName) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
        }

        public DownloadCoverAttachment(String generatedFileName, String fileName, boolean isCoverPhoto) {
            this.generatedFileName = generatedFileName;
            this.fileName = fileName;
            this.isCoverPhoto = isCoverPhoto;
        }

        @Override
        protected void onPreExecute() {
            mMapPartsCatalogImages = new HashMap<>();
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please Wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(T... params) {
            try {
                downloadPDFAttachment(generatedFileName, fileName);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            saveAttachments(isCoverPhoto);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    /**
     * Each entry is first written to a file under its key. A cover image is then decoded with 500
     * by 500 bounds and shown in the image view in place of the WebView; otherwise the file is
     * opened in the viewer.
     */
    public void saveAttachments(boolean isCover) {
        try {
            Iterator<Map.Entry<String, byte[]>> iterator = mMapPartsCatalogImages.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, byte[]> entry = iterator.next();

                bitmapManager.copyInputStreamToFile(getActivity(), entry.getValue(), entry.getKey());
                System.out.println("##entryValue: setting imageage as Cover" + entry.getValue() + "," + entry.getKey());
                if (isCover) {
                    Bitmap bitmap = BitmapManager.bytesToBitMap(entry.getValue(), 500, 500);
                    webView_image_3d.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(bitmap);
                } else {
                    ViewProjector.getInstance()
                            .openFile(entry.getKey(), (AppCompatActivity) getActivity());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
