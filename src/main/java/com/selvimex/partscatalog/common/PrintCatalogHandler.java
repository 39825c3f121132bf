/*
 * Both print choices lead to generatePdf, which posts the entity id and type through
 * PdfDownloadAsyncTaskPost. On a SUCCESS reply, the first item names the generated file, and
 * downloadAndOpen fetches it on a worker thread, then saves and opens it on the UI thread. The
 * current item comes from the static selectedBomItem of the results activity, and the whole
 * catalog comes from the table of contents in PartInfoHolder, so these must be set before the
 * dialog is used. Server-side failures are shown as an info dialog listing the app messages.
 */
package com.selvimex.partscatalog.common;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskPost;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;

import org.json.JSONObject;

/**
 * Print choices of the hotspot screen: the selected BOM item or the whole catalog. Either way the
 * server generates a PDF (/generate/pdf with entityId and entityType BomItem or Bom), which is
 * then downloaded, saved and opened.
 */
public class PrintCatalogHandler {

    private static PrintCatalogHandler printCatalogHandler;

    private PrintCatalogHandler() {
    }

    /**
     * Creates the single instance lazily; the method is synchronized so that two threads calling
     * at once cannot each create one. The instance holds no state.
     */
    public static synchronized PrintCatalogHandler getInstance() {
        if (printCatalogHandler == null) {
            printCatalogHandler = new PrintCatalogHandler();
        }
        return printCatalogHandler;
    }

    public void showPrintOptionsPoupup(final AppCompatActivity activity) {
        String[] options = {activity.getString(R.string.pc_print_current_item), activity.getString(R.string.pc_print_whole_catalog)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pc_print_catalog))
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Option indexes follow the options array: 0 prints the selected BOM item,
                        // and any other index prints the whole catalog.
                        if (which == 0) {
                            BomItem bomItem = PartsCatalogGlobalResultDisplayActivity.selectedBomItem;
                            // When no item is selected or the item has no id, nothing happens and
                            // no message is shown.
                            if (bomItem != null && bomItem.getId() != null) {
                                generatePdf(activity, String.valueOf(bomItem.getId()), "BomItem");
                            }
                        } else {
                            // The part image info or its table of contents may be missing; either
                            // case silently skips printing.
                            PartsCatalogTableContents tableContents = PartInfoHolder.getInstance().getPartImageInfo() != null
                                    ? PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() : null;
                            if (tableContents != null && tableContents.getId() != null) {
                                generatePdf(activity, String.valueOf(tableContents.getId()), "Bom");
                            }
                        }
                    }
                })
                .show();
    }

    private void generatePdf(final AppCompatActivity activity, String entityId, String entityType) {
        Bundle bundle = new Bundle();
        bundle.putString("entityId", entityId);
        bundle.putString("entityType", entityType);
        bundle.putString("serviceUrl", "/generate/pdf");
        new PdfDownloadAsyncTaskPost(activity, bundle, new PdfDownloadAsyncTaskListener() {
            @Override
            public void onDownloadCompleted(MizeResponse response) {
                // Results that arrive once the activity is finishing are dropped, so no dialog or
                // download is attempted on a closing screen.
                if (response == null || response.getMeta() == null || activity.isFinishing()) {
                    return;
                }
                try {
                    if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                        if (response.getItems() != null && !response.getItems().isEmpty()) {
                            // The item is converted through Gson into a JSONObject so that two
                            // keys can be read. generatedPdfName is the server's file, and pdfName
                            // is the local name used to save and open it. A missing key throws a
                            // JSONException, which is caught below.
                            JSONObject item = new JSONObject(new Gson().toJson(response.getItems().get(0)));
                            downloadAndOpen(activity, item.getString("generatedPdfName"), item.getString("pdfName"));
                        }
                    } else {
                        StringBuilder message = new StringBuilder();
                        // The null check sits in the loop condition, so a null message list gives
                        // an empty message. Each short description ends with a newline; for
                        // example, two messages A and B give "A\nB\n".
                        for (int i = 0; response.getMeta().getAppMessages() != null && i < response.getMeta().getAppMessages().size(); i++) {
                            message.append(response.getMeta().getAppMessages().get(i).getShortDesc()).append('\n');
                        }
                        CommonUtilities.getInstance().showDialog(activity, "", activity.getString(R.string.INFO), message.toString(), activity.getString(R.string.OK));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    private void downloadAndOpen(final AppCompatActivity activity, final String generatedPdfName, final String pdfName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs on its own thread, and the file is written and opened only
                // after returning to the UI thread and checking that the activity is still alive.
                final BitmapManager bitmapManager = new BitmapManager(activity);
                final FileAttachment fileAttachment = bitmapManager.downloadBitmap(generatedPdfName, pdfName);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null attachment, a null stream or a finishing activity ends the flow
                        // without any message.
                        if (fileAttachment != null && fileAttachment.getInputStream() != null && !activity.isFinishing()) {
                            bitmapManager.copyInputStreamToFile(activity, fileAttachment.getInputStream(), pdfName);
                            ViewProjector.getInstance().openFile(pdfName, activity);
                        }
                    }
                });
            }
        }).start();
    }
}
