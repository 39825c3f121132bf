/*
 * Lists Couchbase Lite documents as offline rows, each showing the document's title, content,
 * timestamp, source, a content-type icon and a download-status glyph. Tapping a row's glyph stores
 * that row's document in the CDBOfflineDataHolder singleton. downloadOrUpdateDocument then reads
 * it back, turns its properties into strings plus a Bundle of optional metadata, and hands them to
 * DownloadHtmlManager. The completion callback casts the object it receives to a ViewHolder, swaps
 * the spinner for a done or warning glyph and refreshes the list. getView sets the shared
 * viewHolder field before setValues and setDownloadImage read it, so those two must only run from
 * inside getView.
 */
package com.selvimex.channelconnect.adapters;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.couchbase.lite.Document;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.channelconnect.R;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;

import java.util.List;

public class CDBOfflineChildListAdapter extends BaseAdapter {

    /**
     * Backing rows; getCount and getItem index straight into it, so it must be non-null whenever
     * the list asks for rows.
     */
    List<Document> documentList;
    AppCompatActivity context;
    /**
     * Holder of the row most recently bound by getView; setValues and setDownloadImage write
     * through this field, not through a parameter.
     */
    ViewHolder viewHolder = null;
    LayoutInflater inflater;
    Typeface typeFace;
    boolean downloadStatus;

    public CDBOfflineChildListAdapter(AppCompatActivity context,
                                      List<Document> documentList) {
        this.documentList = documentList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return documentList.size();
    }

