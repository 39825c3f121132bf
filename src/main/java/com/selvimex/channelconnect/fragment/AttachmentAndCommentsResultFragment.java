/*
 * Builds a plain list screen for the record held by the shared attachments-and-comments activity
 * and sends each tap either to the comments screen or to a viewer for the attachment's file URL.
 * All data is read once in onCreateView, so the activity's domain and main attachments must be set
 * before this fragment is shown. Later changes to them appear only when the view is built again.
 */
package com.selvimex.channelconnect.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalComment;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.voc.VocSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview of a record's attachments and comments. The first rows open the internal and the
 * external comments (setting the screen's comment type), the following rows are the
 * attachments, each opening its file.
 */
public class AttachmentAndCommentsResultFragment extends Fragment {

    /**
     * The order matters: a position below the array length is an index into this array, so
     * "Internal" is row 0, "External" is row 1, and attachment rows start at position 2.
     */
    static final String[] COMMENT_TYPES = {"Internal", "External"};

    private VocSummary vocSummary;

    public AttachmentAndCommentsResultFragment() {
    }

    /**
     * Keeps the summary only for getVocSummary; the list built in onCreateView does not use it.
     */
    public AttachmentAndCommentsResultFragment(VocSummary vocSummary) {
        this.vocSummary = vocSummary;
    }

    public VocSummary getVocSummary() {
        return vocSummary;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final GlobalAttachmentsCommentsActivity activity = GlobalAttachmentsCommentsActivity.getInstance();
        GlobalAttachmentAndCommentsDomain domain = activity.getGlobalAttachmentAndCommentsDomain();
        List<String> rows = new ArrayList<>();
        // Comments are counted per type with a case-insensitive match, so a comment typed
        // "internal" counts under "Internal". A null domain, a null comment list or null comments
        // give a count of 0, and the row still appears, for example "External comments (0)".
        for (String type : COMMENT_TYPES) {
            int count = 0;
            if (domain != null && domain.getComments() != null) {
                for (GlobalComment comment : domain.getComments()) {
                    if (comment != null && type.equalsIgnoreCase(comment.getCommentType())) {
                        count++;
                    }
                }
            }
            rows.add(type + " comments (" + count + ")");
        }
        // A null attachment list becomes an empty one, so the row loop and the lookup on click use
        // the same list. With no attachments only the two comment rows show.
        final List<EntityAttachment> attachments = activity.getMainAttachments() != null
                ? activity.getMainAttachments() : new ArrayList<EntityAttachment>();
        for (EntityAttachment attachment : attachments) {
            rows.add(attachment.getName());
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < COMMENT_TYPES.length) {
                    // The chosen type goes into a static field on the activity rather than into
                    // fragment arguments. It is set before the comments screen is created.
                    GlobalAttachmentsCommentsActivity.globalCommentType = COMMENT_TYPES[position];
                    activity.moveToFragment(new GlobalCommentsFragment());
                } else {
                    // Example: with two attachments, position 3 gives index 3 - 2 = 1, the second
                    // attachment, because the two comment rows come first.
                    EntityAttachment attachment = attachments.get(position - COMMENT_TYPES.length);
                    // Both the display name and the stored file name are percent-encoded, so
                    // spaces or '&' in them don't break the query string.
                    String url = CommonUtilities.getInstance().getBaseURL(activity) + "/attachment/file?fileName="
                            + Uri.encode(attachment.getName()) + "&generatedFileName=" + Uri.encode(attachment.getUrl());
                    // A failure to start a viewer, such as no app handling the URL, is only
                    // printed, so the tap then has no visible effect.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return listView;
    }
}
