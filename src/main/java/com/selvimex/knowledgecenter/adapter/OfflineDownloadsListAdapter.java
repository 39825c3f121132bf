/*
 * Binds a list of Couchbase Lite documents to rows showing a title, an HTML-stripped summary, the
 * source, the update time, a download-status glyph, a file-type icon and a rating. The row count
 * comes from documentList rather than the model list, and all values are read from document
 * properties. getView recycles rows through a ViewHolder tag and stores the current holder in the
 * shared viewHolder field. setValues and setDownloadImage then write into that field, so they must
 * run right after getView assigns it. The summary and metadata hide flags start from USER_PREF and
 * change through updateShowSummary and updateShowMetadata, each of which triggers a rebind.
 */
package com.selvimex.knowledgecenter.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.couchbase.lite.Document;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CDBOfflineDataModel;
import com.selvimex.knowledgecenter.R;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jsoup.Jsoup;

public class OfflineDownloadsListAdapter extends ArrayAdapter<CDBOfflineDataModel> {

    AppCompatActivity activity;
    List<CDBOfflineDataModel> cdbOfflineDataModelList;
    /**
     * Holds the holder of the row being bound; it is only meaningful during a getView call,
     * because setValues and setDownloadImage read it instead of taking it as a parameter.
     */
    ViewHolder viewHolder = null;
    Typeface typeface;

    List<Document> documentList;
    private String selectedSBType;
    SimpleDateFormat sdf;
    boolean hideSummary = false;
    boolean hideMetaData = false;

