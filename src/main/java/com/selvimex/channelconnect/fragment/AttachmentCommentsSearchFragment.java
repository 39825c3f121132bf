/*
 * Builds a small form in code and acts as the listener passed to the task that fetches the record.
 * search() sends the trimmed entity name and id. The completion callback decodes the first
 * returned item and stores it, with its attachments, on the shared activity before it switches to
 * the result overview. That order matters, because the overview reads this activity state while it
 * builds its view.
 */
package com.selvimex.channelconnect.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.channelconnect.asynctaskpost.AttachmentAndCommentsTask;
import com.selvimex.channelconnect.asynctaskpost.AttachmentAndCommentsTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;

/**
 * Finds a record's attachments and comments by entity name and id (arguments entityName and
 * entityId fill the fields; with both given the search runs at once). The found record becomes
 * the screen's domain and the result overview opens.
 */
public class AttachmentCommentsSearchFragment extends Fragment implements AttachmentAndCommentsTaskListener {

    /**
     * Both fields are created in onCreateView and read by search(), so search() can only run once
     * the view exists.
     */
    private EditText entityName, entityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        entityName = new EditText(getActivity());
        entityName.setHint("Entity");
        entityId = new EditText(getActivity());
        entityId.setHint("Id");
        Button search = new Button(getActivity());
        search.setText("Search");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        form.addView(entityName);
        form.addView(entityId);
        form.addView(search);
        // getString with "" as default fills a field with empty text when its argument is missing.
        // The automatic search checks the same keys without a default, so it runs only when both
        // are present, and search()'s own blank check still stops empty values.
        Bundle args = getArguments();
        if (args != null) {
            entityName.setText(args.getString("entityName", ""));
            entityId.setText(args.getString("entityId", ""));
            if (args.getString("entityName") != null && args.getString("entityId") != null) {
                search();
            }
        }
        return form;
    }

    private void search() {
        // If either field is blank after trimming, for example "  ", no request is sent and
        // nothing is shown.
        if (entityName.getText().toString().trim().isEmpty() || entityId.getText().toString().trim().isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("entityName", entityName.getText().toString().trim());
        bundle.putString("entityId", entityId.getText().toString().trim());
        // The values are sent trimmed, so " 42 " goes out as "42". The task gets the shared
        // activity from getInstance, not this fragment's getActivity().
        new AttachmentAndCommentsTask(this).getAttachmentAndComments(GlobalAttachmentsCommentsActivity.getInstance(), bundle);
    }

    /**
     * The start and progress callbacks are empty, so no progress is shown from this screen.
     */
    @Override
    public void onAttachmentAndCommentsTaskStarted() {
    }

    @Override
    public void onAttachmentAndCommentsTaskProgress(int progress) {
    }

    @Override
    public void onAttachmentAndCommentsTaskCompleted(MizeResponse mizeResponse) {
        GlobalAttachmentsCommentsActivity activity = GlobalAttachmentsCommentsActivity.getInstance();
        // Success needs the status "SUCCESS" in any letter case and at least one item. Only the
        // first item is used, even when several come back.
        if (mizeResponse != null && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())
                && mizeResponse.getItems() != null && !mizeResponse.getItems().isEmpty()) {
            Gson gson = new Gson();
            // The item arrives as a generic object, so Gson writes it back to JSON and parses it
            // again to get a typed domain object.
            GlobalAttachmentAndCommentsDomain domain = gson.fromJson(gson.toJson(mizeResponse.getItems().get(0)), GlobalAttachmentAndCommentsDomain.class);
            activity.setGlobalAttachmentAndCommentsDomain(domain);
            // The main attachments are replaced only when the domain has an attachment list;
            // otherwise the activity keeps the list it already held.
            if (domain != null && domain.getAttachments() != null) {
                activity.setMainAttachments(domain.getAttachments());
            }
            activity.moveToFragment(new AttachmentAndCommentsResultFragment());
        } else if (mizeResponse != null && mizeResponse.getMeta().getAppMessages() != null && !mizeResponse.getMeta().getAppMessages().isEmpty()) {
            Toast.makeText(activity, mizeResponse.getMeta().getAppMessages().get(0).getShortDesc(), Toast.LENGTH_LONG).show();
        }
    }
}
