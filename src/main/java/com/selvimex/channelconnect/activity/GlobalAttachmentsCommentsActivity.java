/*
 * Hosts the attachment and comment screens. In onCreate, Intent extras choose the start screen: a
 * knowledge item's attachments and comments (IS_KO), a parts-catalog search (IS_PARTS_CATALOG), or
 * the attachment and comment search fragment. The constructor publishes the instance through a
 * static field, and getInstance() is how this class and GlobalAttachmentsAndCommentsSave reach the
 * shared domain object, comment input, comments fragment and attachment list held here. The
 * options-menu Save action passes the current domain to GlobalAttachmentsAndCommentsSave, whose
 * completion handler then updates this activity's domain and comments. In the KO path, attachments
 * are downloaded first, and the result fragment appears only when the download task reports
 * completion.
 */
package com.selvimex.channelconnect.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.asynctaskpost.GlobalAttachmentDownloadAsyncTaskPost;
import com.selvimex.channelconnect.fragment.AttachmentAndCommentsResultFragment;
import com.selvimex.channelconnect.fragment.AttachmentCommentsSearchFragment;
import com.selvimex.channelconnect.fragment.GlobalCommentsFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.attachmentandcomments.GlobalAttachmentAndCommentsDomain;
import com.selvimex.domain.attachmentandcomments.GlobalAttributes;
import com.selvimex.domain.attachmentandcomments.GlobalComment;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.common.EntityAttachment;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.domain.voc.VocSummary;
import com.selvimex.entityactivity.common.EntityActivityUtils;
import com.selvimex.entityactivity.fragments.EASearchResultFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state is public or reachable through getInstance(), so any code holding the static instance
 * can read and replace it.
 */
public class GlobalAttachmentsCommentsActivity extends AppCompatActivity {
    /**
     * Comment input registered through the setter; after a successful KO save, the save handler
     * clears it when it is non-null.
     */
    private EditText commentsEdiText;
    /**
     * Set in the constructor, so it points at the most recently constructed instance;
     * getInstance() returns null until one exists.
     */
    static GlobalAttachmentsCommentsActivity globalAttachmentsCommentsActivity;
    GlobalAttributes[] globalAttributes;
    /**
     * Domain being edited and saved. In the KO path it is set from the first
     * KCGlobalAttachmentAndComment, and the save handler updates it in place.
     */
    public GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain;
    /**
     * Byte arrays keyed by string; this class only exposes them through accessors.
     */
    public Map<String, byte[]> mMapImages = new HashMap<>();
    public RelativeLayout relativeLayoutSave;
    Typeface typeface;
    VocSummary vocSummary;
    public TextView text_actionbar_title;
    public TextView text_back_arrow_img;
    public String statusCode = null;
    /**
     * Becomes true only when onCreate sees IS_KO, and is reset to false when back navigation
     * finishes the activity. The save flow reads it to decide whether to send the IS_KO Bundle and
     * whether to refresh the comments.
     */
    public boolean isFromKO = false;
    /**
     * Typed copy of the domain's attachments, built by a JSON round trip in the KO path; otherwise
     * it stays empty unless set through the setter.
     */
    public List<EntityAttachment> mainAttachments = new ArrayList<>();
    public static String globalCommentType;
    /**
     * These are static, so they outlive the instance and are shared by every instance. onCreate
     * overwrites isFromShare on each launch but sets shareFilePath only when its extra is present,
     * so an earlier path can remain.
     */
    public static boolean isFromShare;
    public static Uri shareFilePath;
    /**
     * Publishing the instance here makes getInstance() usable before onCreate runs, although views
     * such as text_actionbar_title stay null until then.
     */
    public GlobalAttachmentsCommentsActivity(){
        globalAttachmentsCommentsActivity = this;
    }

    public EditText getCommentsEdiText() {
        return commentsEdiText;
    }

    public void setCommentsEdiText(EditText commentsEdiText) {
        this.commentsEdiText = commentsEdiText;
    }

    public GlobalCommentsFragment getGlobalCommentsFragment() {
        return globalCommentsFragment;
    }

    public void setGlobalCommentsFragment(GlobalCommentsFragment globalCommentsFragment) {
        this.globalCommentsFragment = globalCommentsFragment;
    }

