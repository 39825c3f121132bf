/*
 * Shows the comments of one comment type for the record held by the
 * GlobalAttachmentsCommentsActivity singleton, and lets the user add, edit or delete them, sending
 * every change through GlobalAttachmentsAndCommentsSave right away. onCreateView reads the shared
 * GlobalAttachmentAndCommentsDomain from the activity, copies the comments of the current type
 * into filteredCommentsList and binds that list to the adapter. Each change is written to three
 * places before saving: the domain's comment list, the KO item's EntityComment list and the
 * filtered list. Deletes go through deleteInfo, whose callback rebuilds the domain and the list
 * from the server's reply.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.GlobalAttachmentsAndCommentsSave;
import com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity;
import com.selvimex.channelconnect.adapters.GlobalCommentsAdapter;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalComment;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.common.EntityComment;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class GlobalCommentsFragment extends Fragment {
    /**
     * Only the comments whose type matches the activity's globalCommentType; the adapter shows
     * this list, and context-menu positions index into it.
     */
    public List<GlobalComment> filteredCommentsList;
    ListView list_view_global_comments;
    GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;
    TextView txt_send, txtErrorMessage;
    EditText edt_comment_send;
    GlobalCommentsAdapter globalCommentsAdapter;
    Dialog dialog;
    CheckBox isPublic;
    String json_attachment_comments = null;
    LinearLayout ll_comment_send;
    /**
     * Stays false unless the permission checks at the end of onCreateView allow it; when false,
     * the send row is hidden.
     */
    boolean isEditable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_global_comments, container, false);
        // Registers this fragment with the activity before anything else, so the activity can
        // reach it.
        GlobalAttachmentsCommentsActivity.getInstance().setGlobalCommentsFragment(this);
        initializeViews(view);
        filteredCommentsList = new ArrayList<>();
        // The domain must be read before setAdapterToListView, which filters its comments; if it
        // is null, no adapter is set.
        globalAttachmentAndCommentsDomain = GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain();
        setAdapterToListView();
        // The activity's shared save bar is hidden because this screen saves on every send, edit
        // or delete.
        GlobalAttachmentsCommentsActivity.getInstance().relativeLayoutSave.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        // Uses the localized label when one exists, and falls back to the plain "Comments" title
        // otherwise.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_COMMENTS)) != null) {
            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.LABEL_COMMENTS)));
        } else {
            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Comments");
        }

        // Edit and delete are offered only when the feature flag is on and the screen was opened
        // for a KO item; otherwise long-pressing a row shows no menu.
        if(AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(),"ENABLE_EDIT_DELETE_OPTIONS_FOR_GLOBAL_COMMENTS") && GlobalAttachmentsCommentsActivity.getInstance().isFromKO){
            registerForContextMenu(list_view_global_comments);
        }
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setText(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(com.selvimex.androidutils.R.string.arrow_left8));
        // The back arrow replaces this fragment with the attachments-and-comments result screen in
        // the same container.
        GlobalAttachmentsCommentsActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttachmentAndCommentsResultFragment fragment = new AttachmentAndCommentsResultFragment();
                NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_attachments_comments, getFragmentManager(), getFragmentManager().beginTransaction(), fragment);
            }
        });
        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String comment_text = edt_comment_send.getText().toString();
                    // Text that is blank after trimming, such as "   ", shows the required-field
                    // error instead of making a comment.
                    if (comment_text != null && !comment_text.trim().isEmpty()) {
                        GlobalComment globalComment = new GlobalComment();
                        globalComment.setComments(comment_text);
                        // The session user id is a string that is parsed to an integer; a
                        // non-numeric id throws, the catch below swallows it, and no comment is
                        // added or saved.
                        if (CommonUtilities.getInstance().getUserSessionInfo(GlobalAttachmentsCommentsActivity.getInstance()) != null && CommonUtilities.getInstance().getUserSessionInfo(GlobalAttachmentsCommentsActivity.getInstance()).getId() != null) {
                            globalComment.setCreatedBy(Integer.parseInt(CommonUtilities.getInstance().getUserSessionInfo(GlobalAttachmentsCommentsActivity.getInstance()).getId()));
                        }
                        globalComment.setCreatedByUser(CommonUtilities.getInstance().getUserSessionInfo(GlobalAttachmentsCommentsActivity.getInstance()).getName());
                        // The user's configured "DateTime" format is used when there is one, and
                        // the default format otherwise; the date is stored as formatted text.
                        SimpleDateFormat dateFormat = CommonUtilities.getInstance().getDateFormat(GlobalAttachmentsCommentsActivity.getInstance(), "DateTime");
                        if (dateFormat == null) {
                            dateFormat = CommonUtilities.getInstance().getDefaultDateFormat();
                        }
                        String current_date_time = dateFormat.format(new Date());
                        globalComment.setCreatedDate(current_date_time);
                        if (GlobalAttachmentsCommentsActivity.globalCommentType != null) {
                            globalComment.setCommentType(GlobalAttachmentsCommentsActivity.globalCommentType);
                        }
                        if(AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(),"ENABLE_EDIT_DELETE_OPTIONS_FOR_GLOBAL_COMMENTS") && GlobalAttachmentsCommentsActivity.getInstance().isFromKO)
                        {
                            if (isPublic.isChecked()) {
                            }
                        }

                        // The new comment is added to the shared domain list first, since saveInfo
                        // sends that domain.
                        GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments().add(globalComment);
                        Gson gson = new Gson();
                        // The JSON round trip copies the fields whose names match into a new
                        // EntityComment, so the KO item's list gets its own object of the type it
                        // holds.
                        String global_comment_json = gson.toJson(globalComment);
                        EntityComment entityComment = gson.fromJson(global_comment_json, EntityComment.class);
                        // A KO item with no comment list gets an empty one first, so the add below
                        // has a list to add to.
                        if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getKoItem().getComments() == null) {
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getKoItem().setComments(new ArrayList<EntityComment>());
                        }
                        GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getKoItem().getComments().add(entityComment);
                        // After an edit or delete, the domain's comment list is the same object as
                        // filteredCommentsList, so the add above has already put the comment in
                        // it; this reference check stops it from being added twice.
                        if (filteredCommentsList != GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getComments()) {
                            filteredCommentsList.add(globalComment);
                        }
                        // The adapter must be notified after the list changes, or the new row does
                        // not show.
                        globalCommentsAdapter.notifyDataSetChanged();
                        GlobalAttachmentsCommentsActivity.getInstance().setCommentsEdiText(edt_comment_send);
                        saveInfo();
                    } else {
                        if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.CMTS_IS_REQUIRED)) != null) {
                            txtErrorMessage.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.CMTS_IS_REQUIRED)));
                        } else {
                            txtErrorMessage.setText(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.locale_cmts_is_required));
                        }
                        txtErrorMessage.setVisibility(View.VISIBLE);
                        CommonUtilities.getInstance().hideSoftKeyboard(GlobalAttachmentsCommentsActivity.getInstance());
                    }
                } catch (Exception e) {
                    // Any failure while building or saving the comment is only printed, so the
                    // user gets no message and the text stays in the box.
                    e.printStackTrace();
                }
            }
        });

        // Whether new comments can be added depends on the entity: registrations, support cases
        // and claims each check their own edit privilege against the activity's status code, and
        // any other entity name is always editable.
        if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain()!=null){
            if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName()!=null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("ProductRegistration")){
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("REGISTRATION_EDIT","REGISTRATION_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);

            }else if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName()!=null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("ProductSupport")){
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("SUPPORT_EDIT","SUPPORT_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);

            }else if(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName()!=null && GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getEntityName().equalsIgnoreCase("Claim")){
                isEditable = GlobalAttachmentsCommentsActivity.getInstance().isEditable("WARRANTY_CLAIM_EDIT","WARRANTY_CLAIM_EDIT_STATUS", GlobalAttachmentsCommentsActivity.getInstance().statusCode);

            }else {
                isEditable = true;
            }
        }
        else {
            // With no domain, comments can be added only for a KO item when the KO
            // attachments-and-comments feature is on.
            if(GlobalAttachmentsCommentsActivity.getInstance().isFromKO){
                if(AccessControlManager.getInstance().isFeatureIncluded(GlobalAttachmentsCommentsActivity.getInstance(),"ENABLE_GLOBAL_ATTCHMENTS_COMMENTS_FOR_KO")){
                    isEditable = true;
                }
            }
        }
        if(!isEditable){
            ll_comment_send.setVisibility(View.GONE);
        }
        isPublic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                } else {

                }
            }
        });
        displayLocalLabels();

        // Only onTextChanged does anything: the required-field error is hidden as soon as the box
        // holds non-blank text.
        edt_comment_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null && !charSequence.toString().trim().isEmpty()) {
                    txtErrorMessage.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu after super leaves this screen with no options menu items.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    /**
     * The send button keeps its layout text unless a localized save label exists; the public
     * checkbox label always goes through getLocaleString with its fallback.
     */
    public void displayLocalLabels() {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.Label_Save)) != null) {
            txt_send.setText(LocalizationHelper.getInstance().getLabelDisplayValue(GlobalAttachmentsCommentsActivity.getInstance().getResources().getString(R.string.Label_Save)));
        }
        isPublic.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_is_public), getString(R.string.label_is_public)));
    }

    /**
     * Rebuilds the adapter from scratch, so callers must reset filteredCommentsList first or old
     * rows stay; deleteInfo does this before calling it.
     */
    private void setAdapterToListView() {
        if (globalAttachmentAndCommentsDomain != null) {
            // Comments with a null type are never shown. The type match ignores case, so
            // "Internal" and "internal" match.
            for (int i = 0; i < globalAttachmentAndCommentsDomain.getComments().size(); i++) {
                if (globalAttachmentAndCommentsDomain.getComments().get(i).getCommentType() != null) {
                    if (globalAttachmentAndCommentsDomain.getComments().get(i).getCommentType().equalsIgnoreCase(GlobalAttachmentsCommentsActivity.getInstance().globalCommentType)) {
                        filteredCommentsList.add(globalAttachmentAndCommentsDomain.getComments().get(i));
                    }
                }
            }
            // The adapter holds a reference to filteredCommentsList, so changes to that list show
            // after notifyDataSetChanged; replacing the list needs a new adapter.
            globalCommentsAdapter = new GlobalCommentsAdapter(GlobalAttachmentsCommentsActivity.getInstance(), filteredCommentsList);
            list_view_global_comments.setAdapter(globalCommentsAdapter);
        }
    }

    /**
     * All views are looked up from the inflated layout and must exist there; onCreateView uses
     * them right after this call.
     */
    private void initializeViews(View view) {
        list_view_global_comments = (ListView) view.findViewById(R.id.list_view_global_comments);
        txt_send = (TextView) view.findViewById(R.id.txt_send);
        edt_comment_send = (EditText) view.findViewById(R.id.edt_comment_send);
        ll_comment_send = (LinearLayout) view.findViewById(R.id.ll_comment_send);
        isPublic = (CheckBox) view.findViewById(R.id.isPublic);
        txtErrorMessage = (TextView) view.findViewById(R.id.txtErrorMessage);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the items the host activity added, so this screen shows no menu.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }


    /**
     * KO items are sent with an IS_KO flag in a Bundle; other records use the overload without
     * one. No listener is passed, so nothing here reacts to the result.
     */
    public void saveInfo() {
        GlobalAttachmentsAndCommentsSave globalAttachmentsAndCommentsSave = new GlobalAttachmentsAndCommentsSave(GlobalAttachmentsCommentsActivity.getInstance());
        if (GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_KO", true);
            globalAttachmentsAndCommentsSave.saveAttachmentsAndComments(globalAttachmentAndCommentsDomain, bundle);
        } else {
            globalAttachmentsAndCommentsSave.saveAttachmentsAndComments(globalAttachmentAndCommentsDomain);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only rows of the comments list get a menu, and only when the user may change that
        // comment; the item ids 1 and 2 are what onContextItemSelected switches on.
        if(v.getId()==R.id.list_view_global_comments) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            if(isEditOptionRequired(filteredCommentsList.get(info.position))) {
                menu.add(Menu.NONE, 1, 1, LocalizationHelper.getInstance().getLocaleString(getString(R.string.edit), getString(R.string.Label_Edit)));
                menu.add(Menu.NONE, 2, 2, LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_delete), getString(R.string.label_delete)));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        boolean flag = false;
        // The permission is checked again here, so ids 1 and 2 do nothing for a comment the user
        // may not change.
        if(isEditOptionRequired(filteredCommentsList.get(info.position))) {

            switch (item.getItemId()) {
                case 1:
                    // Perform the edit methods
                    if (filteredCommentsList.get(info.position) != null) {
                        showEditCommentDialog(info.position);
                        flag = true;
                    }
                    break;
                case 2:
                    // Perform the delete methods
                    if (filteredCommentsList.get(info.position) != null) {
                        // A deleted comment is only marked with the "delete" action and stays in
                        // the list; deleteInfo sends the marked list.
                        filteredCommentsList.get(info.position).setAction("delete");
                        // The domain's comment list becomes the filtered list object itself, so
                        // from here on the two lists are one and hold only comments of the current
                        // type.
                        GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setComments(filteredCommentsList);

                        try {
                            Gson gson = new Gson();
                            // The KO item's comments are rebuilt from the same list as
                            // EntityComment objects, so they carry the delete mark too. If this
                            // conversion throws, the error is only printed and the delete still
                            // goes ahead.
                            List<EntityComment> attachmentsDomainList = (List<EntityComment>) gson.fromJson(gson.toJson(filteredCommentsList), new TypeToken<List<EntityComment>>() {
                            }.getType());
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getKoItem().setComments(attachmentsDomainList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        deleteInfo();
                    }
                    // Returns true for a delete even when the row is null, so the system does not
                    // pass the selection on to other handlers.
                    flag = true;
                    break;
            }
        }
        return flag;
    }

    private boolean isEditOptionRequired(GlobalComment globalComment){
        boolean flag = false;
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(GlobalAttachmentsCommentsActivity.getInstance());
        // A user whose business entity type code is "company" may edit or delete any comment.
        if (userSessionInfo != null && userSessionInfo.getBusinessEntity()!=null && userSessionInfo.getBusinessEntity().getTypeCode()!=null && userSessionInfo.getBusinessEntity().getTypeCode().equalsIgnoreCase("company"))
        {
            flag = true;
        } else{
            // Other users may change only their own comments: a createdBy of 42 becomes "42" and
            // must equal the session id "42", ignoring case.
            if(globalComment!=null && globalComment.getCreatedBy()!=null && globalComment.getCreatedBy().toString().equalsIgnoreCase(userSessionInfo.getId()))
            {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Sends the domain with the delete marks. Only the KO branch passes asyncTaskListener, so the
     * refresh in OnTaskCompleted runs only for KO items.
     */
    private void deleteInfo() {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null) {
                    // Only a meta status of "SUCCESS", in any case, counts as success; any other
                    // reply goes to the activity's failure handler, and a null reply is ignored.
                    if (result.getMeta() != null && result.getMeta().getStatus() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String msg_delete_success = getString(R.string.msg_delete_success);
                        // The localized success message is used when present, otherwise the string
                        // resource.
                        if (LocalizationHelper.getInstance().getMessageDisplayValue(getString(R.string.locale_msg_delete_success)) != null) {
                            msg_delete_success = LocalizationHelper.getInstance().getMessageDisplayValue(getString(R.string.locale_msg_delete_success));
                        }
                        CommonUtilities.getInstance().showDialog(GlobalAttachmentsCommentsActivity.getInstance(), getString(R.string.msg_delete_success), LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_INFO), getString(R.string.COMMON_LABEL_INFO_TXT)), msg_delete_success, LocalizationHelper.getInstance().getLocaleString(getString(R.string.COMMON_LABEL_OK), getString(R.string.COMMON_LABEL_OK_TEXT)));

                        // The list is refreshed only when the reply has at least one item; the
                        // first item is the updated record.
                        if (result.getItems() != null && result.getItems().size() > 0) {
                            try {
                                // The items are turned into a JSONArray only to get the JSON text
                                // of the first object; a JSONException skips the refresh.
                                JSONArray jsonArray = new JSONArray(new Gson().toJson(result.getItems()));
                                String json_data = jsonArray.getJSONObject(0).toString();
                                KnowledgeItem knowledgeItem = null;
                                if (GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {
                                    // For KO items, the activity's domain is replaced by a new
                                    // KCGlobalAttachmentAndComment parsed from that JSON; until
                                    // this fragment's field is re-read, it still points at the old
                                    // domain.
                                    GlobalAttachmentsCommentsActivity.getInstance().setGlobalAttachmentAndCommentsDomain((GlobalAttachmentAndCommentsDomain) new Gson().fromJson(json_data, KCGlobalAttachmentAndComment.class));
                                    knowledgeItem = new Gson().fromJson(new Gson().toJson(result.getItems().get(0)), KnowledgeItem.class);
                                    if (knowledgeItem != null) {
                                        if (knowledgeItem.getComments() != null) {
                                            String comments_json = new Gson().toJson(knowledgeItem.getComments());
                                            // The item's comments are turned into GlobalComment
                                            // objects by a JSON round trip so both domains hold
                                            // the type the adapter shows.
                                            List<GlobalComment> commentsList = (List<GlobalComment>) new Gson().fromJson(comments_json, new TypeToken<List<GlobalComment>>() {
                                            }.getType());
                                            if (commentsList != null) {
                                                // The fragment's field and the activity's domain may
                                                // be different objects here, so both are set.
                                                globalAttachmentAndCommentsDomain.setComments(commentsList);
                                            }
                                            GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setComments(commentsList);
                                        }
                                        if (knowledgeItem.getAttachments() != null)
                                            GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setAttachments(knowledgeItem.getAttachments());
                                        // The parsed KnowledgeItem becomes the domain's KO item,
                                        // so later edits add to the server's copy of the comment
                                        // list.
                                        GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setKoItem(knowledgeItem);
                                    }
                                } else {
                                    // Same steps as the KO branch, but the activity's existing
                                    // domain is updated in place and not replaced.
                                    knowledgeItem = new Gson().fromJson(new Gson().toJson(result.getItems().get(0)), KnowledgeItem.class);
                                    if (knowledgeItem != null) {
                                        if (knowledgeItem.getComments() != null) {
                                            String comments_json = new Gson().toJson(knowledgeItem.getComments());
                                            List<GlobalComment> commentsList = (List<GlobalComment>) new Gson().fromJson(comments_json, new TypeToken<List<GlobalComment>>() {
                                            }.getType());
                                            if (commentsList != null) {
                                                globalAttachmentAndCommentsDomain.setComments(commentsList);
                                            }
                                            GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setComments(commentsList);
                                        }
                                        if (knowledgeItem.getAttachments() != null)
                                            GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setAttachments(knowledgeItem.getAttachments());
                                        GlobalAttachmentsCommentsActivity.getInstance().globalAttachmentAndCommentsDomain.setKoItem(knowledgeItem);
                                    }
                                }
                                // The field is re-read and the filtered list replaced before
                                // rebuilding, so the deleted comment's row goes away and the
                                // context menu indexes the new list.
                                globalAttachmentAndCommentsDomain = GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain();
                                filteredCommentsList = new ArrayList<>();
                                setAdapterToListView();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        GlobalAttachmentsCommentsActivity.getInstance().handleServiceFailure(result.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };
        GlobalAttachmentsAndCommentsSave globalAttachmentsAndCommentsSave = new GlobalAttachmentsAndCommentsSave(GlobalAttachmentsCommentsActivity.getInstance());
        if (GlobalAttachmentsCommentsActivity.getInstance().isFromKO) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_KO", true);
            globalAttachmentsAndCommentsSave.saveAttachmentsAndComments(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain(), bundle, asyncTaskListener);
        } else {
            globalAttachmentsAndCommentsSave.saveAttachmentsAndComments(GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when leaving the screen, as long as the activity instance still
        // exists.
        if (GlobalAttachmentsCommentsActivity.getInstance() != null)
            CommonUtilities.getInstance().hideSoftKeyboard(GlobalAttachmentsCommentsActivity.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.print("check for rotation");
    }

    /**
     * Opens a dialog filled with the comment at this position in filteredCommentsList; position
     * must still be valid when save is tapped.
     */
    private void showEditCommentDialog(final int position) {
        try {
            dialog = new Dialog(GlobalAttachmentsCommentsActivity.getInstance());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.global_comment_edit_dialog);
            setLayoutParamsToDialog(dialog);

            final EditText commentsEditText = dialog.findViewById(R.id.commentsEditText);
            TextView saveButton = dialog.findViewById(R.id.btn_save);
            // The save label uses the localized value, falling back to the plain save string.
            saveButton.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.Label_Save), getActivity().getString(R.string.STRING_SAVE)));
            if (filteredCommentsList.get(position).getComments() != null) {
                commentsEditText.setText(filteredCommentsList.get(position).getComments());
            }

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is replaced and the comment is marked with the "edit" action; as
                    // with delete, the domain's comment list becomes the filtered list object.
                    if (filteredCommentsList.get(position) != null && commentsEditText.getText() != null) {
                        filteredCommentsList.get(position).setComments(commentsEditText.getText().toString());
                        filteredCommentsList.get(position).setAction("edit");
                        if (GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain() != null) {
                            GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().setComments(filteredCommentsList);

                            try {
                                Gson gson = new Gson();
                                // The KO item's comments are rebuilt from the edited list as
                                // EntityComment objects; a null result leaves the KO list
                                // unchanged.
                                List<EntityComment> attachmentsDomainList = (List<EntityComment>) gson.fromJson(gson.toJson(filteredCommentsList), new TypeToken<List<EntityComment>>() {
                                }.getType());
                                if (attachmentsDomainList != null) {
                                    GlobalAttachmentsCommentsActivity.getInstance().getGlobalAttachmentAndCommentsDomain().getKoItem().setComments(attachmentsDomainList);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dialog closes and the list refreshes only when the domain
                            // exists; otherwise the dialog stays open.
                            dialog.dismiss();
                            globalCommentsAdapter.notifyDataSetChanged();
                        }

                    }
                    // saveInfo runs on every tap of save, even when the checks above skip the
                    // update.
                    saveInfo();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLayoutParamsToDialog(Dialog dialog) {
        DisplayMetrics displayMetrics = GlobalAttachmentsCommentsActivity.getInstance().getResources().getDisplayMetrics();
        // The width is six sevenths of the screen, using integer math: 1080 px gives 1080 * 6 / 7
        // = 925 px.
        int dialogWindowWidth = displayMetrics.widthPixels * 6 / 7;
        // set height for the dialog
        int dialogWindowHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        // The layout must be set after setContentView, since the dialog's window is used to size
        // it.
        dialog.getWindow().setLayout(dialogWindowWidth, dialogWindowHeight);
    }
}
