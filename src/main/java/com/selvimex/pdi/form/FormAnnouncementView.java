/*
 * Builds a form widget that shows a label above a vertical list of clickable text links, one per
 * entry in the field's JSON value, when the field's item type is "Announcement". Tapping a link
 * opens a FormAnnouncementDialog keyed by that entry's master_Id. The class also carries an
 * attachment flow: showPhotoPicker launches a chooser with request code 0, onActivityResult sends
 * picked or captured files either through the image annotation editor or to AttachmentManager
 * fetching, getImageAndUpload copies the fetched bytes to a local file, and onUploadCompleted
 * stores the uploaded file and rebuilds the hosting screen. State is shared through static fields
 * here and static maps in FormFragment (imgViewAttach, imagesLayout, docTextViews,
 * validationLabels). Each full constructor overwrites that static state for every instance.
 */
package com.selvimex.pdi.form;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.Constants;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.attachments.AttachmentDetails;
import com.selvimex.androidutils.attachments.AttachmentListener;
import com.selvimex.androidutils.attachments.AttachmentManager;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.common.AttachmentUploadListener;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.common.LocalizationHelper;
import com.selvimex.common.MizeUtil;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.MZUploadFile;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.FormNestedFieldGroupActivity;
import com.selvimex.pdi.activity.FormTableViewActivity;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.ExpandableListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FormAnnouncementView extends FormWidget implements AttachmentUploadListener, View.OnClickListener {

    /**
     * Static, so each full constructor replaces the list for all instances; every instance's
     * _index points into whichever list was stored last.
     */
    public static List<Field> _fieldData;
    public static String currIndex;
    /**
     * Static form reference, overwritten by each full constructor.
     */
    public static Form mForm;
    public static HashMap<String, HashMap<Integer, LinearLayout>> sectionImagesLayout = new HashMap<>();
    public static boolean isHidden = false;
    /**
     * Set to true by showPhotoPicker and by the showAttachment listener just before another
     * activity is opened; this class only ever sets it to true.
     */
    public static boolean isCameraSelected = false;
    public TextView _label;
    public FileAttachment attachment;
    public int indexAttach = 0;
    public String[] fileName = new String[6];
    /**
     * Self reference, set by both full constructors.
     */
    public FormAnnouncementView view;
    /**
     * Position in _fieldData of the field whose alias matches the constructor's alias; it stays 0
     * when no alias matches.
     */
    public int _index;
    public int fieldId;
    /**
     * Holds one link TextView per announcement entry; it is added to _layout below the label.
     */
    public LinearLayout _linkLinearLayout;
    protected AppCompatActivity _activity;
    protected Map<String, String> _appMesagesMap;
    protected Switch _checkboxCanSkipRule;
    protected TextView checkTextCanSkipRule;
    protected MZUploadFile[] uploadResponse;
    private String property;
    private int _groupIndex;
    private int _childIndex;
    /**
     * Static even though it is assigned through this, so the inspection status of the most
     * recently built instance is the one every instance sees.
     */
    private static String _inspectionStatus;

    /**
     * Incremented once per onUploadCompleted call, whether or not the upload succeeded, and reset
     * to 0 at the start of each request-code-0 result; compared with clipDataCount to decide when
     * a multi-file pick is finished.
     */
    int countAttachment = 0;
    /**
     * Number of items in the picked ClipData; onUploadCompleted refreshes the screen only when
     * countAttachment reaches this value.
     */
    int clipDataCount = 0;

    /**
     * True once a picked clip item goes to AttachmentManager instead of the editor; it selects the
     * multi-pick refresh path in onUploadCompleted.
     */
    boolean isMultipleAttachmentSelected = false;

    /**
     * Set when a fetched clip item reports a size of 50 or more; the selection loop checks it
     * after starting each item's fetch and stops when it is set.
     */
    boolean isLimitReached = false;

    private String loggerTag = getClass().getName();

    private String UPLOAD = "upload", DOWNLOAD = "download";

    /**
     * Static generated file name of the last successful upload; a response that repeats it skips
     * the local file copy, so the same file is written once.
     */
    private static String previous_url = "";

    /**
     * When true, createAttachViewLayout hides the attachment icon, so document-type fields show no
     * pick button.
     */
    private boolean isTypeDocument = false;

    private static String imageFileName = "";

    /**
     * Static flag set to true at the start of every onActivityResult call; this class never clears
     * it.
     */
    public static boolean isOnActivityResultCalled = false;

    /**
     * Ensures the 25-attachment limit dialog appears at most once per multi-file selection.
     */
    boolean isMaxCountErrorShown = false;

    private static final String TAG = FormAnnouncementView.class.getSimpleName();

    /**
     * Kept in a field so the close and save listeners inside showAddNotesDialog can cancel the
     * same dialog.
     */
    Dialog dialogAddNotes = null;

    /**
     * Lightweight constructor that stores only the activity and passes an empty property; it
     * builds no layout and leaves _index and _fieldData as they were. The context must be an
     * AppCompatActivity, otherwise the cast throws ClassCastException.
     */
    public FormAnnouncementView(Context context) {
        super(context, "");
        _activity = (AppCompatActivity) context;
    }

    /**
     * Locates the field by alias, stores the shared form state, records the current section and
     * builds the layout. _fieldData and _index must be assigned before createLayout, because
     * createLayout reads them.
     */
    public FormAnnouncementView(Form form, List<Field> fieldData,
                                Context context, String property, int fieldID, String alias,
                                Map<String, String> appMessagesMap, String fieldWidth,
                                String inspStatus, int groupIndex, int childIndex) {
        super(context, property);
        view = this;
        this._appMesagesMap = appMessagesMap;
        this._inspectionStatus = inspStatus;
        this.property = property;
        // The loop does not break and compares case-insensitively, so with duplicate aliases the
        // last match wins; "Notes" and "NOTES" count as the same alias.
        for (int i = 0; i < fieldData.size(); i++) {
            if (alias.equalsIgnoreCase(fieldData.get(i).getAlias())) {
                _index = i;
            }
        }
        _fieldData = fieldData;
        _activity = (AppCompatActivity) context;
        mForm = form;
        this._groupIndex = groupIndex;
        this._childIndex = childIndex;
        this.fieldId = fieldID;
        // Section key is "group_child"; groupIndex 2 and childIndex 0 give "2_0".
        MainActivity.current_section = _groupIndex+"_"+_childIndex;
        createLayout(fieldWidth);
    }

    /**
     * Same setup as the other full constructor, but also records isTypeDocument before
     * createLayout runs, so layout code that reads the flag sees the value passed in.
     */
    public FormAnnouncementView(Form form, List<Field> fieldData,
                                Context context, String property, int fieldID, String alias,
                                Map<String, String> appMessagesMap, String fieldWidth,
                                String inspStatus, int groupIndex, int childIndex, boolean isTypeDocument) {
        super(context, property);
        view = this;
        this._appMesagesMap = appMessagesMap;
        this._inspectionStatus = inspStatus;
        this.property = property;
        // Last case-insensitive alias match wins; _index stays 0 if nothing matches.
        for (int i = 0; i < fieldData.size(); i++) {
            if (alias.equalsIgnoreCase(fieldData.get(i).getAlias())) {
                _index = i;
            }
        }
        _fieldData = fieldData;
        _activity = (AppCompatActivity) context;
        mForm = form;
        this._groupIndex = groupIndex;
        this._childIndex = childIndex;
        this.fieldId = fieldID;
        this.isTypeDocument = isTypeDocument;
        MainActivity.current_section = _groupIndex+"_"+_childIndex;
        createLayout(fieldWidth);
    }

    /**
     * The label is added before the link list, so it sits above the links in _layout. Only an item
     * type of "Announcement" (in any case) builds the link list; a null or different type goes
     * through hideAttachmentLayout instead.
     */
    public void createLayout(String fieldWidth) {
        createLabel();
        if(_fieldData.get(_index).getItemType() != null &&
                        _fieldData.get(_index).getItemType().equalsIgnoreCase("Announcement")){
            createAnnouncementViewLayout(_fieldData.get(_index));
        } else {
            hideAttachmentLayout();
        }
        _layout.addView(_label);
        _layout.addView(_linkLinearLayout );
    }

    /**
     * Parses the field value as a JSON array of objects, each with a numeric-string "master_Id"
     * and an "intl_Name". For example, [{"master_Id":"12","intl_Name":"Safety notice"}] yields one
     * blue link with view id 12 showing "Safety notice". The JSON object becomes the view's tag,
     * which onClick reads. Each link is also registered in FormFragment.docTextViews under its id,
     * so a duplicate id replaces the earlier entry. A null value produces an empty list.
     */
    private void createAnnouncementViewLayout(Field field) {
        _linkLinearLayout = new LinearLayout(_activity);
        _linkLinearLayout.setOrientation(LinearLayout.VERTICAL);
        try{
            if(field.getValue() != null){
                JSONArray jsonArray = new JSONArray(field.getValue());
                JSONObject jsonObject;
                // Any exception (malformed JSON, a missing key, or a non-numeric master_Id) is
                // caught below and printed; links already added stay in place and the rest are
                // skipped.
                for(int i =0; i< jsonArray.length(); i++){
                    jsonObject = jsonArray.getJSONObject(i);
                    TextView txtView = new TextView(_activity);
                    LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtView.setId(Integer.parseInt(jsonObject.getString("master_Id")));
                    txtView.setLayoutParams(textViewParam);
                    // The margins are set after the params object is attached, but it is the same
                    // object, so they still apply when the view is laid out.
                    textViewParam.setMargins(10, 5, 10, 5);
                    txtView.setPadding(10, 0, 0, 10);
                    txtView.setTextSize(16);
                    txtView.setTextColor(_activity.getResources().getColor(R.color.cc_blue));
                    txtView.setText(jsonObject.getString("intl_Name"));
                    txtView.setClickable(true);
                    txtView.setEnabled(true);
                    txtView.setTag(jsonObject);
                    _linkLinearLayout.addView(txtView);
                    FormFragment.docTextViews.put(Integer.parseInt(jsonObject.getString("master_Id")), txtView);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // Iterates over the whole shared docTextViews map, so links registered by other widgets
        // also get this instance as their click listener.
        for(TextView textView: FormFragment.docTextViews.values()){
            textView.setOnClickListener(this);
        }
    }

    /**
     * Passes notAlertDialog=true and the entry's master_Id to the dialog through its arguments
     * Bundle, then shows it in a fresh transaction tagged "dialog". If master_Id is missing, the
     * JSONException is printed and no dialog opens.
     */
    private void handleAnnouncementDetails(JSONObject data){
        try {
            FormAnnouncementDialog formAnnouncementDialog = new FormAnnouncementDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("notAlertDialog",true);
            bundle.putString("id", data.getString("master_Id"));
            formAnnouncementDialog.setArguments(bundle);
            formAnnouncementDialog.show(_activity.getSupportFragmentManager().beginTransaction(), "dialog");
            formAnnouncementDialog.setCancelable(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Evaluates a simple comparison against this widget's own field value; the left operand is
     * read but ignored. "!=" is tested first because a "!=" formula contains "=" but not "==". A
     * formula with neither operator returns false. For example, `status != 'Y'` gives the operand
     * "'Y'", which becomes Y, and the method returns true unless the field value is exactly "Y".
     */
    public boolean processFormula(String formula) {
        boolean display = false;
        if (formula.contains("!=")) {
            // nextToken("!=") switches the delimiter set to the characters '!' and '=' and returns
            // the left operand. The following nextToken() uses the same set, so the adjacent "!="
            // is skipped and the right side up to the next '!' or '=' is returned. If nothing
            // follows the operator, NoSuchElementException propagates.
            StringTokenizer st = new StringTokenizer(formula);
            st.nextToken("!=").trim();
            String second_operand = st.nextToken();
            second_operand = second_operand.trim();
            String _fieldValue = _fieldData.get(_index).getValue();
            // Only quoted Y or N, in single or double quotes and in any case, is unquoted and
            // uppercased; 'y' becomes Y. Any other operand keeps its quotes, so `a != "X"`
            // compares "\"X\"" with the value.
            if ((second_operand.equalsIgnoreCase("\"Y\"") || second_operand.equalsIgnoreCase("'Y'"))) {
                second_operand = "Y";
            }
            if (second_operand.equalsIgnoreCase("\"N\"") || second_operand.equalsIgnoreCase("'N'")) {
                second_operand = "N";
            }
            // equals is case-sensitive and false for a null field value, so a null value always
            // counts as different.
            if (!second_operand.equals(_fieldValue)) {
                display = true;
            } else {
                display = false;
            }
        } else if (formula.contains("==")) {
            // Same tokenizing as above with '=' as the only delimiter character; `flag == "N"`
            // yields the operand "N".
            StringTokenizer st = new StringTokenizer(formula);
            st.nextToken("==").trim();
            String second_operand = st.nextToken();
            second_operand = second_operand.trim();
            String _fieldValue = _fieldData.get(_index).getValue();
            if (second_operand.equalsIgnoreCase("\"Y\"") || second_operand.equalsIgnoreCase("'Y'")) {
                second_operand = "Y";
            }
            if (second_operand.equalsIgnoreCase("\"N\"") || second_operand.equalsIgnoreCase("'N'")) {
                second_operand = "N";
            }
            if (second_operand.equals(_fieldValue)) {
                display = true;
            } else {
                display = false;
            }
        }
        return display;
    }

    /**
     * Same evaluation as processFormula(String), but compares against the field at the given index
     * in _fieldData instead of this widget's own field.
     */
    public boolean processFormula(String formula, int index) {
        boolean display = false;
        if (formula.contains("!=")) {
            StringTokenizer st = new StringTokenizer(formula);
            st.nextToken("!=").trim();
            String second_operand = st.nextToken();
            second_operand = second_operand.trim();
            String _fieldValue = _fieldData.get(index).getValue();
            if ((second_operand.equalsIgnoreCase("\"Y\"") || second_operand.equalsIgnoreCase("'Y'"))) {
                second_operand = "Y";
            }
            if (second_operand.equalsIgnoreCase("\"N\"") || second_operand.equalsIgnoreCase("'N'")) {
                second_operand = "N";
            }
            // A null value at the given index never equals the operand, so "!=" returns true and
            // "==" returns false.
            if (!second_operand.equals(_fieldValue)) {
                display = true;
            } else {
                display = false;
            }
        } else if (formula.contains("==")) {
            StringTokenizer st = new StringTokenizer(formula);
            st.nextToken("==").trim();
            String second_operand = st.nextToken();
            second_operand = second_operand.trim();
            String _fieldValue = _fieldData.get(index).getValue();
            if (second_operand.equalsIgnoreCase("\"Y\"") || second_operand.equalsIgnoreCase("'Y'")) {
                second_operand = "Y";
            }
            if (second_operand.equalsIgnoreCase("\"N\"") || second_operand.equalsIgnoreCase("'N'")) {
                second_operand = "N";
            }
            if (second_operand.equals(_fieldValue)) {
                display = true;
            } else {
                display = false;
            }
        }
        return display;
    }

    /**
     * Hides the whole widget when its alias is listed in FormFragment.hideAttachmentField, then
     * removes the alias. The hide is therefore consumed once: a later widget with the same alias
     * stays visible unless the alias is added again. Concatenating with "" turns a null alias into
     * the string "null".
     */
    public void hideAttachmentLayout() {
        if (FormFragment.hideAttachmentField != null
                && FormFragment.hideAttachmentField.size() > 0
                && FormFragment.hideAttachmentField.contains(""
                + this._fieldData.get(_index).getAlias())) {
            _layout.setVisibility(View.GONE);
            FormFragment.hideAttachmentField.remove("" + this._fieldData.get(_index).getAlias());
        }
    }

    /**
     * Builds a right-aligned wrapper holding a new attachment icon, stored in
     * FormFragment.imgViewAttach under the field's alias; this replaces any earlier icon
     * registered for the same alias. The icon is hidden when form fields are disabled or the field
     * is a document type. Tapping it starts goToPickPhoto.
     */
    private LinearLayout createAttachViewLayout() {
        LinearLayout attachLayout = new LinearLayout(_activity);
        LinearLayout.LayoutParams attachParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        attachParams.weight = 0.001f;
        attachLayout.setLayoutParams(attachParams);
        attachLayout.setGravity(Gravity.RIGHT);

        FormFragment.imgViewAttach.put(this._fieldData.get(_index).getAlias(), new ImageView(_activity));
        FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setImageDrawable(
                _activity.getResources().getDrawable(R.drawable.icon_attachment));

        // These fixed 100x80 pixel params replace the wrap-content params set above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 80);
        if (!FormFragment.isFieldsEnabled(_activity)) {
            FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setVisibility(View.GONE);
        }
        params.setMargins(0, 10, 10, 0);
        FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setLayoutParams(params);

        FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goToPickPhoto();
            }
        });
        if (isTypeDocument) {
            FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setVisibility(View.GONE);
        }
        attachLayout.addView(FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()));

        return attachLayout;
    }

    /**
     * FormFragment.imgIndex must be set before showPhotoPicker runs, because the picker's 25-item
     * check and the later result handlers read the images layout at that index.
     */
    private void goToPickPhoto() {
        ExpandableListFragment.isEdited = true;
        FormFragment.imgIndex = _index;
        showPhotoPicker(_activity);
    }

    /**
     * Only an empty property hides the label; a null property leaves it visible with no text.
     */
    private void createLabel() {
        _label = new TextView(_activity);

        if (property != null && property.isEmpty()) {
            _label.setVisibility(View.GONE);
        }
        _label.setText(property);
        LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        labelParam.weight = 0.1f;
        _label.setLayoutParams(labelParam);
        _label.setPadding(10, 0, 0, 10);
        _label.setTextSize(16);
        _label.setTextColor(_activity.getResources().getColor(
                R.color.form_label_color));
    }

    /**
     * Registers a red, hidden, empty validation TextView in FormFragment.validationLabels under
     * the field's alias; other code fills in and shows it.
     */
    private void createErrorLabel() {
        FormFragment.validationLabels.put(this._fieldData.get(_index).getAlias(), new TextView(_activity));
        FormFragment.validationLabels.get(this._fieldData.get(_index).getAlias()).setText("");
        FormFragment.validationLabels.get(this._fieldData.get(_index).getAlias()).setPadding(10, 0, 0, 10);
        FormFragment.validationLabels.get(this._fieldData.get(_index).getAlias()).setTextColor(
                _activity.getResources().getColor(R.color.red));
        FormFragment.validationLabels.get(this._fieldData.get(_index).getAlias()).setTextSize(14);
        FormFragment.validationLabels.get(this._fieldData.get(_index).getAlias()).setVisibility(View.GONE);
    }

    // Checks whether the field already has at least one attachment
    private boolean isAttachmentCountAvailable() {
        boolean isCountAvail = false;
        // The _index bound guards against a shared list that is shorter than the one this instance
        // was built with. The loop skips null entries and stops at the first non-null one, so an
        // empty or all-null list returns false.
        for (int i = 0; _index < _fieldData.size()
                && i < _fieldData.get(_index).getAttachments().size(); i++) {
            if (_fieldData.get(_index).getAttachments().size() > 0
                    && _fieldData.get(_index).getAttachments().get(i) != null) {
                isCountAvail = true;
                break;
            }
        }
        return isCountAvail;
    }

    /**
     * Counts every callback, then, on success, parses the response as a JSON array of MZUploadFile
     * and uses only the first element. Its bytes are written to a local file named by the
     * generated name, and the hosting screen is refreshed. If the array is null or empty, or data
     * is null, nothing else happens. A failed upload shows the upload_attachment_failed dialog.
     * Any exception is printed.
     */
    @Override
    public void onUploadCompleted(byte[] data, String reponse,
                                  boolean isSUccess) {
        try {
            countAttachment++;
            if (isSUccess) {
                Gson gson = new Gson();

                MZUploadFile[] uploadedFileArr = gson.fromJson(reponse,
                        MZUploadFile[].class);
                MZUploadFile uploadedFile = null;

                if (uploadedFileArr != null && uploadedFileArr.length != 0
                        && data != null) {
                    uploadedFile = uploadedFileArr[0];

                    // Skips the copy when this generated name equals the previous one, so a
                    // repeated response does not rewrite the same file.
                    if (!previous_url.equals(uploadedFile
                            .getGeneratedFileName())) {

                        new BitmapManager(MainActivity.getInstance())
                                .copyInputStreamToFile(MainActivity.getInstance(),
                                        data, uploadedFile.getGeneratedFileName());

                    }

                    previous_url = uploadedFile.getGeneratedFileName();

                    if (isMultipleAttachmentSelected) {
                        // With three items picked, clipDataCount is 3 and the refresh runs only on
                        // the callback that brings countAttachment to 3.
                        if (clipDataCount == countAttachment) {
                            // On API 26 and later, a table-view host asks its pager adapter to
                            // rebuild the current page, and a nested-field-group host refreshes
                            // the current navigation fragment. Below API 26, the current fragment
                            // is refreshed if there is one.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (_activity != null && _activity instanceof FormTableViewActivity) {
                                    if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                                        ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                                    }
                                } else if (_activity instanceof FormNestedFieldGroupActivity) {
                                    NavigationHandler
                                            .getInstance()
                                            .refreshFragment(
                                                    _activity.getSupportFragmentManager(),
                                                    _activity.getSupportFragmentManager()
                                                            .beginTransaction(),
                                                    NavigationHandler.getInstance().getCurrentFragment());
                                }
                            } else {
                                if (NavigationHandler
                                        .getInstance()
                                        .getCurrentFragment() != null) {
                                    NavigationHandler
                                            .getInstance()
                                            .refreshFragment(
                                                    _activity.getSupportFragmentManager(),
                                                    _activity.getSupportFragmentManager()
                                                            .beginTransaction(),
                                                    NavigationHandler.getInstance().getCurrentFragment());
                                }
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (_activity != null && _activity instanceof FormTableViewActivity) {
                                if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                                    ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                                }
                            } else if (_activity instanceof FormNestedFieldGroupActivity) {
                                // For a single upload in a nested-field-group host, the activity
                                // restarts itself with the same extras and finishes the old
                                // instance, which rebuilds the screen.
                                Intent intent = new Intent(_activity, FormNestedFieldGroupActivity.class);
                                intent.putExtras(_activity.getIntent().getExtras());
                                _activity.startActivity(intent);
                                _activity.finish();
                            }
                        } else {
                            if (NavigationHandler
                                    .getInstance()
                                    .getCurrentFragment() != null) {
                                NavigationHandler
                                        .getInstance()
                                        .refreshFragment(
                                                _activity.getSupportFragmentManager(),
                                                _activity.getSupportFragmentManager()
                                                        .beginTransaction(),
                                                NavigationHandler.getInstance().getCurrentFragment());
                            }
                        }
                    }
                }
            } else {
                MizeUtil.showDialog(_activity,
                        MainActivity.getInstance().getResources()
                                .getString(R.string.upload_attachment_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an icon registered under this field's alias in FormFragment.imgViewAttach; if none
     * is registered, the lookup returns null and setImageBitmap throws.
     */
    public void setValue(Bitmap bitmap) {
        FormFragment.imgViewAttach.get(this._fieldData.get(_index).getAlias()).setImageBitmap(bitmap);
    }

    /**
     * Records the current activity and container id as the attachment container; when request code
     * 0 returns, onActivityResult passes the stored attachment values to setContainer_ID. If the
     * images layout for FormFragment.imgIndex already holds 25 or more children, a limit dialog
     * appears and no picker opens. With no layout yet, the chooser opens.
     */
    public void showPhotoPicker(AppCompatActivity activity) {
        isCameraSelected = true;
        InspectionSpecs.getInstance().setAttachmentContainerID(
                InspectionSpecs.getInstance().getActivityInstance(),
                InspectionSpecs.getInstance().getContainer_ID());
        try {
            if (FormFragment.imagesLayout.get(FormFragment.imgIndex) != null
                    && FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() >= 25) {
                CommonUtilities
                        .getInstance()
                        .showDialog(
                                _activity,
                                null,
                                _activity.getString(R.string.info),
                                _activity.getString(R.string.MAX_ATTACH_LIMIT_MSG)
                                        + " 25 "
                                        + _activity.getResources().getString(R.string.ATTACHMENTS),
                                _activity.getString(R.string.ok));
            } else {
                // Request code 0 is the code onActivityResult handles for picked files and camera
                // captures.
                activity.startActivityForResult(AttachmentManager.getInstance().getAttachmentChooserIntent(_activity),
                        0);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Each character is drawn uniformly from the 26 lowercase letters by a new Random; a size of 5
     * gives something like "qzkab", and a size of 0 or less gives "".
     */
    public String getRandomString(int sizeOfRandomString) {
        String ALLOWED_CHARACTERS = "abcdefghijklmnopqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sizeOfRandomString; ++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random
                    .nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }

    /**
     * Only wraps the path in a File object; nothing is created on disk.
     */
    private File createImageFile(String fileName) {
        return new File(fileName);
    }

    /**
     * Handles two request codes. Code 0 is the picker or camera result.
     * ACTIVITY_REQ_CODE_IMAGE_EDIT is the annotation editor's result. Fetched files that report a
     * size below 50 go to getImageAndUpload, and larger ones get a size warning.
     */
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            isOnActivityResultCalled = true;
            if (requestCode == 0) {
                // Resets the per-selection counters and flags so counts left from an earlier pick
                // cannot satisfy the refresh check in onUploadCompleted.
                clipDataCount = 0;
                countAttachment = 0;
                isMultipleAttachmentSelected = false;
                InspectionSpecs
                        .getInstance()
                        .setContainer_ID(
                                InspectionSpecs.getInstance().getAttachActivityInstance(),
                                InspectionSpecs.getInstance().getAttachContainerID());
                MainActivity.getInstance();
                // A cancelled picker leaves everything unchanged apart from the reset counters and
                // the restored container id.
                if (resultCode == MainActivity.RESULT_OK) {

                    // Decides whether image files go through the annotation editor or are fetched
                    // directly.
                    boolean isAnnotatorAvailable = AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_IMAGE_ANNOTATION");

                    // Checks sources in order: a returned Uri or ClipData from a picker, then the
                    // camera's photo file if it exists, then the video Uri.
                    if (data != null && data.getData() != null || data != null && data.getClipData() != null) {
                        // ClipData is preferred even when a single data Uri is also present.
                        if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                            isLimitReached = false;
                            isMaxCountErrorShown = false;
                            // Recording the item count lets onUploadCompleted refresh only after
                            // the last item's callback.
                            clipDataCount = data.getClipData().getItemCount();
                            for (int i = 0; i < data.getClipData()
                                    .getItemCount(); i++) {
                                // The extension is read from item 0 on every pass, which only
                                // matters when one item is picked, since the editor branch
                                // requires a count of 1; with several items, every item is fetched
                                // directly.
                                String extension = FileUtils.getFileExtension(MainActivity.getInstance(), data.getClipData().getItemAt(0).getUri());
                                // The annotation editor is offered only for a single picked item
                                // with an image extension (png, jpg, jpeg, gif or bmp, any case)
                                // when the image-annotation feature is included. Its result
                                // returns under request code ACTIVITY_REQ_CODE_IMAGE_EDIT.
                                if (data.getClipData().getItemCount() == 1 && extension != null && isAnnotatorAvailable && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {
                                    String inputImage = data.getClipData().getItemAt(0).getUri().toString();
                                    // createNewFile makes the file exist on disk before its
                                    // absolute path is given to the editor as the output location.
                                    File file = FileUtils.createImageFile(_activity);
                                    file.createNewFile();
                                    String outputImage = file.getAbsolutePath();
                                    EditImageActivity.start(_activity, inputImage, outputImage, Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
                                } else {
                                    isMultipleAttachmentSelected = true;
                                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data.getClipData().getItemAt(i).getUri(), new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            // The limit counts existing children plus callbacks
                                            // already received. For example, 23 children plus 1
                                            // callback gives 24, so the item is fetched. At
                                            // exactly 25, the limit dialog shows once. Above 25,
                                            // items are dropped without a message. If there is no
                                            // images layout for imgIndex, the item is ignored.
                                            if (FormFragment.imagesLayout.get(FormFragment.imgIndex) != null) {
                                                if (FormFragment.imagesLayout.get(FormFragment.imgIndex) != null && FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() + countAttachment < 25) {
                                                    if (attachmentDetails.getFileSize() < 50) {
                                                        getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
                                                    } else {
                                                        Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                                                        isLimitReached = true;
                                                    }
                                                } else {
                                                    if (!isMaxCountErrorShown && FormFragment.imagesLayout.get(FormFragment.imgIndex) != null && FormFragment.imagesLayout.get(FormFragment.imgIndex).getChildCount() + countAttachment == 25) {
                                                        isMaxCountErrorShown = true;
                                                        CommonUtilities.getInstance().showDialog(_activity, null, _activity.getString(R.string.REGISTRATION_INFO), _activity.getResources().getString(R.string.MAX_ATTACH_LIMIT_MSG) + " 25 " + _activity.getResources().getString(R.string.ATTACHMENTS), _activity.getString(R.string.REGISTRATION_OK));
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                if (isLimitReached) {
                                    break;
                                }
                            }
                        } else if (data != null && data.getData() != null) {
                            try {
                                String extension = FileUtils.getFileExtension(MainActivity.getInstance(), data.getData());
                                if (isAnnotatorAvailable && extension != null && (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("bmp"))) {
                                    String inputImage = data.getData().toString();
                                    File file = FileUtils.createImageFile(_activity);
                                    file.createNewFile();
                                    String outputImage = file.getAbsolutePath();
                                    EditImageActivity.start(_activity, inputImage, outputImage, Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
                                } else {
                                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), data, new AttachmentListener() {
                                        @Override
                                        public void onAttachmentFetchingStarted() {
                                        }

                                        @Override
                                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                                            if (attachmentDetails.getFileSize() < 50) {
                                                getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
                                            } else {
                                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if((new File(AttachmentManager.getInstance().getMakePhotoUri().getPath())).exists()){
                        try {
                            if(isAnnotatorAvailable){
                                EditImageActivity.start(_activity, AttachmentManager.getInstance().getMakePhotoUri().toString(), Uri.fromFile(FileUtils.createImageFile(MainActivity.getInstance())).toString(), Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT);
                            } else {
                                fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                            }
                        } catch (Exception e) {
                            fetchAttachment(AttachmentManager.getInstance().getMakePhotoUri());
                        }
                    } else if(AttachmentManager.getInstance().getMakeVideoUri() != null){
                        fetchAttachment(AttachmentManager.getInstance().getMakeVideoUri());
                    }
                }
            }
            // The request code passed to EditImageActivity.start above.
            // "extra_output" holds the path of the annotated image.
            if (requestCode == Constants.ACTIVITY_REQ_CODE_IMAGE_EDIT) {
                // This check does not depend on resultCode; it only needs the editor to have
                // returned the "extra_output" path, which is then fetched and size-checked like
                // any other attachment.
                if(data != null && data.getStringExtra("extra_output") != null){
                    AttachmentManager.getInstance().fetchAttachment(MainActivity.getInstance(), Uri.parse(data.getStringExtra("extra_output")), new AttachmentListener() {
                        @Override
                        public void onAttachmentFetchingStarted() {
                        }

                        @Override
                        public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                            if (attachmentDetails.getFileSize() < 50) {
                                getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
                            } else {
                                Utils.getInstance().showAttachmentSizeWarning(MainActivity.getInstance(), attachmentDetails.getFileSize());
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and OutOfMemoryError is caught, so a failed pick leaves the
            // form unchanged instead of crashing.
            System.out.println("exception in adding photo: " + e.getMessage());
        } catch (OutOfMemoryError er) {

        }
    }

    /**
     * Used for camera photos and videos; it applies the same below-50 size rule as the other fetch
     * callbacks, warning instead of uploading when the size is 50 or more.
     */
    private void fetchAttachment(Uri uri) {
        AttachmentManager.getInstance().fetchAttachment(_activity, uri, new AttachmentListener() {
            @Override
            public void onAttachmentFetchingStarted() {
            }

            @Override
            public void onAttachmentFetchingCompleted(AttachmentDetails attachmentDetails) {
                if (attachmentDetails.getFileSize() < 50) {
                    getImageAndUpload(attachmentDetails.getFile_path(), attachmentDetails);
                } else {
                    Utils.getInstance().showAttachmentSizeWarning(_activity, attachmentDetails.getFileSize());
                }
            }
        });
    }

    private void getImageAndUpload(String path, AttachmentDetails attachmentDetails) {
        // Copies the fetched bytes into a local file whose name FileUtils.getFileName derives from
        // the path, then queries connectivity through ConnectionManager.
        String fileName = FileUtils.getFileName(path);
        new BitmapManager(MainActivity.getInstance()).copyInputStreamToFile(MainActivity.getInstance(), attachmentDetails.getBytes(), fileName);

        ConnectionManager.getInstance().isInternetAvailable(
                _activity);
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees, with any other value giving 0, and
     * returns a rotated copy. For example, ORIENTATION_ROTATE_90 on a 4000x3000 bitmap gives a
     * 3000x4000 result. Any Throwable, such as an unreadable file or OutOfMemoryError, returns the
     * original bitmap.
     */
    private Bitmap getRotatedImg(String photoPath, Bitmap bitmap) {
        Bitmap bitmapRotated = bitmap;
        try {
            ExifInterface ef = new ExifInterface(photoPath);
            int orientation = ef.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            bitmapRotated = Bitmap.createBitmap(bitmapRotated, 0, 0,
                    bitmapRotated.getWidth(), bitmapRotated.getHeight(), matrix, true);
        } catch (Throwable err) {
            return bitmap;
        }
        return bitmapRotated;
    }

    // For showing the add Notes dialog.
    private void showAddNotesDialog(int index, FrameLayout temp_layout) {

        dialogAddNotes = new Dialog(_activity,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addNotesView = inflater.inflate(
                R.layout.insp_comments_for_attachment_layout, null);
        TextView crossImage = addNotesView
                .findViewById(R.id.text_cross_Image);
        TextView txtHeading = addNotesView
                .findViewById(R.id.txtheading);
        TextView txt_comments_for_attach_label = addNotesView
                .findViewById(R.id.txt_comments_for_attach_label);
        TextView txt_cmnts_save = addNotesView
                .findViewById(R.id.txt_cmnts_save);
        final LinearLayout ll_cmnts_attachment_actionbar = addNotesView
                .findViewById(R.id.ll_cmnts_attachment_actionbar);
        LinearLayout ll_save_comments_attach = addNotesView
                .findViewById(R.id.ll_save_comments_attach);
        final EditText edt_txt_comments_for_attach = addNotesView
                .findViewById(R.id.edt_txt_comments_for_attach);
        CXBranding.getInstance().setActionBarBackArrowColor(_activity, txtHeading);
        CXBranding.getInstance().setActionBarBackArrowColor(_activity, crossImage);
        CXBranding.getInstance().setActionBarColor(
                _activity, ll_cmnts_attachment_actionbar);

        // The attachment's position in the field's list is taken to be the frame's position among
        // the children of the images layout, so child order must match attachment order.
        int i = FormFragment.imagesLayout.get(index).indexOfChild(temp_layout);

        // The existing description is prefilled only when the attachments list is long enough to
        // hold that position and the description is non-null.
        if (_fieldData.get(index).getAttachments().size() > 0 && _fieldData.get(index).getAttachments().size() > i
                && _fieldData.get(index).getAttachments().get(i).getDescription() != null) {
            edt_txt_comments_for_attach.setText(_fieldData.get(index).getAttachments()
                    .get(i).getDescription());

        }

        crossImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogAddNotes.cancel();
            }
        });

        txt_cmnts_save.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // The position is looked up again at save time, because children may have been
                // added or removed while the dialog was open.
                int indexOfChild = FormFragment.imagesLayout.get(index).indexOfChild(temp_layout);
                if (edt_txt_comments_for_attach.getText() != null && _fieldData.get(index).getAttachments().size() > 0
                        && _fieldData.get(index).getAttachments().size() > indexOfChild) {
                    _fieldData.get(index).getAttachments()
                            .get(indexOfChild).setDescription(edt_txt_comments_for_attach.getText().toString());
                }

                // After saving, the screen is rebuilt the same way onUploadCompleted does for a
                // single upload, but only when a current navigation fragment exists; the dialog
                // closes either way.
                if (NavigationHandler
                        .getInstance()
                        .getCurrentFragment() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (_activity != null && _activity instanceof FormTableViewActivity) {
                            if (((FormTableViewActivity) _activity).formTableViewPagerAdapter != null) {
                                ((FormTableViewActivity) _activity).formTableViewPagerAdapter.getView(((FormTableViewActivity) _activity).formTableViewPagerAdapter.formFragmentHashMap.get(((FormTableViewActivity) _activity).tableViewPager.getCurrentItem()), ((FormTableViewActivity) _activity).tableViewPager.getCurrentItem());
                            }
                        } else if (_activity instanceof FormNestedFieldGroupActivity) {
                            Intent intent = new Intent(_activity, FormNestedFieldGroupActivity.class);
                            intent.putExtras(_activity.getIntent().getExtras());
                            _activity.startActivity(intent);
                            _activity.finish();
                        }
                    } else {
                        NavigationHandler.getInstance().refreshFragment(
                                _activity.getSupportFragmentManager(),
                                _activity.getSupportFragmentManager()
                                        .beginTransaction(),
                                NavigationHandler.getInstance().getCurrentFragment());
                    }
                }
                dialogAddNotes.cancel();
            }
        });

        crossImage.setTypeface(InspectionSpecs.getInstance().typeFace);

        dialogAddNotes.setContentView(addNotesView);
        dialogAddNotes.setCanceledOnTouchOutside(true);
        dialogAddNotes.setCancelable(true);
        dialogAddNotes.show();
    }

    /*
     * Confirmation dialog for deleting an attachment
     */
    @SuppressLint("NewApi")
    private void showDeleteDialog(int index, FrameLayout temp_layout) {
        // Button labels and the message prefer LocalizationHelper values and fall back to app
        // resources. The confirm message is used only if it is non-null and non-empty; otherwise
        // delete_image_msg is shown. The dialog cannot be cancelled by touch or back, so one of
        // the two buttons must be pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.getInstance()).create();
        String yes = _activity.getResources().getString(R.string.yes);
        String cancel = _activity.getResources().getString(R.string.cancel);
        alertDialog.setCancelable(false);
        if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES)) != null) {
            yes = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_YES));
        }
        if (LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel)) != null) {
            cancel = LocalizationHelper.getLabelDisplayValue(_activity.getResources().getString(R.string.Label_Cancel));
        }

        if (LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)) != null && !(LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)).equals(""))) {
            alertDialog.setMessage(LocalizationHelper.getMessageDisplayValue(MainActivity.getInstance().getResources().getString(R.string.Msg_confirm_delete)));
        } else {
            alertDialog.setMessage(MainActivity.getInstance().getResources().getString(R.string.delete_image_msg));
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /*
     * Opens the attachment at the given path in an image viewer.
     */
    private View.OnClickListener showAttachment(
            final String picPath) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    isCameraSelected = true;
                    if (picPath != null) {
                        Intent targeted = new Intent(
                                Intent.ACTION_VIEW);
                        File file = new File(picPath);
                        Uri apkURI = Uri.fromFile(file);
                        targeted.setDataAndType(apkURI, "image/*");
                        Intent intent = Intent.createChooser(targeted,
                                "Open File");
                        try {

                            if (intent.resolveActivity(_activity
                                    .getPackageManager()) != null) {
                                _activity.startActivity(intent);
                            } else {
                                System.out
                                        .println("in else of view intent");
                            }
                        } catch (Exception e) {

                            System.out
                                    .println("Problem in opening pdf...");
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /* Decodes the image at the given path into a Bitmap */
    private Bitmap getImage(String imagePath) {
        Bitmap bitmap = null;

        // Decoding options use a 32 * 1024 = 32768-byte temporary buffer.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[32 * 1024];

        File imageFile = new File(imagePath);
        FileInputStream inputStream = null;
        // The stream is opened only to confirm the file can be read; decodeFile reads from the
        // path itself. The method returns null when the file is missing or cannot be decoded, and
        // the stream is closed in finally.
        try {
            inputStream = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (inputStream != null) {
                bitmap = BitmapFactory.decodeFile(
                        imageFile.getAbsolutePath(), options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Title, message and button labels come from getLocaleString with a resource fallback. Yes
     * sets MainActivity.isDownloadOKWithCellular to true; No sets it to false and dismisses the
     * dialog.
     */
    private void showCellularNetworkDialog(final String url) {
        final AlertDialog alertDialog = new AlertDialog.Builder(_activity).create();
        LocalizationHelper localizationHelper = new LocalizationHelper();
        alertDialog.setTitle(localizationHelper.getLocaleString(_activity.getResources()
                        .getString(R.string.LOCALE_MESG_CELLULAR1),
                _activity.getResources().getString(R.string.MESG_CELLULAR1)));
        alertDialog
                .setMessage(localizationHelper.getLocaleString(_activity.getResources()
                                .getString(R.string.LOCALE_MESG_CELLULAR2),
                        _activity.getResources()
                                .getString(R.string.MESG_CELLULAR2)));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, localizationHelper.getLocaleString(_activity.getResources().getString(R.string.Label_YES), _activity
                .getResources().getString(R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.isDownloadOKWithCellular = true;
            }
        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, localizationHelper.getLocaleString(_activity.getResources().getString(R.string.Label_NO),
                _activity.getResources().getString(R.string.no)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.isDownloadOKWithCellular = false;
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void onClick(View view) {
        Log.d(TAG, "onClick " + view.getTag());
        handleAnnouncementDetails((JSONObject) view.getTag());
    }
}
