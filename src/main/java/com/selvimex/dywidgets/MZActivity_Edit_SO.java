/*
 * Edit screen built in code from metadata. onCreate collects the domain JSON, section groups,
 * template and errors, then buildContent lays out the header icons, a hidden section index and a
 * scrolling form. updateUI then fills the form section by section through one
 * MZDynamicViewContainer. performButtonClick routes taps to save, edit, the row screen or the
 * product tree picker, and onActivityResult dispatches the results by request code. The row screen
 * borrows MZDataController's section groups and domain, so launchSubChild saves them and both
 * result paths restore them.
 */
package com.selvimex.dywidgets;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.GalleryUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.TermsConditionsDialogFrgment;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.CollectionAdapter;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.domain.stockitem.StockItem;
import com.selvimex.domain.stockitem.StockMovement;
import com.selvimex.domain.stockitem.StockTransaction;
import com.selvimex.uimodel.MZMetaField;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;
import com.selvimex.uimodel.MZMetaSummary;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Metadata-driven edit screen. Subclasses put SB_NAME, MODE and domObjJSonString in place before
 * onCreate. The meta comes from the META_JSON extra (section groups from MZDataController win when
 * set; they serve the one screen opened after them), the template from TEMPLATE_JSON_OBJ and field
 * errors from ERR_MAP. Every section is
 * rendered in one scrolling form; the left-nav icons open and close the section index.
 */
public class MZActivity_Edit_SO extends MZBaseDyActivity {
    /**
     * onActivityResult tells results apart by these codes. If two requests shared a value, the
     * result would go to whichever branch is checked first.
     */
    public static final int TREE_VIEW_REQUEST_CODE = 1202;
    public static final int ATTACHMENT_REQUEST_CODE = 1203;
    public static final int SUB_CHILD_REQUEST_CODE = 1204;
    /**
     * These are the closed and opened states of the section-index toggle. showSectionIndex keeps
     * exactly one of them visible.
     */
    public TextView txt_left_nav_icon, txt_left_nav_icon_opened;
    /**
     * Parsed in onCreate from MZDataController's service-order domain, or from this screen's
     * domain when that is null. launchSubChild passes its code and status on to the row screen.
     */
    public ServiceEntity serviceOrder;
    public StockItem stockItem;
    public StockMovement stockMovement;
    public StockTransaction stockTransaction;
    /**
     * These groups are drawn by updateUI and walked by isValidData. A null list draws nothing and
     * produces no validation errors.
     */
    public List<MZMetaSectionGroup> sectionGrpArr;
    /**
     * isValidData replaces this map on every call. Its keys are field map keys.
     */
    public Map<String, AppMessage> curErrMsgMap = new HashMap<>();
    private Gson gson;
    private LinearLayout formLayout;
    private LinearLayout sectionIndexLayout;
    private ScrollView formScroll;
    /** Repeatable data's array key while its row screen is open, and the controller state it replaced. */
    private String subChildKey, prevSectionGroups, prevDomObj;
    /** Index of the section group last picked in the section index (extra CUR_SEL_IND). */
    private int curSelectedItem;

    public int getCurSelectedItem() {
        return curSelectedItem;
    }