    /**
     * Registered from outside; while it is null, the save handler skips the fragment refresh.
     */
    private GlobalCommentsFragment globalCommentsFragment;
    public static GlobalAttachmentsCommentsActivity getInstance(){
        return globalAttachmentsCommentsActivity;
    }
    List<GlobalComment> newCommentsObj;


    public List<GlobalComment> getNewCommentsObj() {
        return newCommentsObj;
    }

    public void setNewCommentsObj(List<GlobalComment> newCommentsObj) {
        this.newCommentsObj = newCommentsObj;
    }

    public GlobalAttributes[] getGlobalAttributes() {
        return globalAttributes;
    }

    public void setGlobalAttributes(GlobalAttributes[] globalAttributes) {
        this.globalAttributes = globalAttributes;
    }

    public List<EntityAttachment> getMainAttachments() {
        return mainAttachments;
    }

    public void setMainAttachments(List<EntityAttachment> mainAttachments) {
        this.mainAttachments = mainAttachments;
    }

    public Map<String, byte[]> getmMapImages() {
        return mMapImages;
    }

    public void setmMapImages(Map<String, byte[]> mMapImages) {
        this.mMapImages = mMapImages;
    }

    public GlobalAttachmentAndCommentsDomain getGlobalAttachmentAndCommentsDomain() {
        return globalAttachmentAndCommentsDomain;
    }

    public void setGlobalAttachmentAndCommentsDomain(GlobalAttachmentAndCommentsDomain globalAttachmentAndCommentsDomain) {
        this.globalAttachmentAndCommentsDomain = globalAttachmentAndCommentsDomain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        setContentView(R.layout.activity_global_attachments_comments);
        // A missing extra gives false, so a share flag from an earlier launch does not carry over.
        isFromShare = getIntent().getBooleanExtra("isFromShare", false);

        // The path arrives as a string and is parsed into a Uri.
        if(getIntent() != null && getIntent().getStringExtra("SHARE_FILE_PATH")!= null){
            shareFilePath = Uri.parse(getIntent().getStringExtra("SHARE_FILE_PATH"));
        }
        // Icon font for the back-arrow glyph; it is loaded through the static instance, which the
        // constructor has already set to this activity.
        typeface = Typeface.createFromAsset(GlobalAttachmentsCommentsActivity.getInstance().getAssets(), "fonts/ccmize.ttf");

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Builds a custom action bar with a title and a back-arrow TextView; the default home,
        // title and up displays are turned off above so only this view shows.
        View mCustomView = mInflater.inflate(R.layout.profile_actionbar_custom, null);
        text_actionbar_title = (TextView) mCustomView.findViewById(R.id.text_new_reg_actionbar_title);
        text_back_arrow_img = (TextView) mCustomView.findViewById(R.id.text_registration_cross2_Image);
        text_back_arrow_img.setText(R.string.arrow_left8);
        text_back_arrow_img.setTypeface(typeface);
        CXBranding.getInstance().setActionBarTitleColor(this, text_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, text_back_arrow_img);
        CXBranding.getInstance().setActionBarColor(this, mCustomView);
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);