    public OfflineDownloadsListAdapter(AppCompatActivity activity, List<CDBOfflineDataModel> cdbOfflineDataModelList, Typeface typeface, List<Document> documentList) {

        super(activity, R.layout.kc_offline_kc_view_layout);
        this.activity = activity;
        this.cdbOfflineDataModelList = cdbOfflineDataModelList;
        this.typeface = typeface;
        this.documentList = documentList;
        selectedSBType = CDBOfflineDataHolder.getInstance().getSelectedSBName();
        sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // The preferences are read only here; later changes reach the adapter only through the two
        // update methods.
        SharedPreferences pref = activity.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        // Both preference keys are "hide" flags: true means the summary or metadata view is set
        // to GONE.
        hideSummary = pref.getBoolean("IS_HIDE_SUMMARY", false);
        hideMetaData = pref.getBoolean("IS_HIDE_META_DATA", false);


    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater l = LayoutInflater.from(activity);
            convertView = l.inflate(R.layout.kc_offline_kc_view_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // setValues writes into the holder just assigned to viewHolder above, so these two steps
        // must stay in this order.
        setValues(position);
        return convertView;


    }

    @Override
    public int getCount() {
        // One row per document: ArrayAdapter's own storage and cdbOfflineDataModelList do not
        // affect the count.
        return documentList.size();
    }


    /**
     * Caches every row view once per inflated row so rebinding needs no further findViewById
     * calls.
     */
    public class ViewHolder {

        TextView penIcon;
        TextView folderIcon;
        TextView folderName;
        TextView recordCount;
        TextView offlineTitleName;
        TextView offlineTxt;
        TextView offlineTitleDetails;
        TextView offlinedate_statustext;
        TextView offlinecurrentdate;
        TextView offlineTitleIcon;
        ProgressBar progressbar;
        TextView downloadimage;
        LinearLayout dailogContainer_user_fb;
        AppCompatRatingBar rt_rating_kc;

        public ViewHolder(View view) {
            folderName = (TextView) view.findViewById(R.id.folderName);
            folderIcon = (TextView) view.findViewById(R.id.folder_icon);
            penIcon = (TextView) view.findViewById(R.id.edit_penImage);
            recordCount = (TextView) view.findViewById(R.id.list_count);
            offlineTitleName = (TextView) view.findViewById(R.id.kcOfflineTitle);
            offlineTxt = (TextView) view.findViewById(R.id.kcOfflineSummary);
            offlineTitleDetails = (TextView) view.findViewById(R.id.kcofflineDetails);
            offlinedate_statustext = (TextView) view.findViewById(R.id.date_statustext);
            offlinecurrentdate = (TextView) view.findViewById(R.id.currentdate);
            offlineTitleIcon = (TextView) view.findViewById(R.id.kcOfflineTitleIcon);
            progressbar = (ProgressBar) view.findViewById(R.id.progress_Status);
            downloadimage = (TextView) view.findViewById(R.id.img_Status);
            dailogContainer_user_fb = (LinearLayout) view.findViewById(R.id.dailogContainer_user_fb);
            rt_rating_kc = (AppCompatRatingBar) view.findViewById(R.id.rt_rating_kc);
        }

        /*
         * Fills the folder row for the model at the given position.
         * */
        public void build(int position, List<CDBOfflineDataModel> models) {

            System.out.println("position- " + position);
            penIcon.setText(activity.getResources().getString(R.string.ICON_PEN));

            penIcon.setTypeface(typeface);
            folderIcon.setTypeface(typeface);



            // The count is wrapped in parentheses, e.g. a count of 5 shows "(5)".
            folderName.setText(models.get(position).getTitle().toString().trim());
            recordCount.setText("(" + models.get(position).getCount() + ")");

        }
    }


    private void setValues(int position) {

        // When the document at this position is null, no view is updated.
        if (documentList != null && documentList.get(position) != null) {

            if (documentList.get(position).getProperty("title") != null) {

                String addlTitle = "";
                if (documentList.get(position).getProperty("addlTitle_string") != null
                        && !documentList.get(position).getProperty("addlTitle_string").toString().isEmpty()) {
                    // Example: a title of "<b>Policy</b>" with addlTitle_string "v2" becomes
                    // "Policy - v2" once Jsoup strips the tags. An empty addlTitle adds nothing.
                    addlTitle = " - " + documentList.get(position).getProperty("addlTitle_string").toString();
                }

                String content_title = Jsoup.parse(documentList.get(position).getProperty("title").toString()).text();
                viewHolder.offlineTitleName.setText(content_title + addlTitle);
            } else {
                viewHolder.offlineTitleName.setText("");
            }
            // Only visibility depends on the flag; the summary text below is filled either way.
            if (!hideSummary) {
                viewHolder.offlineTxt.setVisibility(View.VISIBLE);
            } else
                viewHolder.offlineTxt.setVisibility(View.GONE);
            if (documentList.get(position).getProperty("content") != null) {

                String content_text = documentList.get(position).getProperty("content").toString();
                try {
                    viewHolder.offlineTxt.setText(Jsoup.parse(content_text).text());
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.offlineTxt.setText(Jsoup.parse(content_text).text());
                    viewHolder.offlineTxt.setTag((viewHolder.offlineTxt.getId() + position), content_text);
                }
            } else {
                viewHolder.offlineTxt.setText("");
            }

            //Setting Title Icon.
            viewHolder.offlineTitleIcon.setTypeface(typeface);
            viewHolder.downloadimage.setTypeface(typeface);
            // Colors are set on every bind, so recycled rows always carry the header color.
            viewHolder.offlinecurrentdate.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
            viewHolder.offlinedate_statustext.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
            viewHolder.offlineTitleName.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
            if (!hideMetaData)
                viewHolder.offlineTitleDetails.setVisibility(View.VISIBLE);
            else
                viewHolder.offlineTitleDetails.setVisibility(View.GONE);

            if (documentList.get(position).getProperty("timeStamp") != null) {
                // The timestamp is shown exactly as stored, with an "Updated : " prefix and no
                // date formatting.
                viewHolder.offlinecurrentdate.setText("Updated : " + documentList.get(position).getProperty("timeStamp").toString());
            } else {
                viewHolder.offlinecurrentdate.setText("");
            }

            if (documentList.get(position).getProperty("doc_source") != null) {

                String doc_source = Jsoup.parse(documentList.get(position).getProperty("doc_source").toString()).text();
                viewHolder.offlineTitleDetails.setText(doc_source);
            } else {
                viewHolder.offlineTitleDetails.setText("");
            }

            if (documentList.get(position).getProperty("downloadStatus") != null) {
                // Without a status property the done glyph is set directly; visibility and color
                // change only inside setDownloadImage.
                setDownloadImage(documentList.get(position).getProperty("downloadStatus").toString());
            } else {
                viewHolder.downloadimage.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
            }

            String extension = null;
            // The type icon is hidden first and shown only when accessURL yields an extension and
            // indexProcessType is present, so a recycled row does not keep another document's
            // icon.
            viewHolder.offlineTitleIcon.setVisibility(View.GONE);
            if (documentList.get(position).getProperty("accessURL") != null) {
                String accessURL = documentList.get(position).getProperty("accessURL").toString();
                extension = FileUtils.getFileExtension(activity, accessURL);
                if (extension != null) {

                    if (documentList.get(position).getProperty("indexProcessType") != null) {
                        String mimeType = documentList.get(position).getProperty("type").toString();
                        String indexProcessType = documentList.get(position).getProperty("indexProcessType").toString();
                        // The glyph text comes from the extension, the "type" property used as the
                        // MIME type, and the index process type.
                        String fileTypeIcon = Utils.getInstance().getFileTypeIcon(activity, extension, mimeType, indexProcessType);
                        viewHolder.offlineTitleIcon.setVisibility(View.VISIBLE);
                        viewHolder.offlineTitleIcon.setText(fileTypeIcon);
                    }

                }

            }

            if (documentList.get(position).getProperty("overallRating") != null) {

                // The rating is stored as text and parsed, e.g. "3.5" shows three and a half
                // stars. A missing rating resets the bar to 0 so a recycled row is cleared.
                viewHolder.rt_rating_kc.setRating(Float.parseFloat(documentList.get(position).getProperty("overallRating").toString()));

            }else{
                viewHolder.rt_rating_kc.setRating(0);
            }
        }
    }


    /**
     * Hides the progress bar and shows the status glyph. Every status other than "Success", "true"
     * (ignoring case) or the empty string counts as a failure. Example: "FAILED" gives the warning
     * glyph in download_failed color, while "TRUE" gives the done glyph in the header color.
     */
    private void setDownloadImage(String status) {
        viewHolder.progressbar.setVisibility(View.GONE);
        viewHolder.downloadimage.setVisibility(View.VISIBLE);
        if (!status.equalsIgnoreCase("Success") && !status.equalsIgnoreCase("true") && !status.equalsIgnoreCase("")) {
            viewHolder.downloadimage.setText(activity.getResources().getString(R.string.ICON_WARNING));
            viewHolder.downloadimage.setTextColor(activity.getResources().getColor(R.color.download_failed));
        } else {
            viewHolder.downloadimage.setText(activity.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
            viewHolder.downloadimage.setTextColor(activity.getResources().getColor(R.color.expListGroupHdrColor));
        }
    }

    /**
     * The argument is stored as the hide flag, so passing true sets the details view to GONE on
     * the next bind; notifyDataSetChanged makes every visible row rebind through getView.
     */
    public void updateShowMetadata(boolean updateShowMetadata) {
        hideMetaData = updateShowMetadata;
        this.notifyDataSetChanged();
    }


    /**
     * Passing true hides the summary on rebind, in the same way as updateShowMetadata.
     */
    public void updateShowSummary(boolean updateShowSummary) {
        hideSummary = updateShowSummary;
        this.notifyDataSetChanged();
    }

    /**
     * Ids are positions (see getItemId), so an item's id follows its position rather than the
     * document itself.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