    public Gson getGson() {
        // Gson is created once, on first use. The collection adapter is registered for Collection
        // and all its subtypes, so every list parsed here goes through it.
        if (gson == null) {
            gson = new GsonBuilder().registerTypeHierarchyAdapter(Collection.class, new CollectionAdapter()).create();
        }
        return gson;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // An intent without extras is treated as an empty Bundle, so each lookup below falls back
        // to its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // The default of 0 makes updateUI scroll to the first section group.
        curSelectedItem = extras.getInt("CUR_SEL_IND", 0);
        // The order of sources is: a value already set by a subclass, then the DOMAIN_OBJECT
        // extra, then the controller's domain string.
        if (domObjJSonString == null) {
            domObjJSonString = extras.getString("DOMAIN_OBJECT", MZDataController.getInstance().getDomObjJSonString());
        }
        // Falls back to an empty JSON object so the parsing and redraws below always have a
        // document.
        if (domObjJSonString == null) {
            domObjJSonString = "{}";
        }
        try {
            if (extras.getString("META_JSON") != null) {
                // The string is trimmed so leading whitespace cannot hide an opening bracket.
                String meta = extras.getString("META_JSON").trim();
                // the sign-up screen gets the section groups alone (LoginFragment.launchSignUp)
                summaryMetaObj = getGson().fromJson(meta.startsWith("[") ? "{\"sectionGroups\":" + meta + "}" : meta, MZMetaSummary.class);
            }
            // The groups are cleared right after reading, even when null and before any parsing. A
            // parse failure below therefore still leaves the controller empty.
            String groups = MZDataController.getInstance().getSectionGroupArr();
            MZDataController.getInstance().setSectionGroupArr(null);
            if (groups != null) {
                // The anonymous TypeToken subclass keeps the List's element type, so Gson builds
                // MZMetaSectionGroup objects rather than maps.
                sectionGrpArr = getGson().fromJson(groups, new TypeToken<List<MZMetaSectionGroup>>() {
                }.getType());
            } else if (summaryMetaObj != null) {
                sectionGrpArr = summaryMetaObj.getSectionGroups();
            }
            if (extras.getString("TEMPLATE_JSON_OBJ") != null) {
                templateJSONObject = new JSONObject(extras.getString("TEMPLATE_JSON_OBJ"));
            }
            if (extras.getString("ERR_MAP") != null) {
                // The TypeToken makes each value of the map parse as an AppMessage.
                setErrorMsgMap((Map<String, AppMessage>) getGson().fromJson(extras.getString("ERR_MAP"),
                        new TypeToken<HashMap<String, AppMessage>>() {
                        }.getType()));
            }
            // A service-order domain held by the controller takes precedence over this screen's
            // own domain.
            String soDomain = MZDataController.getInstance().getServiceOrderDomain();
            serviceOrder = getGson().fromJson(soDomain != null ? soDomain : domObjJSonString, ServiceEntity.class);
        } catch (Exception e) {
            // A failure anywhere in the block is only printed. Values set before it are kept, the
            // rest stay null, and the screen is still built.
            e.printStackTrace();
        }
        // This runs after the fallbacks above, so the controller receives a non-null domain
        // string.
        MZDataController.getInstance().setCurrentDomain(domObjJSonString);
        // the action bar holds the screen's menu (Save, Submit, ...); the theme comes before the content
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme2);
        // The layout must exist before updateUI runs, because updateUI returns early while
        // formLayout is null.
        buildContent();
        updateUI();
    }

    private void buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        txt_left_nav_icon = new TextView(this);
        // The icons are text characters, so their size and colour follow the TextView's text
        // settings.
        txt_left_nav_icon.setText("\u2630");
        txt_left_nav_icon_opened = new TextView(this);
        txt_left_nav_icon_opened.setText("\u2715");
        txt_left_nav_icon_opened.setVisibility(View.GONE);
        // Converts 12 dp to pixels, truncated, so density 2.0 gives 24 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        txt_left_nav_icon.setPadding(pad, pad, pad, pad);
        txt_left_nav_icon_opened.setPadding(pad, pad, pad, pad);
        // the title, in the action bar: the caller's, the label of the home module it was opened from, or the block's
        // localized label (none known: the app's)
        String title = getIntent().getStringExtra("TITLE") != null ? getIntent().getStringExtra("TITLE") : getIntent().getStringExtra(Constants.KEY_ITEM_NAME);
        title = title != null ? title : Utils.getInstance().getSBName(this, SB_NAME);
        // An empty title leaves the activity's current title in place.
        if (!title.isEmpty()) {
            setTitle(title);
        }
        header.addView(txt_left_nav_icon);
        header.addView(txt_left_nav_icon_opened);
        root.addView(header);
        sectionIndexLayout = new LinearLayout(this);
        sectionIndexLayout.setOrientation(LinearLayout.VERTICAL);
        // The index stays hidden until the closed icon is tapped.
        sectionIndexLayout.setVisibility(View.GONE);
        root.addView(sectionIndexLayout);
        formScroll = new ScrollView(this);
        formLayout = new LinearLayout(this);
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formScroll.addView(formLayout);
        // Height 0 with weight 1 gives the form all the space left under the header and index, so
        // the form scrolls instead of pushing them off screen.
        root.addView(formScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        txt_left_nav_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionIndex(true);
            }
        });
        txt_left_nav_icon_opened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionIndex(false);
            }
        });
    }

    private void showSectionIndex(boolean show) {
        // The index shares one state with the opened icon, and the closed icon takes the opposite
        // state, so both icons are never visible together.
        sectionIndexLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        txt_left_nav_icon.setVisibility(show ? View.GONE : View.VISIBLE);
        txt_left_nav_icon_opened.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Renders every section of sectionGrpArr against the current domain.
     */
    @Override
    public void updateUI() {
        // Returns early until buildContent has run, so any earlier call is ignored.
        if (formLayout == null) {
            return;
        }
        // Both layouts are emptied so every call redraws from scratch and the index entries stay
        // in step with the group headings.
        formLayout.removeAllViews();
        sectionIndexLayout.removeAllViews();
        // Obtained from the current domain string on every draw, and shared by every section
        // through the single container below.
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        MZDynamicViewContainer container = new MZDynamicViewContainer(this, domUtils, null);
        for (int sg = 0; sectionGrpArr != null && sg < sectionGrpArr.size(); sg++) {
            MZMetaSectionGroup group = sectionGrpArr.get(sg);
            final TextView groupTitle = new TextView(this);
            // A group without a label or intl text gets an empty heading and an empty index entry.
            groupTitle.setText(group.getLabel() != null && group.getLabel().getIntl() != null ? MZDomainUtils.getDispValue(group.getLabel().getIntl(), 0) : "");
            groupTitle.setTextSize(18);
            formLayout.addView(groupTitle);
            TextView indexEntry = new TextView(this);
            indexEntry.setText(groupTitle.getText());
            indexEntry.setPadding(24, 16, 24, 16);
            // Copied into a final local so each index entry scrolls to its own group.
            final int groupIndex = sg;
            indexEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    curSelectedItem = groupIndex;
                    showSectionIndex(false);
                    // The heading's top is measured within formLayout, the scroll view's only
                    // child, so it serves directly as the scroll offset.
                    formScroll.smoothScrollTo(0, groupTitle.getTop());
                }
            });
            // Only the previously picked group is restored. The scroll is posted because getTop
            // returns 0 until layout has run.
            if (sg == curSelectedItem) {
                formScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        formScroll.scrollTo(0, groupTitle.getTop());
                    }
                });
            }
            sectionIndexLayout.addView(indexEntry);
            for (int sec = 0; group.getSections() != null && sec < group.getSections().size(); sec++) {
                MZMetaSection section = group.getSections().get(sec);
                // These fields are set again before addFields for each section, so after the loop
                // they hold the last section's values.
                curSecGrpIndex = sg;
                curSecIndex = sec;
                currentSectionAttrs = section.getAttrs();
                // The third argument is (sg + 1) * 1000 + sec * 100. For example, group 0, section
                // 2 gives 1200, and group 1, section 0 gives 2000. The values stay distinct as
                // long as no group has more than ten sections.
                container.addFields(formLayout, section.getFieldList(), (sg + 1) * 1000 + sec * 100, section.getAttrs());
            }
        }
    }

    @Override
    public void updateAndReloadUI(String SBName, MZMetaSummary summaryMeta, int MODE) {
        SB_NAME = SBName;
        summaryMetaObj = summaryMeta;
        // A null summary keeps the current section groups, so only SB_NAME and MODE change before
        // the redraw.
        if (summaryMeta != null) {
            sectionGrpArr = summaryMeta.getSectionGroups();
        }
        this.MODE = MODE;
        updateUI();
    }

    @Override
    public void refreshOnlyUI(String SBName, MZMetaSummary summaryMeta, int MODE) {
        // Unlike updateAndReloadUI, this keeps the current meta and section groups; only the name
        // and mode change before the redraw.
        SB_NAME = SBName;
        this.MODE = MODE;
        updateUI();
    }

    /**
     * A button tagged (R.id.mzbtn_parent_layout) "save" saves, "edit" switches to edit. The
     * repeatable data's add or row (R.id.mzbtn "launch_child_activity") opens the row screen, a
     * tree field's icon (R.id.mzbtn PRODUCT_TREE) the product tree picker.
     */
    public void performButtonClick(View view) {
        // Only views tagged with an MZMetaField are handled; all others are ignored.
        if (view == null || !(view.getTag() instanceof MZMetaField)) {
            return;
        }
        // String.valueOf turns a missing tag into the text "null", so untagged views fail both
        // comparisons without a null check.
        if ("launch_child_activity".equalsIgnoreCase(String.valueOf(view.getTag(R.id.mzbtn)))) {
            // The item_icon tag carries the row position. Any tag that is not an Integer opens a
            // new row.
            launchSubChild((MZMetaField) view.getTag(), view.getTag(R.id.item_icon));
            return;
        }
        if (Constants.PRODUCT_TREE.equalsIgnoreCase(String.valueOf(view.getTag(R.id.mzbtn)))) {
            Intent intent = new Intent(this, ProductTreeViewActivity.class);
            intent.putExtra("conditionalDisplayTreeValue", MZDomainUtils.getValueFrmAttrs("conditionalDisplayTreeValue", ((MZMetaField) view.getTag()).getAttrs()));
            startActivityForResult(intent, TREE_VIEW_REQUEST_CODE);
            return;
        }
        Object tag = view.getTag(R.id.mzbtn_parent_layout);
        // Saving runs only after isValidData passes. When validation fails, the form is redrawn
        // with the errors and nothing is saved.
        if (tag instanceof String && ((String) tag).equalsIgnoreCase("save")) {
            if (isValidData()) {
                performSave(view);
            }
        } else if (tag instanceof String && ((String) tag).equalsIgnoreCase("edit")) {
            performEdit(view);
        }
    }

    /**
     * Opens MZSubChildEditActivity on the row at position (a new row when none) with the
     * meta-json of sub_child_meta.json; both travel through MZDataController.
     */
    private void launchSubChild(MZMetaField field, Object position) {
        try {
            subChildKey = MZDomainUtils.getValueFrmAttrs("repeatMapModalKey", field.getAttrs());
            // Reads the current rows of the repeatable data from this screen's domain.
            JSONArray rows = MZDomainUtils.getInstance(domObjJSonString).getJSArrayValue(subChildKey);
            // A position of -1 stands for a new row.
            int pos = position instanceof Integer ? (Integer) position : -1;
            // Expects the asset to have the shape hits.hits[0]._source.meta-json. A missing key
            // throws, and the row screen is not opened.
            JSONObject meta = new JSONObject(CommonUtilities.getInstance().getJsonFromLoaddedAssets(this, "sub_child_meta.json"))
                    .getJSONObject("hits").getJSONArray("hits").getJSONObject(0).getJSONObject("_source").getJSONObject("meta-json");
            // The previous values are saved before they are overwritten, so both result paths can
            // restore the controller.
            prevSectionGroups = MZDataController.getInstance().getSectionGroupArr();
            prevDomObj = MZDataController.getInstance().getDomObjJSonString();
            MZDataController.getInstance().setSectionGroupArr(meta.getJSONArray("sectionGroups").toString());
            // A negative position, or a missing array, starts the row screen on an empty object. A
            // position past the array's end throws, and the screen is not opened.
            MZDataController.getInstance().setDomObjJSonString(pos >= 0 && rows != null ? rows.getJSONObject(pos).toString() : "{}");
            Intent intent = new Intent(this, MZSubChildEditActivity.class);
            intent.putExtra("sb_name", SB_NAME);
            intent.putExtra("MODE", MODE);
            intent.putExtra("REC_ID", serviceOrder != null ? serviceOrder.getEntityCode() : null);
            intent.putExtra("STATUS_CODE", serviceOrder != null ? serviceOrder.getEntityStatus() : null);
            // The position is sent even when it is -1. onSubChildResult reads the position from
            // the returned intent, not from this field.
            intent.putExtra("SELECTED_POSITION", pos);
            intent.putExtra("TITLE", MZDynamicView.getLabelText(field));
            // The controller is filled before the launch, so it already holds the row's meta and
            // domain when the row screen starts.
            startActivityForResult(intent, SUB_CHILD_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure is only printed, and the row screen is not opened.
            e.printStackTrace();
        }
    }

    /**
     * The row screen's "product" goes into the array at its SELECTED_POSITION, or is appended.
     */
    private void onSubChildResult(Intent data) {
        // The controller's earlier state is restored first, before any parsing step that could
        // fail.
        MZDataController.getInstance().setSectionGroupArr(prevSectionGroups);
        MZDataController.getInstance().setDomObjJSonString(prevDomObj);
        try {
            JSONArray rows = MZDomainUtils.getInstance(domObjJSonString).getJSArrayValue(subChildKey);
            // With no array yet, the returned row starts a new one.
            rows = rows != null ? rows : new JSONArray();
            JSONObject row = new JSONObject(data.getStringExtra("product"));
            if (data.hasExtra("SELECTED_POSITION")) {
                // JSONArray.put(index, value) replaces the entry at that index, or pads with nulls
                // when the index is past the end. For example, with two rows, index 3 adds one
                // null and then the row.
                rows.put(data.getIntExtra("SELECTED_POSITION", 0), row);
            } else {
                // Without a SELECTED_POSITION, the row is appended at the end.
                rows.put(row);
            }
            // The updated array is written back into the domain JSON under the same key, with the
            // template passed along.
            domObjJSonString = domUtils.setValueAndRetUpdateJSONArray(subChildKey, rows.toString(), new JSONObject(domObjJSonString), templateJSONObject).toString();
            MZDataController.getInstance().setCurrentDomain(domObjJSonString);
            // This is set only after the domain update succeeds; an exception above leaves the
            // flag unchanged.
            isDataChangeDetected = true;
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields with required=Y must have a domain value; each empty one gets an error entry under
     * its key and the form is redrawn with the errors.
     */
    public boolean isValidData() {
        // A new map is built on every call, so an error from an earlier check is gone once its
        // field is filled.
        curErrMsgMap = new HashMap<>();
        domUtils = MZDomainUtils.getInstance(domObjJSonString);
        for (int sg = 0; sectionGrpArr != null && sg < sectionGrpArr.size(); sg++) {
            List<MZMetaSection> sections = sectionGrpArr.get(sg).getSections();
            for (int sec = 0; sections != null && sec < sections.size(); sec++) {
                MZMetaField[] fields = sections.get(sec).getFieldList();
                for (int i = 0; fields != null && i < fields.length; i++) {
                    String required = MZDomainUtils.getValueFrmAttrs("required", fields[i].getAttrs());
                    String key = MZDynamicView.getMapKey(fields[i]);
                    // Only fields whose required attribute is Y, in any letter case, and that have
                    // a map key are checked.
                    if (required != null && required.equalsIgnoreCase("Y") && key != null) {
                        String value = domUtils.getValue(key);
                        // Empty values, blank values and the literal text null all count as
                        // missing, so both "  " and "NULL" fail.
                        if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("null")) {
                            AppMessage msg = new AppMessage();
                            msg.setFieldKey(key);
                            msg.setSeverity(3);
                            msg.setShortDesc(MZDynamicView.getLabelText(fields[i]) + " is required");
                            // Errors are keyed by map key, so two required fields sharing one key
                            // produce a single entry, the later one.
                            curErrMsgMap.put(key, msg);
                        }
                    }
                }
            }
        }
        // The map is handed over even when empty, but the redraw below happens only when errors
        // were found.
        setErrorMsgMap(curErrMsgMap);
        if (!curErrMsgMap.isEmpty()) {
            updateUI();
        }
        return curErrMsgMap.isEmpty();
    }

    /**
     * Heading of the dialog shown after a successful save; the response's messages follow it.
     */
    public String getAlertMessage() {
        return LocalizationHelper.getInstance().getLocaleMessage(getString(R.string.LOCALE_MSG_SAVED_SUCCESS), getString(R.string.MSG_SAVED_SUCCESS));
    }

    /**
     * Field errors of a response keyed by their trimmed field key; messages without one are
     * dropped.
     */
    public Map<String, AppMessage> createErrorMsgMap(List<AppMessage> appMessages) {
        Map<String, AppMessage> map = new HashMap<>();
        if (appMessages != null) {
            for (AppMessage appMessage : appMessages) {
                // The emptiness check runs before trimming, so a key of " A " is stored as "A".
                // For duplicate keys, the last message wins.
                if (appMessage.getFieldKey() != null && !appMessage.getFieldKey().isEmpty()) {
                    map.put(appMessage.getFieldKey().trim(), appMessage);
                }
            }
        }
        return map;
    }

    /** An attachments field's tap: the source choice (camera, library, documents, gallery). */
    @Override
    public void launchAttachmentsPopUp(String attachmentJson) {
        // The user's choice comes back to onActivityResult under ATTACHMENT_REQUEST_CODE.
        GalleryUtils.getInstance().showAttachmentOptionsDialog(this, ATTACHMENT_REQUEST_CODE, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class receives every result before the branches below run.
        super.onActivityResult(requestCode, resultCode, data);
        // a camera capture comes back without data; the gallery helper finds its file itself
        if (requestCode == ATTACHMENT_REQUEST_CODE && resultCode == RESULT_OK) {
            // This branch is placed ahead of the data null check so that a result without data
            // still reaches the uploader.
            GalleryUtils.getInstance().uploadImageDetails(this, data, 0);
            return;
        }
        // the tag lookup finishes without a result; the tag view reloads the record's tags
        if (requestCode == 1229 && mztaglookup != null) {
            // This branch comes before the RESULT_OK check, so the tag lookup receives its result
            // whatever the result code and data.
            mztaglookup.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // A cancelled result or missing data stops here. For the row screen, the controller still
        // gets its saved state back, so the parent's groups and domain are kept.
        if (resultCode != RESULT_OK || data == null) {
            if (requestCode == SUB_CHILD_REQUEST_CODE) {
                MZDataController.getInstance().setSectionGroupArr(prevSectionGroups);
                MZDataController.getInstance().setDomObjJSonString(prevDomObj);
            }
            return;
        }
        // Each picker updates the view that launched it. When that view is null, the result falls
        // through to the later branches.
        if (requestCode == MZLookupView.LOOKUP_REQUEST_CODE && curLookupView != null) {
            curLookupView.setSelectedItem(data.getStringExtra("item_selected"));
        } else if (requestCode == TREE_VIEW_REQUEST_CODE && curEditTextTreeView != null) {
            // The tree picker returns its choice under the key sku.
            curEditTextTreeView.setValue(data.getStringExtra("sku"));
        } else if (requestCode == SUB_CHILD_REQUEST_CODE) {
            onSubChildResult(data);
        } else if (newMzRepeatableFG != null) {
            // Any other request code is passed to the repeatable field group when one is set.
            newMzRepeatableFG.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The terms of the entity, then the signature under them (TermsConditionsDialogFrgment). */
    @Override
    protected void showTermsConditions(String termsJsonData) {
        TermsConditionsDialogFrgment dialog = new TermsConditionsDialogFrgment(this);
        Bundle arguments = new Bundle();
        arguments.putString("notificationJSON", termsJsonData);
        arguments.putBoolean("notAlertDialog", true);
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "terms");
    }

    @Override
    public void onSignatureCaptured(Bundle bundle) {
        // Nothing happens when there is no current signature view or no bundle; otherwise the
        // image is read as bytes under imageBytes.
        if (mzMetaSignatureView != null && bundle != null) {
            mzMetaSignatureView.setSignature(bundle.getByteArray("imageBytes"));
        }
    }
}