        if(getIntent() != null){
            // KO path: the KNOWLEDGE_ITEM extra holds a JSON array of
            // KCGlobalAttachmentAndComment, and only its first element becomes the domain. If
            // KNOWLEDGE_ITEM is absent, no fragment is shown and no download starts.
            if(getIntent().getBooleanExtra("IS_KO", false)){
                isFromKO = true;
                if(getIntent().getStringExtra("KNOWLEDGE_ITEM") != null){

                    String kcResponseString = getIntent().getStringExtra("KNOWLEDGE_ITEM");

                    if(kcResponseString != null){
                        KCGlobalAttachmentAndComment[] kcGlobalAttachmentAndComments = new Gson().
                                fromJson(kcResponseString, KCGlobalAttachmentAndComment[].class);

                        if(kcGlobalAttachmentAndComments != null && kcGlobalAttachmentAndComments.length > 0){
                            setGlobalAttachmentAndCommentsDomain(kcGlobalAttachmentAndComments[0]);
                            // An optional KOITEM extra, also JSON, supplies the knowledge item for
                            // that domain; it is skipped when the array was empty, because then no
                            // domain was set.
                            if(getIntent().hasExtra("KOITEM") && getIntent().getStringExtra("KOITEM") != null){
                                KnowledgeItem knowledgeItem = new Gson().fromJson(getIntent().getStringExtra("KOITEM"), KnowledgeItem.class);

                                if(knowledgeItem != null){
                                    getGlobalAttachmentAndCommentsDomain().setKoItem(knowledgeItem);
                                }
                            }
                        }
                        // The title uses the localized label when one exists and otherwise falls
                        // back to fixed English text.
                        if(LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources().
                                getString(R.string.LABEL_ATTACHMENTS_COMMENTS))!= null){
                            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.
                                    setText(LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources().
                                            getString(R.string.LABEL_ATTACHMENTS_COMMENTS)));
                        }else{
                            GlobalAttachmentsCommentsActivity.getInstance().text_actionbar_title.setText("Attachments & Comments");
                        }

                        if(globalAttachmentAndCommentsDomain != null){
                            if(globalAttachmentAndCommentsDomain.getAttachments() != null){

                                Gson gson = new Gson();
                                // Converts the domain's attachments to List<EntityAttachment> by
                                // serializing them with Gson and parsing them back with a
                                // TypeToken for the generic list type.
                                mainAttachments = gson.fromJson(gson.toJson(
                                        getGlobalAttachmentAndCommentsDomain().getAttachments()), new TypeToken<List<EntityAttachment>>() {}.getType());
                            }
                        }

                        // Runs even when the array was empty or had no attachments; the result
                        // fragment appears only after the download task reports completion.
                        downloadAttachments();

                    }
                }
            }else if(getIntent().getBooleanExtra("IS_PARTS_CATALOG", false)){
                // Parts-catalog path: the title extra is used when present, and the shared
                // EntityActivityUtils filters and search criteria are cleared before the search
                // result fragment opens with all extras.
                if(getIntent().getStringExtra("title") != null){
                    text_actionbar_title.setText(getIntent().getStringExtra("title"));
                }
                EntityActivityUtils.getInstance().setSelctedFilters(null);
                EntityActivityUtils.getInstance().setSearchCriteria(null);
                GlobalAttachmentsCommentsActivity.getInstance().moveToFragment(new EASearchResultFragment(), getIntent().getExtras());

                // Only this path wires the back arrow; in the other paths this class sets no
                // handler on it.
                text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GlobalAttachmentsCommentsActivity.this.finish();
                    }
                });

            }else{
                // Default path: the search fragment receives every extra of the Intent.
                Bundle bundle = getIntent().getExtras();
                moveToFragment(new AttachmentCommentsSearchFragment(), bundle);
            }
            // Parsed after downloadAttachments has started; vocSummary is read only inside that
            // task's completion callback, when the result fragment is built.
            if(getIntent().hasExtra("voc_summary")){
                String vocSummary = getIntent().getStringExtra("voc_summary");
                if(vocSummary != null){
                    this.vocSummary = new Gson().fromJson(vocSummary, VocSummary.class);
                }
            }
        }
        else{
            // Without an Intent, the search fragment opens with no arguments.
            moveToFragment(new AttachmentCommentsSearchFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait is forced on each resume while the feature flag is on; otherwise the
        // orientation is left unchanged.
        if(AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Both overloads hand the fragment to NavigationHandler for the
     * content_frame_attachments_comments container with a new transaction. Any exception is
     * printed and swallowed, so a failed navigation leaves the current screen in place.
     */
    public void moveToFragment(Fragment fragment){
        try {
            NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTrans = this.getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(R.id.content_frame_attachments_comments, this.getSupportFragmentManager(), fragmentTrans, fragment);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, with the Bundle passed on to NavigationHandler for the fragment.
     */
    public void moveToFragment(Fragment fragment, Bundle bundle){
        try {
            NavigationHandler mNavigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmentTrans = this.getSupportFragmentManager().beginTransaction();
            mNavigationHandler.navigateToFragment(R.id.content_frame_attachments_comments, this.getSupportFragmentManager(), fragmentTrans, fragment, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // With one or no back-stack entries, the activity finishes and isFromKO is cleared.
        // finish() does not return early, so the IS_FROM_SO check below still runs.
        if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
            isFromKO = false;
            finish();
        }
        // When the launching extras set IS_FROM_SO, back always finishes the activity instead of
        // popping a fragment.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.getBoolean("IS_FROM_SO")){
            isFromKO = false;
            finish();
        }
        else {
            super.onBackPressed();
        }
    }
    private void setAppTheme(){
        CXBranding.getInstance().setAppTheme(this, R.style.BaseActionBarTheme);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The Save action is added unless the extras set IS_FROM_GLOBAL_ACTIVITY to true; an
        // Intent without extras also gets it.
        if(getIntent().getExtras() == null || (getIntent().getExtras() != null && !getIntent().getExtras().getBoolean("IS_FROM_GLOBAL_ACTIVITY"))){
            inflater.inflate(R.menu.global_attachments_comments_save, menu);
            // The action view is the custom layout from the menu resource; its label is replaced
            // by the localized value when one exists.
            final View menuItem = menu.findItem(R.id.attachments_comments_save).getActionView();
            TextView btnSave = (TextView) menuItem.findViewById(R.id.btn_save);
            if(LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources().getString(R.string.Label_Save))!= null) {
                btnSave.setText(LocalizationHelper.getInstance().getLabelDisplayValue(getInstance().getResources().getString(R.string.Label_Save)));
            }
            CXBranding.getInstance().setActionBarBackArrowColor(this, btnSave);
            relativeLayoutSave = (RelativeLayout)menuItem.findViewById(R.id.saveLayout);
            // Tapping the save layout calls saveInfo().
            relativeLayoutSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalAttachmentsCommentsActivity.this.saveInfo();
                }
            });
        }
        // Returns true even when nothing was inflated, so the menu is always displayed.
        return true;
    }
    public void saveInfo(){
        // The save object is bound to the static instance and uses its no-listener overloads, so
        // the response goes through its built-in dialogs and domain updates.
        GlobalAttachmentsAndCommentsSave saveAttachmentsAndComments = new GlobalAttachmentsAndCommentsSave(GlobalAttachmentsCommentsActivity.getInstance());

        // KO saves add a Bundle carrying IS_KO=true; the save handler's refresh choice still comes
        // from isFromKO, not from this Bundle.
        if(isFromKO){
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_KO", true);
            saveAttachmentsAndComments.saveAttachmentsAndComments(getGlobalAttachmentAndCommentsDomain(), bundle);
        }else{
            saveAttachmentsAndComments.saveAttachmentsAndComments(getGlobalAttachmentAndCommentsDomain());
        }
    }
    /**
     * Joins each app message's short description with a trailing newline and shows one Info dialog
     * on this activity; a null meta or no messages shows nothing.
     */
    public void handleServiceFailure(ResponseMeta meta){
        String msgStr = "";
        if(meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0){
            for(int i = 0; i < meta.getAppMessages().size(); i++){
                msgStr += meta.getAppMessages().get(i).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(this, null, "Info", msgStr, "Ok");
        }
    }
    /**
     * Returns false when any of the three codes is null; otherwise it returns
     * AccessControlManager's answer for the static instance.
     */
    public boolean isEditable(String modulePrivilegeCode, String consolePrivilegeCode, String permissionCode) {
        boolean isAccessAllowed = false;
        if(modulePrivilegeCode == null || consolePrivilegeCode == null || permissionCode == null){
            return isAccessAllowed;
        }
        // check the access control
        System.out.println("alex isAccessAllowed " + AccessControlManager.getInstance().isAccessAllowed(GlobalAttachmentsCommentsActivity.getInstance(),  modulePrivilegeCode,  consolePrivilegeCode,  permissionCode));
        // The access check already ran once above for the log line, so it is called twice per
        // request.
        boolean isAccessControlled = AccessControlManager.getInstance().isAccessAllowed(GlobalAttachmentsCommentsActivity.getInstance(),  modulePrivilegeCode,  consolePrivilegeCode,  permissionCode);
        if(isAccessControlled){
            isAccessAllowed = true;
        }
        return isAccessAllowed;
    }

    /**
     * Starts GlobalAttachmentDownloadAsyncTaskPost on MizeAsyncTask's shared thread pool with a
     * null second argument; only the completion callback does anything.
     */
    private void downloadAttachments(){
        AsyncTaskListener listener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int progess) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // The result fragment is shown whatever the response holds, including a null or
                // failed one, and it receives the vocSummary parsed in onCreate.
                GlobalAttachmentsCommentsActivity.this.moveToFragment(new AttachmentAndCommentsResultFragment(vocSummary));
            }
        };
        new GlobalAttachmentDownloadAsyncTaskPost(GlobalAttachmentsCommentsActivity.getInstance(), null, listener).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }
}