    @Override
    public Object getItem(int position) {
        return documentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = context.getLayoutInflater();
        // The font is loaded from assets on every bind but applied only to newly inflated rows,
        // because a recycled view keeps the typeface set when it was created.
        typeFace = Typeface.createFromAsset(context.getAssets(),
                "fonts/ccmize.ttf");
        if (convertView == null) {

            convertView = inflater.inflate(
                    R.layout.kc_offline_kc_view_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.offlineTitleName = (TextView) convertView
                    .findViewById(R.id.kcOfflineTitle);
            viewHolder.offlineTxt = (TextView) convertView
                    .findViewById(R.id.kcOfflineSummary);
            viewHolder.offlineTitleDetails = (TextView) convertView
                    .findViewById(R.id.kcofflineDetails);
            viewHolder.offlinedate_statustext = (TextView) convertView
                    .findViewById(R.id.date_statustext);
            viewHolder.offlinecurrentdate = (TextView) convertView
                    .findViewById(R.id.currentdate);
            viewHolder.offlineTitleIcon = (TextView) convertView
                    .findViewById(R.id.kcOfflineTitleIcon);
            viewHolder.progressbar = (ProgressBar) convertView.findViewById(R.id.progress_Status);
            viewHolder.downloadimage = (TextView) convertView.findViewById(R.id.img_Status);
            viewHolder.downloadimage.setTypeface(typeFace);
            viewHolder.offlineTitleIcon.setTypeface(typeFace);

            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder it got at inflation, so the same holder object
            // moves from one position to another as the list scrolls.
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // The listener needs its own final reference because the field changes each time another
        // row binds, and the download must update this row's views.
        final ViewHolder selected_ViewHolder = viewHolder;
        // The listener is replaced on every bind, so a recycled view's click targets the position
        // it currently shows.
        selected_ViewHolder.downloadimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The document travels through the singleton rather than as an argument;
                // downloadOrUpdateDocument reads it back from there.
                CDBOfflineDataHolder.getInstance().setDocumentObj(documentList.get(position));
                downloadOrUpdateDocument(selected_ViewHolder);
            }
        });
        // Must follow the holder assignment above, since setValues reads the field.
        setValues(position);
        return convertView;
    }

    public void downloadOrUpdateDocument(ViewHolder viewHolder) {

        Document object = CDBOfflineDataHolder.getInstance().getDocumentObj();
        // With no document in the holder nothing happens and the glyph stays as it is.
        if (object != null) {
            // The spinner replaces the glyph until the download callback swaps them back.
            viewHolder.progressbar.setVisibility(View.VISIBLE);
            viewHolder.downloadimage.setVisibility(View.GONE);
            // These properties are read with toString, so each must be present on the document or
            // a NullPointerException is thrown before any download starts.
            String articleId = object.getProperty("id").toString();

            String htmlContent = object.getProperty("content").toString();
            String docSource = object.getProperty("doc_source").toString();
            String filePath = object.getProperty("contentType").toString() != null ?
                    object.getProperty("contentType").toString() : null;
            String docName = object.getProperty("title").toString();
            String accessUrl = object.getProperty("accessURL").toString();
            // The language value is read under whatever key CouchbaseHandler reports for the
            // document type.
            String langName = object.getProperty(CouchbaseHandler.getInstance().getCouchDBDocTypeKey()).toString();
            // The brand comes from the offline object held in the same singleton, not from the
            // document.
            String brand = CDBOfflineDataHolder.getInstance().getCDBOfflineObject().getBrand().toString();
            String contenttype = filePath;
            Bundle extras = new Bundle();

            // Optional metadata is copied only when the property is non-null, and always as a
            // string, so list or number values arrive in their String.valueOf form.
            if (object.getProperty("indexProcessType") != null) {
                extras.putString("indexProcessType", object.getProperty("indexProcessType").toString());
            }
            if (object.getProperty("taxonomyDetails") != null) {
                extras.putString("taxonomyDetails", object.getProperty("taxonomyDetails").toString());
            }
            if (object.getProperties().containsKey("entityTypeName") && object.getProperty("entityTypeName")!=null) {
                extras.putString("entityTypeName", String.valueOf(object.getProperty("entityTypeName")));
            }
            if (object.getProperties().containsKey("categoryCodes") && object.getProperty("categoryCodes")!=null) {
                extras.putString("categoryCodes",String.valueOf(object.getProperty("categoryCodes")));
            }
            if (object.getProperties().containsKey("categoryNames") && object.getProperty("categoryNames")!=null) {
                extras.putString("categoryNames", String.valueOf(object.getProperty("categoryNames")));
            }
            if (object.getProperties().containsKey("modelCodes")&& object.getProperty("modelCodes")!=null) {
                extras.putString("modelCodes", String.valueOf(object.getProperty("modelCodes")));
            }
            if (object.getProperties().containsKey("models")&& object.getProperty("models")!=null) {
                extras.putString("models", String.valueOf(object.getProperty("models")));
            }
            if (object.getProperties().containsKey("brandCodes")&& object.getProperty("brandCodes")!=null) {
                extras.putString("brandCodes",String.valueOf( object.getProperty("brandCodes")));
            }
            if (object.getProperties().containsKey("brandNames")&& object.getProperty("brandNames")!=null) {
                extras.putString("brandNames", String.valueOf(object.getProperty("brandNames")));
            }
            if (object.getProperties().containsKey("overallRating") && object.getProperty("overallRating")!=null) {
                extras.putString("overallRating", String.valueOf(object.getProperty("overallRating")));
            }
            if (object.getProperties().containsKey("categoryCodes")&& object.getProperty("categoryCodes")!=null) {
                extras.putString("categoryCodes", String.valueOf(object.getProperty("categoryCodes")));
            }

            // htmlContent goes into the parameter named filePath, and contenttype holds the
            // document's contentType property.
            startDownloadingHTMLPage(docName, langName, articleId, brand,
                    accessUrl, contenttype, htmlContent, docSource, viewHolder, extras);

        }
    }

    /**
     * This method is used to download the data and store in the local
     * directory.
     */
    private void startDownloadingHTMLPage(final String docName,
                                          final String langName, String articleId, String brand,
                                          final String accessUrl, final String contentType, final String filePath, final String dosource, ViewHolder viewHolder, final Bundle extras) {

        // download takes accessUrl before brand, the reverse of this method's own parameter order.
        DownloadHtmlManager.getInstance().download(context, docName, langName, articleId,
                accessUrl, brand, contentType, filePath, dosource, viewHolder, extras, new DownloadListener() {
                    @Override
                    public boolean onDownloadCompleted(boolean status, Object object) {
                        ViewHolder viewHolder = (ViewHolder) object;
                        viewHolder.progressbar.setVisibility(View.GONE);
                        viewHolder.downloadimage.setVisibility(View.VISIBLE);
                        if (status) {
                            viewHolder.downloadimage.setText(R.string.ICON_DOWNLOAD_DONE);
                            viewHolder.downloadimage.setTextColor(context.getResources().getColor(R.color.expListGroupHdrColor));
                        } else {
                            viewHolder.downloadimage.setText(R.string.ICON_WARNING);
                            viewHolder.downloadimage.setTextColor(context.getResources().getColor(R.color.download_failed));
                        }
                        // The refresh rebinds every visible row from its document's stored
                        // downloadStatus property, so what the glyph shows afterwards depends on
                        // that property, not on the status passed here.
                        notifyDataSetChanged();
                        return status;
                    }

                    @Override
                    public void onDownloadProgress(Integer currentProgress) {

                    }

                    @Override
                    public void onDownloadStarted() {

                    }
                });
    }

    private void setValues(final int pos) {
        // A null list or a null document leaves the row's views with whatever a recycled view last
        // showed; an out-of-range position throws.
        if (documentList != null && documentList.get(pos) != null) {

            viewHolder.offlineTitleName.setText(documentList.get(pos).getProperty("title").toString());
            viewHolder.offlineTxt.setText(documentList.get(pos).getProperty("content").toString());
            viewHolder.offlinecurrentdate.setText(documentList.get(pos).getProperty("timeStamp").toString());
            viewHolder.offlineTitleDetails.setText(documentList.get(pos).getProperty("doc_source").toString());
            // downloadStatus must exist on every document, since it is converted with toString
            // before the check.
            setDownloadImage(documentList.get(pos).getProperty("downloadStatus").toString());
            if (documentList.get(pos).getProperty("contentType") != null) {
                String contentType = documentList.get(pos).getProperty("contentType").toString();
                if (contentType != null) {
                    // Only exact type strings are matched; for example "text/html; charset=utf-8"
                    // falls to the default and gets the HTML icon.
                    switch (contentType) {
                        case "text/html":
                            viewHolder.offlineTitleIcon.setText(context.getResources().getString(R.string.ICON_SEARCH_HTML));
                            break;
                        case "application/pdf":
                            viewHolder.offlineTitleIcon.setText(context.getResources().getString(R.string.ICON_SEARCH_PDF));
                            break;
                        case "video":
                            viewHolder.offlineTitleIcon.setText(context.getResources().getString(R.string.ICON_SEARCH_VIDEO));
                            break;
                        default:
                            viewHolder.offlineTitleIcon.setText(context.getResources().getString(R.string.ICON_SEARCH_HTML));
                            break;
                    }
                }
            }
        }
    }

    /**
     * setting the download image based on the download status.
     */
    private void setDownloadImage(String downloadStatus) {
        // The spinner is always hidden here, so a recycled row bound mid-download shows its stored
        // status instead of the spinner.
        viewHolder.progressbar.setVisibility(View.GONE);
        viewHolder.downloadimage.setVisibility(View.VISIBLE);
        // "Success" or "true" in any case count as downloaded; any other value, including "false"
        // or an empty string, shows the warning glyph.
        if (downloadStatus.equalsIgnoreCase("Success")
                || downloadStatus.equalsIgnoreCase("true")) {
            viewHolder.downloadimage.setText(context.getResources().getString(
                    R.string.ICON_DOWNLOAD_DONE));
            viewHolder.downloadimage.setTextColor(context
                    .getResources().getColor(R.color.expListGroupHdrColor));
        } else {
            viewHolder.downloadimage.setText(context.getResources()
                    .getString(R.string.ICON_WARNING));
            viewHolder.downloadimage.setTextColor(context.getResources()
                    .getColor(R.color.download_failed));
        }
    }


    class ViewHolder {
        TextView offlineTitleName, offlineTxt, offlineTitleDetails,
                offlinedate_statustext, offlinecurrentdate, offlineTitleIcon, downloadimage;
        ProgressBar progressbar;
    }
}
