/*
 * Shows one bill-of-materials item of a parts catalog as a picture with tappable hotspots, next to
 * a list of its parts and a tree of catalog items. onCreateView and reloadFragmentWithSelectedBom
 * read part details and hotspot JSON from the shared PartInfoHolder and parse the attachments into
 * imageInfoList. They start PartItemCombinedModelListTask to build the list models, and start one
 * download per image into mMapImages. Raster images are drawn on a canvas with HotSpot objects;
 * SVG schematics, PDFs and 3D models go to webView_image_3d, which is driven by "javascript:" URLs
 * and calls back through the JavascriptInterface methods. On a tablet in landscape the tree and
 * list sit in side frames; otherwise they move into the host activity's navigation drawers.
 * Selection state is shared with the host through its static fields such as
 * bomItemSelectedPosition.
 */
package com.selvimex.partscatalog.fragments;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.reflect.TypeToken;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.hotspot.HotSpot;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.partscatalog.AttachmentInfo;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.asynctask.PartsCatalogPartImageTaskListener;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.common.PartsCatalogJSHandler;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.partscatalog.Attachment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.partscatalog.activity.PartsCatalogAccessoriesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogDefectCodesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogItemAttributesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogKnowledgeActivity;
import com.selvimex.partscatalog.activity.PartsCatalogStandardJobsActivity;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import android.animation.Animator;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTask;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTaskListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;
import com.selvimex.androidutils.hotspot.HotSpotClickListener;
import com.selvimex.androidutils.hotspot.ImageHotSpotManager;
import com.selvimex.partinformation.common.PartActionHandler;
import java.util.Locale;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import com.selvimex.androidutils.CommentsViewActivity;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import android.view.MenuInflater;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.partscatalog.common.PrintCatalogHandler;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskPost;
import com.selvimex.partscatalog.asynctask.PartsCatalogDownloadAsyncTaskPost;
import java.util.Iterator;

public class PartImageHotSpotFragment extends Fragment{

    /**
     * Shown in the right-hand frame instead of the parts list when the list views were not
     * created; loadRightFrameWithValues switches between the two.
     */
    private TextView frm_three_tv_nores;
    /**
     * Container of the parts list. It is moved between ll_frame_three and the right navigation
     * drawer, and Android lets a view have only one parent, so every move first removes it from
     * its current parent.
     */
    SwipeRefreshLayout swiperefresh;
    private HorizontalScrollView hsmultiImages;

    LinearLayout layoutbottomsheet;
    /**
     * Controls the sheet that shows one part's details after a hotspot or reference is picked;
     * onCreateView sets its peek height to 0, so the collapsed state hides the sheet entirely.
     */
    BottomSheetBehavior  bottomSheetBehavior;
    LinearLayout ll_frame_one, ll_frame_three;
    FrameLayout frame_one;
    FrameLayout frame_three;
    private FrameLayout frame_two;
    CoordinatorLayout coordinatorLayout;
    LinearLayout ll_in_bottom_sheet;
    Button button_show_list;
    /**
     * One-shot flag, set just before the code itself collapses the sheet. The sheet callback reads
     * it on the next settling or collapsed state, forces the collapsed state once more, and clears
     * it.
     */
    boolean isCollapsed;
    LinearLayout ll_panel_list;
    private TextView txt_cart_img;
    private TextView txtPannelIcon;
    TextView panelTypeSpinnerIcon;
    private FrameLayout framePannelIcon;
    View navLeftListScrollView;

    private TextView txt_part_number,txtcomments, txtreference, txt_info_icon,
            txt_part_item_name, txt_part_type, txt_part_quantity;
    private TextView txthotspot;

    /**
     * Files fetched for printing or as the catalog cover, keyed by file name. Each
     * DownloadPDFAttachment and DownloadCoverAttachment replaces it with a new map in
     * onPreExecute, so it only holds the latest download.
     */
    public Map<String, byte[]> mMapPartsCatalogImages;
    /**
     * Codes of every ancestor of the selected BOM item; getSelectedBomItemParentCode fills it and
     * expandSelectedBomItem opens the tree rows whose codes it contains.
     */
    public List<String> selectedBomNames = new ArrayList<>();

    private LinearLayout layoutref, cartLayout;

    Spinner panelTypeSpinner;

    /**
     * Screen density, passed as the last argument of every hotspot script call so the page can
     * size its shapes.
     */
    private float density;
    HotSpot hotSpot;
    List<HotSpot> hotSpotList;

    /**
     * Image bytes keyed by file name with "%20" turned back into spaces. onCreateView wraps it as
     * a synchronized map because DownloadAttachment fills it from pool threads while the main
     * thread reads it.
     */
    public Map<String, byte[]> mMapImages;

    /**
     * One entry per PartsCatalog attachment of the current BOM item, in attachment order. A 3D
     * entry holds only a model URL; a 2D entry holds URL, name and hotspot coordinates. Thumbnail
     * view ids and DownloadAttachment indices are positions in this list.
     */
    private List<ImageInfo> imageInfoList;
    private AppCompatActivity context;

    /**
     * The decoded raster image; click handlers redraw it onto canvas to wipe earlier hotspot
     * highlights before drawing new ones.
     */
    Bitmap bitmapImage;

    ImageView imageView;

    boolean is3dImage;
    boolean isSVgImage = false;
    private FrameLayout frameHotspot;
    /**
     * Fixed letter codes held as a field; no code in this class reads them.
     */
    String[] strArray = {"A", "B", "C", "D", "E", "F", "I", "J"};

    private BitmapManager bitmapManager;

    String hotSpotPartCode = null;

    /**
     * Part of the row last shown in the bottom sheet; the sheet's info and cart icons act on this
     * part rather than on the row they were built for.
     */
    Part hotSpotpart = null;

   private LinearLayout  multiImagesLayout, imagesLayout;

    Canvas canvas;
    Matrix matrix;

    PartsCatalogTableContents partsCatalogTableContents;

    /**
     * Fragment arguments. The code reads "part_code" to preselect a searched part and
     * "KC_MEDIA_PACK_DB_PATH" to find offline media packs.
     */
    Bundle extras;

    boolean isParentClicked;

    LinearLayout linearListLayout;
    PartItemListAdapter partItemListAdapter;
    ListView listView_image_parts;
    TextView txt_actionbar_title;

    /**
     * Every non-null response handed to the list task, including those that yield no list row;
     * getMenuPartDetailResponse maps list positions back into it.
     */
    List<PartDetailsResponse> menuPartDetailResponseList;

    private ArrayList<CatalogEntryCaches> panelTypeCatalogEntryCrashes;
    GetPartandImageDetails getPartandImageDetails;

    /**
     * Part details of the current BOM item as stored in PartInfoHolder; the list task, the SVG
     * page builder and the show-all-hotspots toggle all read it.
     */
    List<PartDetailsResponse> partDetailsResponseListGBObj;

    /**
     * The BOM tree flattened in the order its rows are added to linearListLayout. A row's index in
     * that layout is used as an index into this list, so both must be filled in step.
     */
    List<BomItem> partNamesList;
    /**
     * The BOM item parsed from the hotspot JSON in PartInfoHolder; its attachments become
     * imageInfoList and its id, code and version feed the comments screen.
     */
    BomItem partsImage;

    private PartsCatalogJSHandler partsCatalogJSHandler;

    WebView webView_image_3d;

    private ProgressDialog progressDialog;

    /**
     * Set in onCreateView when there is no connection; loadPdfFile then opens PDFs from the local
     * media pack instead of the web viewer.
     */
    boolean isOffline = false;
    /**
     * Lets an offline PDF cover be opened by an external viewer only once per fragment instance,
     * since loadLeftFrameWithValues runs again on every resume and rotation.
     */
    boolean isAlreadyOpened = true;
    /**
     * While true, a list tap only highlights on the current image, and showImage filters the list
     * by image position when there are several images.
     */
    boolean isFilterEnabled = true;
    /**
     * Enables building svgReferenceMap and, when filtering is off, switching to the image that
     * holds a tapped reference.
     */
    boolean loadSelectedImageBasedOnReference = true;
    /**
     * Marks that the search reference was set by a list tap; loadCompleted clears the reference
     * state after using it once.
     */
    boolean isPartItemSelectedFromList = false;
    /**
     * Name or URL of the image last passed to showImage; a list tap compares it with the target
     * image to decide between highlighting and switching images.
     */
    String currentVisibleFileName = null;

    /**
     * Rows of the parts list. The list task fills the list object that was current when the task
     * was created, and the adapter, hotspot handlers and context menu index into it by list
     * position.
     */
    public List<PartItemCombinedModel> partItemCombinedModelList;
    // Models built by a list task on its own thread; they are published on the main thread when it ends.
    private final ThreadLocal<List<PartItemCombinedModel>> pendingPartItemModels = new ThreadLocal<>();
    private Typeface typeFace;

    List<String> strPartsDetailsList;
    ArrayList<String> partDetailsResponseList;

    /**
     * Responses whose part code matches the "part_code" argument. Exactly one entry with a
     * reference makes onPageFinished and loadCompleted select that reference automatically.
     */
    List<PartDetailsResponse> partSearchRefObjList;

    // Expands or collapses the header rows below a tapped indicator; collapsing also hides nested rows
    View.OnClickListener indicatorLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int level;
            TextView indicatorView;

            // v is either the whole row, whose first child is the indicator, or the indicator
            // itself; casting a plain TextView to ViewGroup throws, and the catch then reads the
            // tags from v directly.
            try {
                ViewGroup group = (ViewGroup) v;
                level = (Integer) group.getChildAt(0).getTag();
                indicatorView = (TextView) group.getChildAt(0);
            } catch (Exception e) {
                level = (Integer) v.getTag();
                indicatorView = (TextView) v;
            }

            // Level 1 is a top header. Its code goes to a static field of the host, and its child
            // rows are listed under the txtheaderone tag. A hidden child is shown; a visible one
            // is hidden together with every nested row, so reopening the header later shows only
            // its direct children.
            if (level == 1) {

                PartsCatalogGlobalResultDisplayActivity.hederOneCode = (String) indicatorView.getTag(R.id.txtindicator);

                List<View> children = (List<View>) indicatorView.getTag(R.id.txtheaderone);

                if (children != null && children.size() > 0) {
                    for (View child : children) {

                        if (child.getVisibility() == View.GONE) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);

                            if (child.getTag(R.id.txtheadertwo) != null) {

                                List<View> subChildren = (List<View>) child.getTag(R.id.txtheadertwo);

                                if (subChildren != null && subChildren.size() > 0) {
                                    for (View subChild : subChildren) {
                                        subChild.setVisibility(View.GONE);
                                        closeChildViews(subChild);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Level 2 rows keep their code and child list on v itself; a visible child is hidden
            // recursively, a hidden one is only made visible, leaving its own children closed.
            if (level == 2) {

                PartsCatalogGlobalResultDisplayActivity.headerTwoCode = (String) v.getTag(R.id.txtindicator);

                List<View> children = (List<View>) v.getTag(R.id.txtheadertwo);

                if (children != null && children.size() > 0) {
                    for (View child : children) {

                        if (child.getVisibility() == View.GONE) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            closeChildViews(child);
                        }
                    }
                }
            }
        }
    };

    TextView prevPartNameTextView = null;

    View.OnClickListener bomItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tag is the row's index in linearListLayout, set in addTextViewToLayout, and is
            // used as an index into partNamesList.
            int position = (Integer) v.getTag();

            // This dialog is closed by showImage or by reloadFragmentWithSelectedBom when the new
            // item has no images.
            showProgressDialog((AppCompatActivity) getContext(), "Loading Please Wait...");

            if (partNamesList.get(position) != null) {

                // Only one name is highlighted at a time: the previous one is reset to the header
                // color before the new one is colored.
                if (prevPartNameTextView != null) {
                    prevPartNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.tableheadonecolor));
                }

                LinearLayout itemLayout = (LinearLayout) v;

                // Rows come in two shapes: the name is the second child either of the row itself
                // or of a single inner LinearLayout.
                if (itemLayout.getChildCount() > 1) {

                    TextView nameView = (TextView) itemLayout.getChildAt(1);
                    prevPartNameTextView = nameView;

                    if (nameView != null) {
                        nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
                    }
                } else if (itemLayout.getChildCount() == 1 && itemLayout.getChildAt(0) instanceof LinearLayout) {

                    LinearLayout innerLayout = (LinearLayout) itemLayout.getChildAt(0);

                    if (innerLayout.getChildCount() > 1) {

                        TextView nameView = (TextView) innerLayout.getChildAt(1);
                        prevPartNameTextView = nameView;

                        if (nameView != null) {
                            nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
                        }
                    }
                }

                // Blanks the web view so the previous item's schematic or model is not left on
                // screen while the new one loads.
                webView_image_3d.loadUrl("about:blank");

                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
                // Position recorded in the host; loadLeftFrameWithValues treats -1 as "no item
                // chosen, show the cover" and expandSelectedBomItem reopens the tree at this item.
                PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition = position;

                // Online, the part details are fetched and partsCatalogPartImageTaskListener
                // reloads the fragment when the task completes.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                    getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(position), partsCatalogPartImageTaskListener);

                } else {

                    // Offline: build the part details from the BOM item already held in memory
                    ArrayList partDetails = new ArrayList<>();
                    ArrayList bomItemToParts = new ArrayList<>();

                    BomItem selectedBomItem = partNamesList.get(position);

                    if (selectedBomItem.getBomItemToParts() != null && selectedBomItem.getBomItemToParts().size() > 0) {

                        // The parts are serialised once and read back as two list types, so fields
                        // with matching JSON names carry over to each. A BOM item with 3 entries
                        // yields 3 PartDetailsResponse objects and 3 BomItemToPart objects; with
                        // none, both lists stay empty.
                        String json = Utils.getInstance().getGson().toJson(selectedBomItem.getBomItemToParts());

                        partDetails = (ArrayList) Utils.getInstance().getGson().fromJson(json, new TypeToken<List<PartDetailsResponse>>() {}.getType());
                        bomItemToParts = (ArrayList) Utils.getInstance().getGson().fromJson(json, new TypeToken<List<BomItemToPart>>() {}.getType());
                    }

                    PartsCatalogGlobalResultDisplayActivity.seletedBomItem = partNamesList.get(position).getCode();
                    PartsCatalogGlobalResultDisplayActivity.bomItem = partNamesList.get(position);

                    // reloadFragmentWithSelectedBom reads these three values back from
                    // PartInfoHolder, so they must be stored before it is called.
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(partDetails);
                    PartInfoHolder.getInstance().getPartImageInfo().setBomItemToParts(bomItemToParts);
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(Utils.getInstance().getGson().toJson(partNamesList.get(position)));

                    reloadFragmentWithSelectedBom();
                }
            }
        }
    };

    String part_code_reference = null;
    /**
     * Default shape and color of hotspots; onCreateView replaces both with the host's settings,
     * lowercasing the shape.
     */
    String hotspotShape = "circle";
    String hotspotColor = "#a4ff5c";
    /**
     * Whether the show-all-hotspots toggle is on; frameHotspot flips it, and openReferenceItem
     * turns it off when it fills the bottom sheet.
     */
    private boolean isHotspotsEnabled = false;
    private int lastSelectedIndex = 0;

    PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener = new PartsCatalogPartImageTaskListener() {

        @Override
        public void onPartsCatalogPartImageTaskCompleted(MizeResponse response) {
            // Runs when the online part-details fetch ends, whatever the response holds; the
            // reload reads the results from PartInfoHolder.
            reloadFragmentWithSelectedBom();
        }

        @Override
        public void onPartsCatalogPartImageTaskProgress(int progress) {
        }

        @Override
        public void onPartsCatalogPartImageTaskStarted() {
        }
    };

    boolean onPageFinishedCalled = false;
    /**
     * Key is the attachment position, value maps each item reference drawn on that attachment to
     * its hotspot info. It is rebuilt on every reload and only filled when the item has more than
     * one attachment.
     */
    public Map<Integer, Map<String, AttachmentInfo>> svgReferenceMap = new HashMap<>();
    /**
     * Ensures the first BOM row added on a landscape tablet is auto-clicked once, so an item is
     * shown without a tap.
     */
    boolean isBomItemLoadedDefault = false;

    /**
     * Hides root and then, depth first, every row listed under its txtheadertwo tag; rows without
     * that tag end the recursion.
     */
    public void closeChildViews(View root) {

        root.setVisibility(View.GONE);

        if (root.getTag(R.id.txtheadertwo) != null) {

            List<View> temp1 = (List<View>) root.getTag(R.id.txtheadertwo);

            if (temp1 != null) {
                for (View view1 : temp1) {
                    closeChildViews(view1);
                }
            }
        }
    }

    /**
     * A null message falls back to the English loading text; the dialog cannot be cancelled, so
     * something must call closeProgressDialog.
     */
    private void showProgressDialog(AppCompatActivity context, String message) {

        if (message == null) {
            progressDialog.setMessage("Loading Please Wait...");
        } else {
            progressDialog.setMessage(message);
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        // Showing a dialog on a finishing activity fails, so the dialog is only shown while the
        // activity is alive.
        if(!context.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Decodes at full size. BitmapFactory returns null for bytes that are not an image; a null
     * array throws at bytes.length.
     */
    public static Bitmap bytesToBitMap(byte[] bytes) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inDither = false;
        options.inPurgeable = true;

        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Takes the text after the last dot: "a.b.svg" gives "svg". A name with no dot, or whose only
     * dot is the first char such as ".svg", gives an empty string.
     */
    public static String getFileExtension(String fileName) {

        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        else return "";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // On rotation the frames are rearranged for the new orientation.
        super.onConfigurationChanged(newConfig);

        checkLandscapeAndValues();
        // An SVG page is built for one orientation, so the first image is shown again when the
        // orientation changes.
        if(isSVgImage) {
            loadDefaultImage(true);
        }
    }

    /**
     * Tablet in landscape: drawers are removed and the tree and list are put into the left and
     * right frames, with pull-to-refresh turned off. Any other case: drawers are enabled, the list
     * is detached from its frame, both are put into the drawers, and the frames are hidden.
     */
    private void checkLandscapeAndValues() {

        if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity())) {

            hideNavDrawers();

            // Refreshes the table of contents from PartInfoHolder so the tree is built from
            // current data.
            if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null)
                    partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();

            loadLeftFrameWithValues();
            loadRightFrameWithValues();

            frame_one.setVisibility(View.VISIBLE);
            frame_three.setVisibility(View.VISIBLE);

            if(swiperefresh != null) {
                swiperefresh.setEnabled(false);
                swiperefresh.setRefreshing(false);
            }
        } else {

            enableNavDrawers();

            // Detached first because addRightNavDrawer gives it a new parent and a view may only
            // have one.
            if (swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }

            // True skips loadPartNames inside loadNavDrawers.
            loadNavDrawers(true);

            frame_one.setVisibility(View.GONE);
            frame_three.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the parts list into the right frame, clearing whatever that frame held, or shows the
     * no-results text when the list views are missing.
     */
    private void loadRightFrameWithValues() {

        if(swiperefresh != null && listView_image_parts != null) {

            frm_three_tv_nores.setVisibility(View.GONE);

            if (swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }

            ll_frame_three.removeAllViews();
            ll_frame_three.addView(swiperefresh);

        } else {
            frm_three_tv_nores.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the BOM tree and, when no BOM item is chosen yet, shows the catalog cover
     * (attachment 0) in place of a hotspot image; finally the tree is moved into the left frame.
     */
    private void loadLeftFrameWithValues() {
        loadPartNames();
        boolean isConnectionAvailable = ConnectionManager.getInstance().isInternetAvailable(getActivity());
        PartsCatalogGlobalResultDisplayActivity resultDisplayActivity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        if (isConnectionAvailable) {
            // -1 means no BOM item has been picked, so the cover is shown.
            if (resultDisplayActivity.bomItemSelectedPosition == -1) {
                if (partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0) {
                    // Any URL that contains "pdf" or "PDF" anywhere is treated as a PDF.
                    if (partsCatalogTableContents.getAttachments().get(0).getUrl().contains("pdf") || partsCatalogTableContents.getAttachments().get(0).getUrl().contains("PDF")) {
                        webView_image_3d.getSettings().setAllowContentAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccess(true);
                        webView_image_3d.getSettings().setAppCacheEnabled(true);
                        webView_image_3d.getSettings().setJavaScriptEnabled(true);
                        webView_image_3d.getSettings().setLoadsImagesAutomatically(true);
                        // The app's session cookie is put into the WebView cookie store for the
                        // base URL and also sent as a header, so the viewer request carries the
                        // session either way.
                        CookieSyncManager.createInstance(getContext());
                        CookieManager cookieManager1 = CookieManager.getInstance();
                        cookieManager1.setAcceptCookie(true);
                        cookieManager1.removeSessionCookie();
                        String cookieString = CommonUtilities.getInstance().getAppCookie(getContext());
                        cookieManager1.setCookie(CommonUtilities.getInstance().getBaseURL(getContext()), cookieString);
                        CookieSyncManager.getInstance().sync();
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Cookie", cookieString);
                        // Viewer base URL plus a retrieve path, with the attachment URL appended
                        // as the file path.
                        webView_image_3d.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getContext()) + "/knowledge/s3/retrieve?path=uploadFile/" + partsCatalogTableContents.getAttachments().get(0).getUrl(), extraHeaders);
                        // A PDF cover takes the whole screen: the tree and list frames are hidden
                        // and the image frame's weight is set to 0.
                        if (frame_one != null) {
                            frame_one.setVisibility(View.GONE);
                            ((LinearLayout.LayoutParams) frame_one.getLayoutParams()).weight = 10f;
                            ll_frame_one.setVisibility(View.GONE);
                        }
                        if (frame_three != null) {
                            frame_three.setVisibility(View.GONE);
                            ((LinearLayout.LayoutParams) frame_two.getLayoutParams()).weight = 0f;
                        }
                        imageView.setVisibility(View.GONE);
                        webView_image_3d.setVisibility(View.VISIBLE);
                        frameHotspot.setVisibility(View.GONE);
                    } else {
                        // Image cover: tree and list frames are visible, with weights 3.8 and 2.2;
                        // the cover is fetched and shown by DownloadCoverAttachment with
                        // isCoverPhoto true.
                        frame_one.setVisibility(View.VISIBLE);
                        ((LinearLayout.LayoutParams) frame_one.getLayoutParams()).weight = 3.8f;
                        ((LinearLayout.LayoutParams) frame_two.getLayoutParams()).weight = 2.2f;
                        frame_three.setVisibility(View.VISIBLE);
                        new DownloadCoverAttachment<>(partsCatalogTableContents.getAttachments().get(0).getUrl(), partsCatalogTableContents.getAttachments().get(0).getName(), true).execute();
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    webView_image_3d.setVisibility(View.GONE);
                }
            }
        } else {
            // Offline, the cover is read from the media pack folder for this catalog's id.
            if (resultDisplayActivity.bomItemSelectedPosition == -1) {
                if (partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0) {
                    String partId = null;
                    if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                        partId = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getId() + "";
                    }
                    String fileURL = partsCatalogTableContents.getAttachments().get(0).getUrl();
                    String fileName = partsCatalogTableContents.getAttachments().get(0).getName();
                    if (fileURL != null && !fileURL.isEmpty() && fileName != null && !fileName.isEmpty() && partId != null) {
                        String bundleMediaPackDbDirectory = null;
                        // A media pack path passed in the arguments wins; otherwise the local
                        // database's output folder for PARTS_CATALOG and this id is used.
                        if (extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                            bundleMediaPackDbDirectory = extras.getString("KC_MEDIA_PACK_DB_PATH") + "/" + partId;
                        } else {
                            bundleMediaPackDbDirectory = CouchbaseHandler.getInstance().getOutputDirectoryPath("PARTS_CATALOG", partId, getActivity());
                        }
                        // Only the last path segment names the file inside the media pack:
                        // "a/b/c.png" becomes "c.png".
                        if (fileURL.contains("/")) {
                            fileURL = fileURL.substring(fileURL.lastIndexOf("/") + 1);
                        }
                        if (fileURL.contains("pdf") || fileURL.contains("PDF")) {
                            // The external viewer is started only on the first call;
                            // isAlreadyOpened stays false afterwards.
                            if (isAlreadyOpened) {
                                isAlreadyOpened = false;
                                imageView.setVisibility(View.GONE);
                                Utils.getInstance().openFile((AppCompatActivity) getActivity(), bundleMediaPackDbDirectory + fileURL, ".pdf");
                            }
                        } else {
                            // Returns null when the file is not found, and then nothing is shown.
                            FileAttachment fileAttachment = bitmapManager.downloadBitmapOfflineZip(bundleMediaPackDbDirectory, fileURL, fileName);
                            if (fileAttachment != null) {
                                Bitmap bitmap = BitmapManager.bytesToBitMap(fileAttachment.getInputStream(), 500, 500);
                                webView_image_3d.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    webView_image_3d.setVisibility(View.GONE);
                }
            }
        }

        // Detached first because the same tree view may still sit in the left drawer.
        if (navLeftListScrollView != null && ll_frame_one != null) {
            if ((ViewGroup) navLeftListScrollView.getParent() != null) {
                ((ViewGroup) navLeftListScrollView.getParent()).removeView(navLeftListScrollView);
            }
            ll_frame_one.removeAllViews();
            ll_frame_one.addView(navLeftListScrollView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the layout again because orientation or drawer state may have changed while the
        // fragment was paused.
        checkLandscapeAndValues();
        // Users without the ShoppingCart_Save role get no cart icon or cart menu item.
        if (!AccessControlManager.getInstance().isUserRoleExist(getContext(), "ShoppingCart_Save")) {
            PartsCatalogGlobalResultDisplayActivity resultDisplayActivity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
            resultDisplayActivity.cart_view_menu_item.setVisible(false);
            txt_cart_img.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the whole view for the BOM item now stored in PartInfoHolder: clears thumbnails and
     * list, starts the list task, parses attachments into imageInfoList and svgReferenceMap,
     * starts the image loads, then lays out frames or drawers for the orientation.
     */
    private void reloadFragmentWithSelectedBom() {

        if (imagesLayout != null && imagesLayout.getChildCount() > 0){
            imagesLayout.removeAllViews();
        }

        if (listView_image_parts != null){
            listView_image_parts.setAdapter(null);
        }

        // New list objects are made before the task is created, so the task fills this new list,
        // and a task from an earlier item that ends late only fills the old one.
        partItemCombinedModelList = new ArrayList<>();
        menuPartDetailResponseList = new ArrayList<>();
        PartItemCombinedModelListTask<PartItemCombinedModelListTask> partItemCombinedModelListTask;
        getPartandImageDetails = new GetPartandImageDetails(context, true);
        String partsCatalogHotspotDetails = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
        partDetailsResponseListGBObj = (ArrayList) PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList();
        // Recomputes the searched-part selection for the new item; part_code_reference ends as the
        // reference of the last match.
        if (partDetailsResponseListGBObj != null && extras != null && extras.getString("part_code") != null) {
            if (partDetailsResponseListGBObj.size() > 0) {
                partSearchRefObjList = new ArrayList<>();
                for (int i = 0; i < partDetailsResponseListGBObj.size(); i++) {
                    if (partDetailsResponseListGBObj.get(i) != null && partDetailsResponseListGBObj.get(i).getPart() != null &&
                            partDetailsResponseListGBObj.get(i).getPart().getCode() != null && partDetailsResponseListGBObj.get(i).getPart().getCode().equalsIgnoreCase(extras.getString("part_code"))) {
                        part_code_reference = partDetailsResponseListGBObj.get(i).getReference();
                        partSearchRefObjList.add(partDetailsResponseListGBObj.get(i));
                    }
                }
            }
        }
        partItemCombinedModelListTask = new PartItemCombinedModelListTask<>(partDetailsResponseListGBObj);
        partItemCombinedModelListTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        if (partsCatalogHotspotDetails != null) {
            Gson gson = new Gson();
            partsImage = gson.fromJson(partsCatalogHotspotDetails, BomItem.class);
            imageInfoList = new ArrayList<>();
            svgReferenceMap = new HashMap<>();
            if (partsImage.getAttachments() != null && partsImage.getAttachments().size() > 0) {
                for (int i = 0; i < partsImage.getAttachments().size(); i++) {
                    // The reference map is only built when the item has several attachments, since
                    // with one image there is nothing to switch to.
                    if (partsImage.getAttachments().size() > 1 && loadSelectedImageBasedOnReference) {
                        prepareSvgReferenceMap(partsImage.getAttachments().get(i), i);
                    }
                    // Only PartsCatalog attachments are shown. A 3D URL takes priority; otherwise
                    // an attachment needs a non-empty URL and a name to become a 2D image.
                    if (partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                        if (partsImage.getAttachments().get(i).getImage3dUrl() != null && !partsImage.getAttachments().get(i).getImage3dUrl().isEmpty()) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setIs3dImage(true);
                            imageInfo.setImg3dURL(partsImage.getAttachments().get(i).getImage3dUrl());
                            imageInfoList.add(imageInfo);
                        } else if (partsImage.getAttachments().get(i).getUrl() != null && !partsImage.getAttachments().get(i).getUrl().isEmpty() && partsImage.getAttachments().get(i).getName() != null &&
                                partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setIs3dImage(false);
                            imageInfo.setAttachmentInfoList(partsImage.getAttachments().get(i).getAttachmentInfos());
                            imageInfo.setImgURL(partsImage.getAttachments().get(i).getUrl());
                            imageInfo.setImgName(partsImage.getAttachments().get(i).getName());
                            imageInfoList.add(imageInfo);
                        }
                    }
                }
            }
        }
        if (imageInfoList != null && imageInfoList.size() > 0) {
            webView_image_3d.getSettings().setJavaScriptEnabled(true);
            webView_image_3d.setWebChromeClient(new WebChromeClient());
            webView_image_3d.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Cleared for the new page; this client's onPageFinished only calls the default.
            onPageFinishedCalled = false;
            webView_image_3d.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            // 3D entries get a fixed preview thumbnail whose view id is its list index; the click
            // handler uses that id to find the model URL.
            for (int i = 0; i < imageInfoList.size(); i++) {
                if (imageInfoList.get(i).is3dImage()) {
                    ImageView image = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                    LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(180, 180);
                    margins.setMargins(5, 5, 5, 5);
                    image.setLayoutParams(margins);
                    image.getLayoutParams().width = 180;
                    image.getLayoutParams().height = 180;
                    image.setId(i);
                    image.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getResources(), com.selvimex.androidutils.R.drawable.image_preview_3d), 200, 200, true));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A value without "http" is treated as a model id and loaded through
                            // the token-based viewer; an http URL is loaded directly.
                            if (!imageInfoList.get(view.getId()).getImg3dURL().startsWith("http")) {
                                load3DImage(view.getId());
                            } else {
                                webView_image_3d.loadUrl(imageInfoList.get(view.getId()).getImg3dURL());
                            }
                            imageView.setVisibility(View.GONE);
                            webView_image_3d.setVisibility(View.VISIBLE);
                        }
                    });
                    // Run with a null URL so nothing is downloaded, but onPostExecute still sets
                    // the gallery visibility and, for index 0, shows the default image.
                    new DownloadAttachment<>(i, null, null).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    imagesLayout.addView(image);
                } else {
                    // Online images are fetched on the pool; offline ones are read from the media
                    // pack on this thread.
                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                        new DownloadAttachment<>(i, imageInfoList.get(i).getImgURL(), imageInfoList.get(i).getImgName()).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    } else {
                        downloadAttachmentsOfflineZip(i, imageInfoList.get(i).getImgURL(), imageInfoList.get(i).getImgName());
                    }
                    // isSVgImage still reflects the image shown before, until showImage sets it
                    // for the new one.
                    if (isSVgImage) {
                        imageView.setVisibility(View.GONE);
                        webView_image_3d.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        webView_image_3d.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            closeProgressDialog();
        }
        // Same frame-or-drawer choice as checkLandscapeAndValues, except the tree is not rebuilt
        // in landscape.
        if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity())) {
            hideNavDrawers();
            if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();
            }
            loadRightFrameWithValues();
            frame_one.setVisibility(View.VISIBLE);
            frame_three.setVisibility(View.VISIBLE);
            if (swiperefresh != null) {
                swiperefresh.setEnabled(false);
                swiperefresh.setRefreshing(false);
            }
        } else {
            enableNavDrawers();
            if ((ViewGroup) swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }
            loadNavDrawers(true);
            frame_one.setVisibility(View.GONE);
            frame_three.setVisibility(View.GONE);
        }
    }

    /**
     * Records, for attachment position, which item references it draws; an attachment without
     * hotspot infos still gets an empty map, a null attachment gets none, and a repeated reference
     * keeps the last info.
     */
    public void prepareSvgReferenceMap(Attachment attachment, int position) {
        if (attachment != null) {
            Map<String, AttachmentInfo> localReferenceMap = new HashMap<>();
            if (attachment.getAttachmentInfos() != null) {
                for (AttachmentInfo attachmentInfo : attachment.getAttachmentInfos()) {
                    if (attachmentInfo != null && attachmentInfo.getItemReference() != null) {
                        localReferenceMap.put(attachmentInfo.getItemReference(), attachmentInfo);
                    }
                }
            }
            svgReferenceMap.put(position, localReferenceMap);
        }
    }

    /**
     * Looks keys up from 0 to size-1 and returns the first position whose map has the reference,
     * or -1. With map {0: {A1}, 1: {B2}}, "B2" gives 1 and "C3" gives -1.
     */
    public int getImagePositionOfReference(String reference) {
        int position = -1;
        if (svgReferenceMap != null && svgReferenceMap.size() > 0) {
            for (int i = 0; i < svgReferenceMap.size(); i++) {
                if (svgReferenceMap.get(i) != null && svgReferenceMap.get(i).get(reference) != null) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the screen once: finds views, fills the bottom sheet, sets listeners, computes
        // the searched part, starts the list task and image loads, and wires the action bar back
        // button.
        View view = inflater.inflate(R.layout.fragment_image_hot_spot, container, false);

        // The host activity is taken from its static instance rather than from getActivity.
        context=PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        typeFace = Typeface.createFromAsset(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getAssets(), "fonts/ccmize.ttf");
        getPartandImageDetails = new GetPartandImageDetails(context,true);

        // The part-details layout is inflated separately and placed into the bottom sheet; the
        // part fields and icons below are found in it.
        LayoutInflater inflaterObj = LayoutInflater.from(PartsCatalogSpecs.getInstance().getActivityInstance());
        layoutbottomsheet = view.findViewById(R.id.layoutbottomsheet);

        View convertViewPartItem = inflaterObj.inflate(R.layout.custom_listview_part_item_layout, null,false);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getContext());

        density = getActivity().getResources().getDisplayMetrics().density;

        panelTypeSpinner = view.findViewById(R.id.panelTypeSpinner);
        panelTypeSpinnerIcon = view.findViewById(R.id.panelTypeSpinnerIcon);
        ll_panel_list = view.findViewById(R.id.ll_panel_list);

        frame_one = view.findViewById(R.id.frame_one);
        frame_two = view.findViewById(R.id.frame_two);
        ll_frame_one = view.findViewById(R.id.ll_frame_one);

        frame_three = view.findViewById(R.id.frame_three);
        ll_frame_three = view.findViewById(R.id.ll_frame_three);
        frm_three_tv_nores = view.findViewById(R.id.frm_three_tv_nores);

        txt_part_item_name = convertViewPartItem.findViewById(R.id.txt_part_item_name);
        txt_part_number = convertViewPartItem.findViewById(R.id.txt_part_number);

        txt_part_type = convertViewPartItem.findViewById(R.id.txt_part_type);
        txt_part_quantity = convertViewPartItem.findViewById(R.id.txt_part_quantity);
        txt_cart_img = convertViewPartItem.findViewById(R.id.txt_cart_img);
        txt_info_icon = convertViewPartItem.findViewById(R.id.txt_info_icon);
        layoutref = convertViewPartItem.findViewById(R.id.layoutref);
        txtreference = convertViewPartItem.findViewById(R.id.txtreference);
        txt_info_icon.setTypeface(typeFace);
        panelTypeSpinnerIcon.setTypeface(typeFace);
        txt_cart_img.setTypeface(typeFace);
        // Offline there is no cart or part-info lookup, so both icons are hidden and isOffline
        // switches PDFs to local files.
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            txt_cart_img.setVisibility(View.GONE);
            txt_info_icon.setVisibility(View.GONE);
            isOffline=true;
        }
        layoutbottomsheet.addView(convertViewPartItem);

        bottomSheetBehavior = BottomSheetBehavior.from(layoutbottomsheet);
        // Peek height 0 means the collapsed sheet is not visible at all.
        bottomSheetBehavior.setPeekHeight(0);

        setPanelTypeSpinnerValues();
        panelTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelTypeSpinner.performClick();
            }
        });
        // Each panel-type entry code opens a screen: "PartsList" opens the right drawer, the
        // others start their activity. An entry without a code does nothing.
        panelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(panelTypeCatalogEntryCrashes!=null && panelTypeCatalogEntryCrashes.get(position).getEntryCode()!=null) {

                    if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("PartsList")) {
                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.rightNavIcon.performClick();
                    } else if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("Knowledge")) {
                        Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogKnowledgeActivity.class);
                        startActivity(intent);

                    } else if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("Accessories")) {
                        Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogAccessoriesActivity.class);
                        startActivity(intent);

                    } else if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("Standardjob")) {

                        Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogStandardJobsActivity.class);
                        startActivity(intent);

                    } else if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("Defect")) {

                        Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogDefectCodesActivity.class);
                        startActivity(intent);

                    } else if (panelTypeCatalogEntryCrashes.get(position).getEntryCode().equalsIgnoreCase("BomItemAttributes")) {

                        Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogItemAttributesActivity.class);
                        startActivity(intent);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet collapsed once it was collapsed on purpose
                if ( newState == BottomSheetBehavior.STATE_SETTLING|| newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if(isCollapsed) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        isCollapsed = false;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        imageView = view.findViewById(R.id.image_hotspot);

        webView_image_3d = view.findViewById(R.id.webView_image_3d);
        // Dropping cached pages keeps an earlier item's schematic or PDF from being shown again.
        webView_image_3d.clearCache(true);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list and the tree live in separately inflated layouts so they can move between
        // frames and drawers.
        View scrollableView = layoutInflater.inflate(R.layout.mzinboxlist_layout, null);
        navLeftListScrollView = layoutInflater.inflate(R.layout.leftdrawerlist_layout, null);
        listView_image_parts = scrollableView.findViewById(R.id.listviewInbox);
        swiperefresh = (SwipeRefreshLayout) scrollableView.findViewById(R.id.swiperefresh);
        linearListLayout = navLeftListScrollView.findViewById(R.id.ll_list_layout);
        multiImagesLayout=view.findViewById(R.id.layoutbtm);
        imagesLayout = view.findViewById(R.id.imagesLayout);
        hsmultiImages = view.findViewById(R.id.hsImagesview);
        txtcomments = view.findViewById(R.id.txtcomments);
        txthotspot = view.findViewById(R.id.txthotspot);
        frameHotspot = view.findViewById(R.id.frameHotspot);
        framePannelIcon = view.findViewById(R.id.framePannelIcon);
        // The panel icon starts hidden; no code in this class makes it visible again.
        framePannelIcon.setVisibility(View.GONE);
        txtcomments.setText(getActivity().getResources().getString(R.string.activity_icon));
        txtcomments.setTypeface(typeFace);
        txthotspot.setTypeface(typeFace);
        txtPannelIcon = view.findViewById(R.id.txtPannelIcon);
        txtPannelIcon.setTypeface(typeFace);
        menuPartDetailResponseList = new ArrayList<PartDetailsResponse>();
        strPartsDetailsList = new ArrayList<String>();
        partItemCombinedModelList = new ArrayList<PartItemCombinedModel>();
        partDetailsResponseList = new ArrayList<String>();
        // Synchronized because download tasks write it from pool threads.
        mMapImages = Collections.synchronizedMap(new HashMap<String, byte[]>());
        extras = getArguments();
        bitmapManager = new BitmapManager(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
        partNamesList = new ArrayList<BomItem>();
        String hotspotDetailResponse = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
        partDetailsResponseListGBObj = PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList();
        // Same list object as partDetailsResponseListGBObj, cast so it can be handed to the list
        // task.
        ArrayList<PartDetailsResponse>  CadRefList=(ArrayList<PartDetailsResponse>) partDetailsResponseListGBObj;
        // With a searched part code, every response whose part code matches ignoring case is kept;
        // a single match later selects its hotspot once the image page loads.
        if(partDetailsResponseListGBObj != null && extras != null && extras.getString("part_code") != null && partDetailsResponseListGBObj.size()>0) {

            partSearchRefObjList=new ArrayList<PartDetailsResponse>();
           for(int i=0;i<partDetailsResponseListGBObj.size();i++){
                if(partDetailsResponseListGBObj.get(i)!=null && partDetailsResponseListGBObj.get(i).getPart()!=null
                        && partDetailsResponseListGBObj.get(i).getPart().getCode()!=null
                        && partDetailsResponseListGBObj.get(i).getPart().getCode().equalsIgnoreCase(extras.getString("part_code"))) {

                    part_code_reference=partDetailsResponseListGBObj.get(i).getReference();
                    partSearchRefObjList.add(partDetailsResponseListGBObj.get(i));
                }
            }

        }
        else if(PartInfoHolder.getInstance().getPartImageInfo()!= null
        && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents()!=null
                && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getAttachments()!=null
                && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getAttachments().size()>0
                && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getAttachments().get(0)!=null){

            String attachmentUrl=PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getAttachments().get(0).getUrl();

            if(attachmentUrl!=null && (attachmentUrl.contains("pdf")|| attachmentUrl.contains("PDF"))){

                frameHotspot.setVisibility(View.GONE);
                if(frame_one!=null) {
                    frame_one.setVisibility(View.GONE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) frame_one.getLayoutParams();

                    ll_frame_one.setVisibility(View.GONE);
                }

                if(frame_three!=null) {

                    frame_three.setVisibility(View.GONE);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) frame_two.getLayoutParams();
                }

                hideNavDrawers();
                partsCatalogTableContents=PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();
                loadLeftFrameWithValues();

            }

        }
        // Shape and color come from the host and are passed to every hotspot script and canvas
        // draw.
        hotspotShape = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().hotspotShape.toLowerCase();
        hotspotColor = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().hotspotColor;

        listView_image_parts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a reference have no hotspot, so tapping them does nothing beyond
                // the adapter's own handling.
                if (partItemCombinedModelList != null && partItemCombinedModelList.get(position) != null && partItemCombinedModelList.get(position).getReference() != null) {

                    partItemListAdapter.setSelectedItem(partItemCombinedModelList.get(position));
                    listView_image_parts.invalidateViews();
                    // With reference-based images on and filtering off, the tap may switch to the
                    // image that holds the reference; otherwise it only highlights on the image
                    // already shown.
                    if (loadSelectedImageBasedOnReference && !isFilterEnabled) {

                        int imageIndex = getImagePositionOfReference(partItemCombinedModelList.get(position).getReference());

                        // -1 or a position beyond imageInfoList falls to the highlight on the
                        // current image.
                        if (imageIndex != -1 && imageInfoList != null && imageInfoList.size() > imageIndex) {

                            // The target image is already on screen, so only the highlight
                            // changes.
                            if(currentVisibleFileName!=null && currentVisibleFileName.equalsIgnoreCase(imageInfoList.get(imageIndex).getImgURL())) {
                                if (isSVgImage) {
                                    String str = "";
                                    int height = getActivity().getResources().getConfiguration().orientation;
                                    if (height == Configuration.ORIENTATION_LANDSCAPE) {
                                        // Landscape and portrait layouts use different page
                                        // functions; the reference is escaped so quotes in it
                                        // cannot break the script string.
                                        str = "javascript:selectHotSpotHorizontal('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    } else {
                                        str = "javascript:selectHotSpotVertical('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    }

                                        final String finalStr = str;
                                    // Page scripts run on the UI thread, and only while the host
                                    // activity is alive; the right drawer is closed so the
                                    // highlight is visible.
                                    if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        webView_image_3d.loadUrl(finalStr);
                                                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                                                    }
                                                });

                                } else {
                                    // Raster highlight: the base bitmap is redrawn to clear old
                                    // shapes, then every hotspot with four coordinates is drawn,
                                    // the matching one in the highlight color with 99 and the
                                    // others in white with 0.
                                    if (canvas != null && bitmapImage != null) {

                                    canvas.drawBitmap(bitmapImage, 0,
                                            0, null);
                                    for (int i = 0; i < hotSpotList.size(); i++) {

                                        String hotspot_details = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                        com.google.gson.Gson gson = new Gson();
                                        AttachmentInfo attachmentInfo = gson.fromJson(hotspot_details, AttachmentInfo.class);
                                        if (attachmentInfo.getX1Cords() != null && attachmentInfo.getX2Cords() != null
                                                && attachmentInfo.getY1Cords() != null && attachmentInfo.getY2Cords() != null) {

                                            if (partItemCombinedModelList.get(position).getReference()
                                                    .equalsIgnoreCase(attachmentInfo.getItemReference())) {
                                                    hotSpotList.get(i).drawHotSpot(hotspotShape, hotspotColor, attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                            attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                            Color.GREEN, 99);
                                            } else {

                                                    hotSpotList.get(i).drawHotSpot(hotspotShape, "#ffffff", attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                            attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                            Color.GREEN, 0);

                                            }

                                        }

                                    }

                                    imageView.invalidate();
                                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                                    }
                                }
                            }
                            else {

                                // Switching images: the tapped reference becomes a one-entry
                                // search so the new image selects it once loaded, and
                                // isPartItemSelectedFromList makes loadCompleted clear that state
                                // afterwards.
                                part_code_reference=partItemCombinedModelList.get(position).getReference();
                                isPartItemSelectedFromList=true;
                                partSearchRefObjList=new ArrayList<PartDetailsResponse>();
                                PartDetailsResponse partDetailResponse=new PartDetailsResponse();
                                partDetailResponse.setReference(partItemCombinedModelList.get(position).getReference());
                                partSearchRefObjList.add(partDetailResponse);

                                // The bytes are looked up under the encoded file name; if they are
                                // not stored, showImage shows nothing and closes the dialog.
                                showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(imageIndex).getImgURL())), imageInfoList.get(imageIndex).getImgURL(), imageIndex);

                            }
                        }
                        else{

                            // No image holds the reference, so it is highlighted on the image
                            // currently shown.
                            if(isSVgImage) {
                                String str = "";
                                int height = getActivity().getResources().getConfiguration().orientation;
                                if (height == Configuration.ORIENTATION_LANDSCAPE) {
                                    str = "javascript:selectHotSpotHorizontal('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                } else {
                                    str = "javascript:selectHotSpotVertical('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                }

                                final String finalStr = str;
                                if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {

                                                    webView_image_3d.loadUrl(finalStr);
                                                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                                                }
                                            });

                            }
                    else {
                                if (canvas != null && bitmapImage != null) {

                                    canvas.drawBitmap(bitmapImage, 0,
                                            0, null);
                                    for (int i = 0; i < hotSpotList.size(); i++) {

                                        String hotspot_details = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                        com.google.gson.Gson gson = new Gson();
                                        AttachmentInfo attachmentInfo = gson.fromJson(hotspot_details, AttachmentInfo.class);
                                        if (attachmentInfo.getX1Cords() != null && attachmentInfo.getX2Cords() != null
                                                && attachmentInfo.getY1Cords() != null && attachmentInfo.getY2Cords() != null) {

                                            if (partItemCombinedModelList.get(position).getReference()
                                                    .equalsIgnoreCase(attachmentInfo.getItemReference())) {
                                                hotSpotList.get(i).drawHotSpot(hotspotShape, hotspotColor, attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                        attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                        Color.GREEN, 99);
                                            } else {

                                                hotSpotList.get(i).drawHotSpot(hotspotShape, "#ffffff", attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                        attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                        Color.GREEN, 0);

                                            }

                                        }

                                    }

                                    imageView.invalidate();
                                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                                }

                            }
                        }

                    }else{

                        // Filtering on or reference-based images off: highlight on the current
                        // image only, the same way as above.
                        if(isSVgImage) {
                            String str = "";
                            int height = getActivity().getResources().getConfiguration().orientation;
                            if (height == Configuration.ORIENTATION_LANDSCAPE) {
                                str = "javascript:selectHotSpotHorizontal('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                            } else {
                                str = "javascript:selectHotSpotVertical('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                            }

                            final String finalStr = str;
                            if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {

                                                webView_image_3d.loadUrl(finalStr);
                                                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                                            }
                                        });

                        }
                        else {
                            if (canvas != null && bitmapImage != null) {

                                canvas.drawBitmap(bitmapImage, 0,
                                        0, null);
                                for (int i = 0; i < hotSpotList.size(); i++) {

                                    String hotspot_details = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                    com.google.gson.Gson gson = new Gson();
                                    AttachmentInfo attachmentInfo = gson.fromJson(hotspot_details, AttachmentInfo.class);
                                    if (attachmentInfo.getX1Cords() != null && attachmentInfo.getX2Cords() != null
                                            && attachmentInfo.getY1Cords() != null && attachmentInfo.getY2Cords() != null) {

                                        if (partItemCombinedModelList.get(position).getReference()
                                                .equalsIgnoreCase(attachmentInfo.getItemReference())) {
                                            hotSpotList.get(i).drawHotSpot(hotspotShape, hotspotColor, attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                    attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                    Color.GREEN, 99);
                                        } else {

                                            hotSpotList.get(i).drawHotSpot(hotspotShape, "#ffffff", attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                                    attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                                    Color.GREEN, 0);

                                        }

                                    }

                                }

                                imageView.invalidate();
                                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.closeRightDrawer();
                            }
                        }
                    }
                }
            }
        });

        // Marks that part images were not opened from a where-used lookup.
        PartInfoHolder.getInstance().getPartImageInfo().setIsFromWhereUsed(false);

        PartItemCombinedModelListTask PartItemCombinedModelListTask=new PartItemCombinedModelListTask(CadRefList);
        PartItemCombinedModelListTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        // Same attachment parsing as in reloadFragmentWithSelectedBom, but without building
        // svgReferenceMap.
        if (hotspotDetailResponse != null) {
            com.google.gson.Gson gson = new Gson();
            partsImage = gson.fromJson(hotspotDetailResponse, BomItem.class);

            imageInfoList = new ArrayList<>();
            if (this.partsImage.getAttachments() != null && this.partsImage.getAttachments().size() > 0) {

                for (int i = 0; i < this.partsImage.getAttachments().size(); i++) {

                    if (this.partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                        if (this.partsImage.getAttachments().get(i).getImage3dUrl() != null && !this.partsImage.getAttachments().get(i).getImage3dUrl().isEmpty()) {

                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setIs3dImage(true);
                            imageInfo.setImg3dURL(this.partsImage.getAttachments().get(i).getImage3dUrl());
                            imageInfoList.add(imageInfo);

                        } else if (this.partsImage.getAttachments().get(i).getUrl() != null && !this.partsImage.getAttachments().get(i).getUrl().isEmpty()) {

                            // Repeats checks already made above; the image is only kept when it
                            // has a name.
                            if (this.partsImage.getAttachments().get(i).getName() != null && this.partsImage.getAttachments().get(i).getUrl() != null) {

                                if (this.partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                                    ImageInfo imageInfo = new ImageInfo();
                                    imageInfo.setIs3dImage(false);
                                    imageInfo.setAttachmentInfoList(this.partsImage.getAttachments().get(i).getAttachmentInfos());
                                    imageInfo.setImgURL(this.partsImage.getAttachments().get(i).getUrl());
                                    imageInfo.setImgName(this.partsImage.getAttachments().get(i).getName());
                                    imageInfoList.add(imageInfo);
                                }
                            }

                        }

                    }
                }

            }
        }

        if (imageInfoList != null && imageInfoList.size() > 0) {

            webView_image_3d.getSettings().setJavaScriptEnabled(true);
            webView_image_3d.setWebChromeClient(new WebChromeClient());
            webView_image_3d.getSettings().setPluginState(WebSettings.PluginState.ON);
            // This client also selects the searched reference when a page finishes and then
            // switches to the web view.
            webView_image_3d.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Needs part_code_reference and exactly one search entry with a reference;
                    // several matches select nothing.
                    if(part_code_reference!=null && partSearchRefObjList!=null) {
                    if (partSearchRefObjList.size() == 1 && partSearchRefObjList.get(0) != null
                            && partSearchRefObjList.get(0).getReference() != null) {

                        String javascriptString="";
                        int height = getActivity().getResources().getConfiguration().orientation;
                        if (height == Configuration.ORIENTATION_LANDSCAPE) {
                            javascriptString="javascript:selectHotSpotHorizontal('" + escapeJsString(partSearchRefObjList.get(0).getReference().trim()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                        } else {
                            javascriptString="javascript:selectHotSpotVertical('" + escapeJsString(partSearchRefObjList.get(0).getReference().trim()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                        }

                        final String finalStr = javascriptString;
                        if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {

                                            webView_image_3d.loadUrl(finalStr);
                                        }
                                    });
                    }}
                    // Every finished page, including the blank page set by bomItemListener,
                    // switches to the web view.
                    imageView.setVisibility(View.GONE);
                    webView_image_3d.setVisibility(View.VISIBLE);
                }
            });

            for (int j = 0; j < imageInfoList.size(); j++) {

                if (imageInfoList.get(j).is3dImage()) {

                    // This local shadows the imageView field, which is why the click handler below
                    // names the field through PartImageHotSpotFragment.this.
                    ImageView imageView = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(180,180);
                    layoutParams.setMargins(5,5,5,5);
                    imageView.setLayoutParams(layoutParams);
                    imageView.getLayoutParams().width = 180;
                    imageView.getLayoutParams().height = 180;
                    // The view id holds the position in imageInfoList
                    imageView.setId(j);
                    Bitmap bitmap = BitmapFactory.decodeResource(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getResources(), com.selvimex.androidutils.R.drawable.image_preview_3d);
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                    imageView.setImageBitmap(resized);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A value without "http" is a model id loaded through load3DImage; an
                            // http URL is loaded as a page.
                            if (!imageInfoList.get(v.getId()).getImg3dURL().startsWith("http")) {
                                load3DImage(v.getId());
                            } else {
                                webView_image_3d.loadUrl(imageInfoList.get(v.getId()).getImg3dURL());
                            }
                            PartImageHotSpotFragment.this.imageView.setVisibility(View.GONE);
                            webView_image_3d.setVisibility(View.VISIBLE);
                        }
                    });

                    // Null URL: no download, only the gallery and default-image steps in
                    // onPostExecute.
                    DownloadAttachment downloadAttachment=new DownloadAttachment(j,null,null);
                    downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    imagesLayout.addView(imageView);
                } else {

                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                        DownloadAttachment downloadAttachment=new DownloadAttachment(j,imageInfoList.get(j).getImgURL(),imageInfoList.get(j).getImgName());
                        downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

                    } else {
                        downloadAttachmentsOfflineZip(j,imageInfoList.get(j).getImgURL(),imageInfoList.get(j).getImgName());

                    }
                    // Here imageView is the field again, since the local one is scoped to the 3D
                    // branch.
                    if (isSVgImage) {
                        imageView.setVisibility(View.GONE);
                        webView_image_3d.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        webView_image_3d.setVisibility(View.GONE);
                    }

                }
            }
        }

        // Offline the comments icon is hidden; online it is shown whether or not the item has
        // comments.
        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
         txtcomments.setVisibility(View.GONE);
        } else {
            if (partsImage != null && partsImage.getComments() != null && partsImage.getComments().size() > 0) {
                txtcomments.setVisibility(View.VISIBLE);
            } else {
                txtcomments.setVisibility(View.VISIBLE);
            }
        }

        // Opens the shared comments screen by class name for this BOM item, passing its id, code
        // and version.
        txtcomments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Bundle bundle = new Bundle();
                bundle.putString("entityType", "BomItem");
                bundle.putString("entityType", "BomItem");
                bundle.putString("entityId", PartImageHotSpotFragment.this.partsImage.getId() + "");
                bundle.putString("title", "Activity");
                bundle.putString("entityCode", PartImageHotSpotFragment.this.partsImage.getCode());
                bundle.putString("version", PartImageHotSpotFragment.this.partsImage.getVersion());
                intent = new Intent("com.selvimex.global_attachments_comments_activity");
                intent.setClassName(getActivity().getPackageName(), "com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity");
                intent.putExtra("IS_FROM_GLOBAL_ACTIVITY", true);
                intent.putExtra("IS_PARTS_CATALOG", true);
                intent.setPackage(getActivity().getPackageName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Toggles showing every hotspot. Raster: the base bitmap is redrawn; when turning on,
        // every hotspot is drawn, when turning off the redraw alone clears them. SVG: page scripts
        // show or remove the shapes.
        frameHotspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // canvas and bitmapImage only exist after a raster image was shown.
                if (canvas != null && !isSVgImage) {
                    canvas.drawBitmap(bitmapImage, 0,
                            0, null);
                    if (!isHotspotsEnabled) {

                        highLightallHotspots();
                        isHotspotsEnabled = true;
                    } else if (isHotspotsEnabled) {

                        isHotspotsEnabled = false;
                    }
                    imageView.invalidate();
                }
                else if(isSVgImage) {

                    if(!isHotspotsEnabled){

                        if(mMapImages!=null) {

                                // Without part details there are no references to show, so the
                                // toggle stays off.
                                if (partDetailsResponseListGBObj != null && partDetailsResponseListGBObj.size() > 0) {
                                    if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                                        isCollapsed = true;
                                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    }

                                    // Only Item and Part rows with a reference are sent, trimmed.
                                    List<String> partDetailsResponse = new ArrayList<>();

                                    if (partDetailsResponseListGBObj != null && partDetailsResponseListGBObj.size() > 0) {

                                        for (PartDetailsResponse partDetailsResponse1 : partDetailsResponseListGBObj) {

                                            if (partDetailsResponse1.getReference() != null && partDetailsResponse1.getPartItemType() != null
                                                    && (partDetailsResponse1.getPartItemType().equalsIgnoreCase("Item") || partDetailsResponse1.getPartItemType().equalsIgnoreCase("Part"))) {
                                                partDetailsResponse.add(partDetailsResponse1.getReference().trim());

                                            }

                                        }

                                    }

                                    String str = "";
                                    int height = getActivity().getResources().getConfiguration().orientation;
                                    if (height == Configuration.ORIENTATION_LANDSCAPE) {
                                        str = "javascript:showHotSpotsHorizontal('" + escapeJsString(String.valueOf(partDetailsResponse)) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    } else {
                                        str = "javascript:showHotSpotsVertical('" + escapeJsString(String.valueOf(partDetailsResponse)) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    }

                                    final String finalStr = str;
                                    if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        webView_image_3d.loadUrl(finalStr);
                                                    }
                                                });
                                    isHotspotsEnabled = true;
                                }
                        }

                    }
                    else if (isHotspotsEnabled) {
                        if(mMapImages!=null) {

                            if (partDetailsResponseListGBObj != null && partDetailsResponseListGBObj.size() > 0) {
                                // Removal only needs the shape; the flag is cleared right after
                                // queueing it.
                                String str = "javascript:removeAllHotSpots('" + hotspotShape + "')";
                                final String finalStr = str;
                                if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {

                                                    webView_image_3d.loadUrl(finalStr);
                                                }
                                            });
                                isHotspotsEnabled = false;
                            }
                        }
                    }
                }
            }
        });
        framePannelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PartsCatalogSpecs.getInstance().getActivityInstance(), PartsCatalogKnowledgeActivity.class);
                startActivity(intent);
            }
        });
        // Drawers are filled unless this is a tablet in landscape; false makes loadNavDrawers
        // build the tree.
        if (!(Utils.getInstance().isTablet(getActivity())) || !Utils.getInstance().isLandscapeMode(getActivity())) {
            loadNavDrawers(false);
        }

        // The title is the BOM item code when known.
        ActionBar actionBar = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getSupportActionBar();
        if (actionBar != null) {
            Button back_icon = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
            txt_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
            if (partsImage != null && partsImage.getCode() != null) {
                txt_actionbar_title.setText(partsImage.getCode());
            }
            CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), back_icon);
            back_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read as (tablet and landscape) or PDF mode.
                    if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity()) || PartsCatalogSpecs.getInstance().isPDF()) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // With two or more back-stack entries and the table-of-contents fragment
                        // present, that fragment is removed and the stack is popped back through
                        // its entry.
                        if (fm.getBackStackEntryCount() >= 2) {
                            Fragment tableOfContentFragment = fm.findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment");
                            if (tableOfContentFragment != null) {
                                FragmentTransaction fmt = fm.beginTransaction();
                                fmt.remove(tableOfContentFragment);
                                fmt.commit();
                                fm.popBackStack("com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                return;
                            }
                        }
                        // A single entry means this screen is the first one, so the activity is
                        // closed instead of going back.
                        if (fm.getBackStackEntryCount() == 1) {
                            getActivity().finish();
                        } else {
                            getActivity().onBackPressed();
                        }

                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Escapes a value for a single-quoted JavaScript string literal: ASCII letters and digits
     * stay, every other char becomes a four-digit unicode escape (a surrogate pair becomes two,
     * which JavaScript joins back together). Null gives an empty string.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                escaped.append(c);
            } else {
                escaped.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return escaped.toString();
    }

    /**
     * Loads the "PartsCatalogPanelType" catalog entries, drops the last one, lets CatalogUtils add
     * its empty values, and selects position 0.
     */
    private void setPanelTypeSpinnerValues()
    {
        try
        {
            panelTypeCatalogEntryCrashes = new ArrayList<CatalogEntryCaches>();
            List<CatalogItem> catalogEntryCrashes = LocalizationHelper.getInstance().datasource.getCatalogs(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),"PartsCatalogPanelType");
            if (catalogEntryCrashes != null && catalogEntryCrashes.size() != 0)
            {
                panelTypeCatalogEntryCrashes.addAll(catalogEntryCrashes.get(0).getCatalogEntryCaches());
            }
            // With no entries this removes index -1 and throws; the catch prints it and the
            // spinner keeps no adapter.
            panelTypeCatalogEntryCrashes.remove(panelTypeCatalogEntryCrashes.size()-1);
            panelTypeCatalogEntryCrashes = CatalogUtils.getInstance().addEmptyValues(panelTypeCatalogEntryCrashes);
            CatalogAdapter catalogAdapter = new CatalogAdapter(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),panelTypeCatalogEntryCrashes);
            panelTypeSpinner .setAdapter(catalogAdapter);
            panelTypeSpinner.setSelection(0);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim)
    {
        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Shows imageInfoList entry 0: a 3D model if it has one, otherwise its bytes from mMapImages
     * once any image is stored.
     */
    private void loadDefaultImage(boolean firstLoad)
    {

        // Entry 0 must exist; callers check that imageInfoList is not empty first.
        if(imageInfoList.get(0) != null && imageInfoList.get(0).getImg3dURL()!= null) {
                if(!imageInfoList.get(0).getImg3dURL().startsWith("http")) {
                    load3DImage(0);
                } else {
                    webView_image_3d.loadUrl(imageInfoList.get(0).getImg3dURL());
                }

                imageView.setVisibility(View.GONE);
                webView_image_3d.setVisibility(View.VISIBLE);
        }else {
            // An empty map means no image has arrived yet, so nothing is shown.
            if (mMapImages != null && mMapImages.size() > 0)
            {
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    // Online both the lookup key and the name passed to showImage are the encoded
                    // file name.
                    showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(0).getImgURL())), CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(0).getImgURL()),0);

                    if(isSVgImage){
                        imageView.setVisibility(View.GONE);
                        webView_image_3d.setVisibility(View.VISIBLE);
                    }else{
                        imageView.setVisibility(View.VISIBLE);
                        webView_image_3d.setVisibility(View.GONE);
                    }
                } else {
                    // Offline: show the cached image after a short delay
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            String fileName = CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(0).getImgURL());
                            // An encoded name containing "%" is not the key offline images are
                            // stored under, so the raw URL is used instead.
                            if (fileName != null && fileName.contains("%"))
                            {
                                fileName = imageInfoList.get(0).getImgURL();
                            }
                            showImage(mMapImages.get(fileName), fileName,0);
                            if(isSVgImage){
                                imageView.setVisibility(View.GONE);
                                webView_image_3d.setVisibility(View.VISIBLE);
                            }else{
                                imageView.setVisibility(View.VISIBLE);
                                webView_image_3d.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                }
            }
        }
    }
    /**
     * Fetches an access token, then loads a local viewer page that, once loaded, receives the
     * token and the model id of imageInfoList entry position through PartsCatalogJSHandler.
     */
    private void load3DImage(final int position) {
        Bundle data = new Bundle();
        // Form-encoded client-credentials request body and token service URL for
        // GetAccessTokenTask.
        data.putString("POST_DATA", "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=client_credentials&scope=data:write data:read viewables:read");
        data.putString("SERVICE_URL", "https://developer.api.autodesk.com/authentication/v1/authenticate");
        new GetAccessTokenTask<AppCompatActivity>((AppCompatActivity) getActivity(),data,new GetAccessTokenTaskListener() {
            @Override
            public void onGetAccessTokenTaskStarted() {

            }

            @Override
            public void onGetAccessTokenTaskCompleted(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // A response without an access_token does nothing; a response that is not JSON
                    // throws and is printed.
                    if(jsonObject.has("access_token") && jsonObject.getString("access_token") != null){
                        // A dialog local to this load, shown when the viewer page starts and
                        // closed when it finishes.
                        final ProgressDialog  progressDialog= new ProgressDialog(getActivity());
                        String  loadingDailogText= LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
                        if(loadingDailogText == null) {
                            progressDialog.setMessage("Loading Please wait...");
                        } else
                        {
                            progressDialog.setMessage(loadingDailogText);
                        }
                        progressDialog.setIndeterminate(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);

                        // The viewer page is a local asset file that loads other content, so file
                        // access is turned on for it.
                        webView_image_3d.getSettings().setAllowContentAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccessFromFileURLs(true);
                        webView_image_3d.getSettings().setAllowUniversalAccessFromFileURLs(true);
                        webView_image_3d.getSettings().setAppCacheEnabled(true);
                        webView_image_3d.getSettings().setJavaScriptEnabled(true);
                        webView_image_3d.getSettings().setLoadsImagesAutomatically(true);

                        // The handler is the bridge for the viewer page; showImage removes it
                        // again when an SVG is shown.
                        partsCatalogJSHandler = new PartsCatalogJSHandler((AppCompatActivity) getActivity(), webView_image_3d,PartImageHotSpotFragment.this);
                        webView_image_3d.addJavascriptInterface(partsCatalogJSHandler, "PartsCatalogJSHandler");

                        webView_image_3d.setWebChromeClient(new WebChromeClient());

                        webView_image_3d.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                progressDialog.show();

                            }
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    System.out.println("sam webview progress closing");
                                }
                                // Runs after the viewer page has loaded, since the page must exist
                                // before a document can be loaded into it.
                                try {
                                    // Load the 3D model into the viewer page by its URN
                                    partsCatalogJSHandler.jsLoadDocument(jsonObject.getString("access_token"), "urn:" + imageInfoList.get(position).getImg3dURL());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                        webView_image_3d.getSettings().setDomStorageEnabled(true);
                        // DOM storage is turned on before the viewer page loads.
                        webView_image_3d.loadUrl("file:///android_asset/parts_catalog_image_urn.html");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGetAccessTokenTaskProgress(int progress) {

            }
        }).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }

    private void hideNavDrawers()
    {
        hideLeftNavDrawer();
        hideRightNavDrawer();
    }

    private void enableNavDrawers()
    {
        enableLeftNavDrawer();
        enableRightNavDrawer();
    }

    private void enableLeftNavDrawer()
    {
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.enableLeftNavDrawer();
    }

    private void enableRightNavDrawer()
    {
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.enableRightNavDrawer();
    }

    private void hideRightNavDrawer()
    {
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeRightNavDrawer();
    }

    private void hideLeftNavDrawer()
    {
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeLeftNavDrawer();
    }

    /**
     * Puts the list into the right drawer and the tree into the left one, when the host and its
     * drawer exist; false also rebuilds the tree first.
     */
    private void loadNavDrawers(boolean partNamesLoaded)
    {
        if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance() != null && PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null)
        {
            if (listView_image_parts != null && swiperefresh!= null ) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.addRightNavDrawer(swiperefresh);
            }
            if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();
            }
            if(!partNamesLoaded)
            {
                loadPartNames();
            }
            if (navLeftListScrollView != null)
            {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.addLeftNavDrawer(navLeftListScrollView);
            }
        }
    }

    /**
     * Builds one list row, copying only non-null values. It appends to the list set for the
     * current thread by PartItemCombinedModelListTask.doInBackground; called from anywhere else,
     * the ThreadLocal is empty and the append throws.
     */
    private void setDetailsToPartItemModel(PartDetailsResponse partDetailsResponse,String partNumber, String type, String qty, String ref, String pType, boolean isCartEnable, Part part)
    {
        PartItemCombinedModel partItemCombinedModel = new PartItemCombinedModel();
        if (partNumber != null)
            partItemCombinedModel.setPartNumber(partNumber);

        if (type != null)
        {
            partItemCombinedModel.setType(type);
        }

        if (qty != null)
            partItemCombinedModel.setQuantity(qty);

        if (ref != null)
            partItemCombinedModel.setReference(ref);

        if (pType != null)
        {
            partItemCombinedModel.setPartItemType(pType);
        }

        if (partDetailsResponse != null && partDetailsResponse.getComments() != null && partDetailsResponse.getComments().size() > 0)
        {
            partItemCombinedModel.setComments(partDetailsResponse.getComments());
        }

        if (partDetailsResponse != null && partDetailsResponse.getChildParts() != null && partDetailsResponse.getChildParts().size() > 0)
        {
            partItemCombinedModel.setChildParts(partDetailsResponse.getChildParts());
        }

        if (part!=null)
        {
            partItemCombinedModel.setPart(part);
        }
        partItemCombinedModel.setIsCartEnable(isCartEnable);
        // Rows collect in a task-owned list; onPostExecute publishes them on the main thread.
        pendingPartItemModels.get().add(partItemCombinedModel);
    }

   /**
    * Adds the thumbnail of imageInfoList entry position, once its bytes are in mMapImages under
    * the encoded name; SVG gets a small web view, other types a scaled ImageView.
    */
   public  void addImages(final int position)
    {
        if(mMapImages != null) {

            if (!mMapImages.isEmpty() && mMapImages.size() > 0)
            {
                final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(180, 180);
                llParams.setMargins(5, 5, 5, 5);
                if (mMapImages.containsKey(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())))
                {
                    // Any URL containing ".svg" is shown as SVG markup.
                    if(imageInfoList.get(position).getImgURL()!= null && imageInfoList.get(position).getImgURL().contains(".svg")) {
                        WebView webView = new WebView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                        webView.setLayoutParams(llParams);
                        webView.getLayoutParams().width = 180;
                        webView.getLayoutParams().height = 180;
                        webView.clearCache(true);
                        WebSettings settings = webView.getSettings();
                        settings.setUseWideViewPort(true);
                        settings.setLoadWithOverviewMode(true);
                        webView.setVerticalScrollBarEnabled(false);
                        webView.setHorizontalScrollBarEnabled(false);
                        webView.getSettings().setDisplayZoomControls(false);
                        webView.getSettings().setDomStorageEnabled(true);

                        // The raw SVG text is placed inside an HTML body so the web view renders
                        // it at thumbnail size.
                        webView.loadDataWithBaseURL("", "<html><body style='margin:0;padding:0;align:left'>" + getStreamData(new ByteArrayInputStream(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())))) + "</body></html>", "text/html", "utf-8", "");

                        // On finger up the full image is shown; returning false still lets the web
                        // view handle the touch.
                        webView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent ev) {
                                if(ev.getAction() == MotionEvent.ACTION_UP){
                                    webView_image_3d.setVisibility(View.VISIBLE);
                                    showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())), imageInfoList.get(position).getImgURL(),position);
                                }
                                return false;
                            }
                        });
                        imagesLayout.addView(webView);

                    } else {
                        ImageView iV = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                        iV.setLayoutParams(llParams);
                        iV.getLayoutParams().width = 180;
                        iV.getLayoutParams().height = 180;
                        // Decoded with 240 by 240 bounds and then scaled to exactly 200 by 200; if
                        // decoding fails there is no click handler, but the empty view is still
                        // added.
                        Bitmap scaledBitmap = BitmapManager.bytesToBitMap(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())), 240, 240);

                        if (scaledBitmap != null) {
                            iV.setImageBitmap(Bitmap.createScaledBitmap(scaledBitmap, 200, 200, true));
                            iV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())), imageInfoList.get(position).getImgURL(),position);
                                    imageView.setVisibility(View.VISIBLE);
                                    webView_image_3d.setVisibility(View.GONE);
                                }
                            });
                        }
                        imagesLayout.addView(iV);
                    }
                }
            }
        }
    }

    /**
     * Reads the stream line by line, ending each line with "\n"; on a read error it returns what
     * was read up to then.
     */
    private StringBuilder getStreamData(InputStream fraw) {
        BufferedReader in = null;
        StringBuilder  body = new StringBuilder();
        try {

            in = new BufferedReader(new InputStreamReader(fraw));
            String line;
            while ((line = in.readLine()) != null) {
                body.append(line);
                body.append("\n");
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Log.e("sam ", "Load assets/page.html", e);
        }
        return body;
    }

    /**
     * Writes every downloaded image to a file under its map key, whatever position is passed.
     */
    public void saveImgAttachemnet(final int position) {
        try{
            Map<String, byte[]> imagesSnapshot;
            // Iterating a synchronized map needs its lock, so a copy is taken under the lock and
            // written out afterwards.
            synchronized (mMapImages) {
                imagesSnapshot = new HashMap<>(mMapImages);
            }
            for(final Map.Entry entry: imagesSnapshot.entrySet()) {
                bitmapManager.copyInputStreamToFile(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),(byte[]) entry.getValue(), (String) entry.getKey());
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each image to a file and adds a clickable thumbnail for it, with all view work posted
     * to the UI thread.
     */
    public void saveAttachments(final int position) {
        try
        {

            for(final Map.Entry entry: mMapImages.entrySet()) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        bitmapManager.copyInputStreamToFile(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),(byte[]) entry.getValue(), (String) entry.getKey());
                        ImageView iV = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                        final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(180, 180);
                        llParams.setMargins(5, 5, 5, 5);
                        iV.setLayoutParams(llParams);
                        iV.getLayoutParams().width = 180;
                        iV.getLayoutParams().height = 180;
                        iV.setImageBitmap(Bitmap.createScaledBitmap(BitmapManager.bytesToBitMap((byte[])entry.getValue(), 240, 240), 200, 200, true));
                        imagesLayout.addView(iV);
                        iV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showImage((byte[]) entry.getValue(), (String) entry.getKey(), position);
                            }
                        });
                    }
                });
                System.out.println("##entryValue:" + entry.getValue() + "," + (String) entry.getKey());
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Downloads one image and stores it under its file name with "%20" replaced by a space; errors
     * are printed and nothing is stored.
     */
    public void downloadAttachment(String urlToUse, String fileName)
    {
        try
        {
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(urlToUse, fileName);
            if (fileAttachment != null)
            {
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20"," "), fileAttachment.getInputStream());
                // The first stored image switches the screen from the web view to the image view.
                if (mMapImages != null && mMapImages.size() == 1)
                {
                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            imageView.setVisibility(View.VISIBLE);
                            webView_image_3d.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws every hotspot that has four coordinates in the highlight color with 99.
     */
    private void highLightallHotspots() {
        if (hotSpotList != null) {
            for (int j = 0; j < hotSpotList.size(); j++) {
                String partItemHotSpotInfoStr = hotSpotList.get(j).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                Gson gson = new Gson();
                AttachmentInfo attachmentInfo = gson.fromJson(partItemHotSpotInfoStr, AttachmentInfo.class);
                if (hotSpotList != null && hotSpotList.get(j) != null) {
                    if (attachmentInfo.getX1Cords() != null && attachmentInfo.getY1Cords() != null && attachmentInfo.getX2Cords() != null
                            && attachmentInfo.getY2Cords() != null) {
                        hotSpotList.get(j).drawHotSpot(hotspotShape, hotspotColor,
                                attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                                attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                                Color.GREEN, 99);
                    }
                }
            }
        }
    }
    /**
     * Redraws every hotspot in the hotspot color with white and 0, reading coordinates without
     * null checks.
     */
    private void disableAllHotspots() {
        if (hotSpotList != null) {
            for (int j = 0; j < hotSpotList.size(); j++) {
                String partItemHotSpotInfoStr = hotSpotList.get(j).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                Gson gson = new Gson();
                AttachmentInfo attachmentInfo = gson.fromJson(partItemHotSpotInfoStr, AttachmentInfo.class);
                hotSpotList.get(j).drawHotSpot(hotspotShape, hotspotColor,
                        attachmentInfo.getX1Cords().intValue(), attachmentInfo.getY1Cords().intValue(),
                        attachmentInfo.getX2Cords().intValue(), attachmentInfo.getY2Cords().intValue(),
                        Color.WHITE, 0);
            }
        }
    }
    /**
     * Called by the schematic page script once it has loaded; selects the searched reference when
     * there is exactly one.
     */
    @JavascriptInterface
    public void loadCompleted() {
        Log.d("*&*", "openReferenceItem1: ");
        if (part_code_reference != null && partSearchRefObjList!=null && partSearchRefObjList.size()==1 && partSearchRefObjList.get(0)!=null && partSearchRefObjList.get(0).getReference()!=null) {
            String url = "";
            String reference = escapeJsString(partSearchRefObjList.get(0).getReference().trim());
            int orientation = this.getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                url = "javascript:selectHotSpotHorizontal('" + reference + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
            } else {
                url = "javascript:selectHotSpotVertical('" + reference + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
            }

            // The script is queued on the UI thread only while the host is alive; focus goes to
            // the web view afterwards.
            if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
            {
                final String webUrl = url;
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable(){
                    public void run() {
                        webView_image_3d.loadUrl(webUrl);
                        webView_image_3d.requestFocus();
                    }
                });
            }
            // A reference set by a list tap is used once: reference and search list are cleared,
            // so later page loads select nothing.
            if(isPartItemSelectedFromList) {
                System.out.println("#Alex isPartItemSelectedFromList");
                isPartItemSelectedFromList = false;
                part_code_reference = null;
                partSearchRefObjList = new ArrayList<PartDetailsResponse>();
            }
        }
    }
    /**
     * Shows bytes by their file extension: raster images on a canvas with hotspots, SVG in the web
     * view, PDF through loadPdfFile. It always closes the loading dialog, even when the bytes are
     * null or empty.
     */
    public void showImage(byte[] outputStream, String name, int pos) {
        currentVisibleFileName = name;
        if (outputStream != null && outputStream.length > 0) {
            String fileExtension = getFileExtension(name);
            // Only these four raster types are drawn with hotspots.
            if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                try {
                    // Decoded with 2000 by 2000 bounds passed to BitmapManager; getImageCanvas
                    // ties the canvas to imageView so drawing on it changes what is shown.
                    bitmapImage = BitmapManager.bytesToBitMap(outputStream, 2000, 2000);
                    ImageHotSpotManager imageHotSpotManager = new ImageHotSpotManager();
                    canvas = imageHotSpotManager.getImageCanvas(imageView, bitmapImage);
                    List<AttachmentInfo> attachmentInfoList = imageInfoList.get(pos).getAttachmentInfoList();
                    final List<String> partItemHotSpotInfoList = new ArrayList<>();
                    final List<AttachmentInfo> refinedattachmentInfoList = new ArrayList<>();
                    // Only hotspots whose reference is a row of the list are kept, so the hotspot
                    // at index i of hotSpotList matches refinedattachmentInfoList entry i.
                    for (AttachmentInfo attachmentInfo : attachmentInfoList) {
                        if (isItemReferenceExists(attachmentInfo.getItemReference())) {
                            Gson gson = new Gson();
                            String partItemHotSpotInfoStr = gson.toJson(attachmentInfo);
                            partItemHotSpotInfoList.add(partItemHotSpotInfoStr);
                            refinedattachmentInfoList.add(attachmentInfo);
                        }
                    }
                    hotSpotList = imageHotSpotManager.createHotSpotsList((AppCompatActivity) getActivity(), imageView, canvas,
                            partItemHotSpotInfoList);
                    System.out.println("alex hotSpotList...............");
                    // Each hotspot is first drawn in white with 0; the one matching the searched
                    // reference is then drawn over it in green with 99.
                    for (int i = 0; i < refinedattachmentInfoList.size(); i++) {
                        if(refinedattachmentInfoList.get(i)!=null) {
                            if (refinedattachmentInfoList.get(i).getX1Cords() != null && refinedattachmentInfoList.get(i).getY1Cords() != null && refinedattachmentInfoList.get(i).getX2Cords() != null
                                    && refinedattachmentInfoList.get(i).getY2Cords() != null) {
                                hotSpotList.get(i).drawHotSpot(hotspotShape, hotspotColor,
                                        refinedattachmentInfoList.get(i).getX1Cords().intValue(), refinedattachmentInfoList.get(i).getY1Cords().intValue(),
                                        refinedattachmentInfoList.get(i).getX2Cords().intValue(), refinedattachmentInfoList.get(i).getY2Cords().intValue(),
                                        Color.WHITE, 0);
                                if (part_code_reference != null && !part_code_reference.isEmpty() && refinedattachmentInfoList.get(i).getItemReference() != null
                                        && part_code_reference.equalsIgnoreCase(refinedattachmentInfoList.get(i).getItemReference())) {

                                    hotSpotList.get(i).drawHotSpot(hotspotShape, hotspotColor,
                                            refinedattachmentInfoList.get(i).getX1Cords().intValue(), refinedattachmentInfoList.get(i).getY1Cords().intValue(),
                                            refinedattachmentInfoList.get(i).getX2Cords().intValue(), refinedattachmentInfoList.get(i).getY2Cords().intValue(),
                                            Color.GREEN, 99);
                                }
                            }
                        }
                    }
                    // Tapping a hotspot collapses the sheet, wipes highlights, shows the
                    // first-found row with that reference in the sheet, highlights every hotspot
                    // with the same reference, and reopens the sheet.
                    imageHotSpotManager.handleImageZoomAndClick(imageView, hotSpotList, new HotSpotClickListener() {
                        @Override
                        public void onHotSpotClicked(HotSpot mHotSpot) {
                            if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_SETTLING) {
                                isCollapsed = true;
                                bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
                            }

                            // Redrawing the base bitmap clears every earlier highlight.
                            canvas.drawBitmap(bitmapImage, 0, 0, null);
                            if (mHotSpot.getHotSpotDetails() != null) {
                                if (mHotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS") != null) {
                                    System.out.println("alex hotspot: " + mHotSpot.getHotSpotDetails());
                                    String partItemHotSpotInfoStr = mHotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                    Gson gson = new Gson();
                                    AttachmentInfo attachmentInfo = gson.fromJson(partItemHotSpotInfoStr, AttachmentInfo.class);
                                    if (attachmentInfo.getItemReference() != null) {
                                        // Every row with the reference, compared ignoring case,
                                        // refills the sheet, so the last match is what shows.
                                        for (int i = 0; i < partItemCombinedModelList.size(); i++) {
                                            if (attachmentInfo.getItemReference().equalsIgnoreCase(partItemCombinedModelList.get(i).getReference())) {

                                                if (partItemCombinedModelList.get(i).getPart() != null && partItemCombinedModelList.get(i).getPart().getPartIntl() != null
                                                        && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0) != null && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName() != null) {
                                                    txt_part_item_name.setText(partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName());
                                                }
                                                if (partItemCombinedModelList.get(i).getPartNumber() != null) {
                                                    txt_part_number.setText(partItemCombinedModelList.get(i).getPartNumber());
                                                }
                                                if (partItemCombinedModelList.get(i).getType() != null) {
                                                    txt_part_type.setText(partItemCombinedModelList.get(i).getType());
                                                }
                                                if (partItemCombinedModelList.get(i).getQuantity() != null) {
                                                    txt_part_quantity.setText(partItemCombinedModelList.get(i).getQuantity());
                                                }
                                                // Cart icon: visible for cart-enabled rows, gone
                                                // offline, invisible without the ShoppingCart_Save
                                                // role.
                                                if (partItemCombinedModelList.get(i).isCartEnable()) {
                                                    txt_cart_img.setVisibility(View.VISIBLE);
                                                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                                                        txt_cart_img.setVisibility(View.GONE);
                                                    }
                                                    if (!AccessControlManager.getInstance().isUserRoleExist(getContext(), "ShoppingCart_Save")) {
                                                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
                                                        txt_cart_img.setVisibility(View.INVISIBLE);
                                                    }
                                                } else {
                                                    txt_cart_img.setVisibility(View.GONE);
                                                }

                                                if (partItemCombinedModelList.get(i).getPart() != null && partItemCombinedModelList.get(i).getPart().getCode() != null) {
                                                    hotSpotpart = partItemCombinedModelList.get(i).getPart();
                                                    txt_info_icon.setVisibility(View.VISIBLE);
                                                    if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                                                        txt_info_icon.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    txt_info_icon.setVisibility(View.GONE);
                                                }

                                                if (partItemCombinedModelList.get(i).getPart()!=null && partItemCombinedModelList.get(i).getReference()!=null) {
                                                    txtreference.setText(partItemCombinedModelList.get(i).getReference());
                                                    layoutref.setVisibility(View.VISIBLE);
                                                } else {
                                                    layoutref.setVisibility(View.GONE);
                                                }

                                                // The sheet is expanded only when it is collapsed or
                                                // settling.
                                                if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_SETTLING) {
                                                    bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
                                                }
                                                txt_info_icon.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        if (hotSpotpart != null && hotSpotpart.getCode() != null) {
                                                            PartActionHandler.getInstance().getThePartDetails(hotSpotpart.getCode(), PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), false, new Bundle());
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }

                                    // Highlights every hotspot with the same reference; their
                                    // coordinates are read without null checks.
                                    for (int j = 0; j < hotSpotList.size(); j++) {
                                        partItemHotSpotInfoStr = hotSpotList.get(j).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                        gson = new Gson();
                                        AttachmentInfo attachmentInfoObj = gson.fromJson(partItemHotSpotInfoStr, AttachmentInfo.class);
                                        if (attachmentInfo.getItemReference().equalsIgnoreCase(attachmentInfoObj.getItemReference())) {
                                            hotSpotList.get(j).drawHotSpot(hotspotShape, hotspotColor,
                                                    attachmentInfoObj.getX1Cords().intValue(), attachmentInfoObj.getY1Cords().intValue(),
                                                    attachmentInfoObj.getX2Cords().intValue(), attachmentInfoObj.getY2Cords().intValue(),
                                                    Color.GREEN, 99);
                                        }
                                    }
                                }
                            }
                            imageView.invalidate();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Raster images use the image view; the flag drives later SVG-or-raster choices.
                isSVgImage = false;
                imageView.setVisibility(View.VISIBLE);
                webView_image_3d.setVisibility(View.GONE);
            } else if (fileExtension.equalsIgnoreCase("svg")) {

                // SVG: the schematic page replaces the image view and the flag is set before the
                // page loads.
                imageView.setVisibility(View.GONE);
                webView_image_3d.setVisibility(View.VISIBLE);
                isSVgImage =true;

                WebSettings webSettings = webView_image_3d.getSettings();
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView_image_3d.setVerticalScrollBarEnabled(false);
                webView_image_3d.setHorizontalScrollBarEnabled(false);
                webView_image_3d.getSettings().setDisplayZoomControls(false);
                // DOM storage is kept on for the schematic page.
                webView_image_3d.getSettings().setDomStorageEnabled(true);
                // The file access and bridge set up for PDF and 3D views do not carry over here.
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webView_image_3d.removeJavascriptInterface("PartsCatalogJSHandler");

                // Page alerts are shown as a native dialog. Triple spaces are removed first, then
                // line breaks 1, 3, 5 and so on become spaces: "a\nb\nc\nd" shows as "a b" over "c
                // d".
                webView_image_3d.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
                    {
                        String messageNew = message.replace("   ","");
                        StringBuilder stringBuilder = new StringBuilder(messageNew);
                        int newLineCount = 0;
                        // every other line break becomes a space
                        for(int index=0; index<messageNew.length(); index++){

                            if(messageNew.charAt(index) == '\n'){
                                if(newLineCount%2 == 0){
                                    stringBuilder.setCharAt(index, ' ');
                                }
                                newLineCount++;
                            }

                        }

                        new AlertDialog.Builder(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance())
                                .setMessage(stringBuilder)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                // The page script waits until confirm is called, so
                                                // it resumes only when OK is tapped.
                                                result.confirm();
                                            }
                                        })
                                .setCancelable(false)
                                .create()
                                .show();
                        return true;
                    }
                });

                // Scripts are needed by the hotspot functions; built-in zoom lets the user zoom
                // the drawing.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(true); //to zoom in and zoom out
                webSettings.setMinimumFontSize(2);

                ByteArrayInputStream stream = new ByteArrayInputStream(outputStream);
                String htmlData;
                // Both branches build the page from the same SVG stream and part details.
                if(partSearchRefObjList!=null && partSearchRefObjList.size() > 0 && part_code_reference !=null) {
                    htmlData = EnhancedSchematics.getInstance().getSchematicHtmlData(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), stream, null,
                            partDetailsResponseListGBObj);
                }
                else
                {
                    htmlData = EnhancedSchematics.getInstance().getSchematicHtmlData(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), stream, null,
                            partDetailsResponseListGBObj);
                }
                // Registered as "PartImageHotSpotFragment" so the page can call loadCompleted and
                // openReferenceItem; onDetach removes it again.
                webView_image_3d.addJavascriptInterface(this, "PartImageHotSpotFragment");
                // Asset base URL so the page can load files from the app's asset folder.
                webView_image_3d.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);

                layoutref.setVisibility(View.VISIBLE);
            } else if (fileExtension.equalsIgnoreCase("pdf")) {
                // An encoded slash is turned back into "/" so the name works as a path.
                if(name.contains("%2F"))
                {
                    name = name.replace("%2F","/");
                }
                loadPdfFile(outputStream, name, 0);
            }
            // With several images, the list adapter is filtered by the image position, as a
            // string.
            if (isFilterEnabled) {
                if (imageInfoList != null && imageInfoList.size() > 1) {
                    partItemListAdapter.getFilter().filter(String.valueOf(pos));
                }
            }
        }
        closeProgressDialog();
    }

    /**
     * Acts only when the name contains "pdf" or "PDF". Offline the file is opened from the media
     * pack by an external viewer; online the web viewer is loaded with the app's session cookie.
     */
    private void loadPdfFile(byte[] pdfData, String fileName, int status) {
        if (fileName.contains("pdf") || fileName.contains("PDF")) {
            webView_image_3d.getSettings().setAllowContentAccess(true);
            webView_image_3d.getSettings().setAllowFileAccess(true);
            webView_image_3d.getSettings().setAllowFileAccessFromFileURLs(true);
            webView_image_3d.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView_image_3d.getSettings().setAppCacheEnabled(true);
            webView_image_3d.getSettings().setJavaScriptEnabled(true);
            webView_image_3d.getSettings().setLoadsImagesAutomatically(true);

            // The session cookie is set in the cookie store for the base URL and also sent as a
            // header.
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();

            String cookie = CommonUtilities.getInstance().getAppCookie(getContext());
            String baseUrl = CommonUtilities.getInstance().getBaseURL(getContext());

            cookieManager.setCookie(baseUrl, cookie);

            CookieSyncManager.getInstance().sync();

            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Cookie", cookie);

            // The folder is the arguments' media pack path plus the catalog id, or the local
            // database's output folder; the file name is appended to it.
            if (isOffline) {
                String referenceType = "PARTS_CATALOG";
                String containerName = null;
                if (PartInfoHolder.getInstance().getPartImageInfo() != null
                        && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                    containerName = "" + PartInfoHolder.getInstance().getPartImageInfo().
                            getPartsCatalogTableContents().getId();
                }

                String folderPath = null;
                if (extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                    folderPath = extras.getString("KC_MEDIA_PACK_DB_PATH") + "/" + containerName + "/";
                } else {
                    folderPath = CouchbaseHandler.getInstance().getOutputDirectoryPath(referenceType, containerName, getActivity());
                }
                String filePath = folderPath + fileName;
                imageView.setVisibility(View.GONE);
                Utils.getInstance().openFile((AppCompatActivity) getActivity(), filePath, ".pdf");
            } else {
                // Viewer base URL plus a retrieve path, with the file name as the path inside the
                // upload folder.
                String URL = CommonUtilities.getInstance().getPDFViewerBaseUrl(getContext())
                        + "/knowledge/s3/retrieve?path=uploadFile/" + fileName;

                webView_image_3d.loadUrl(URL, extraHeaders);
            }

            imageView.setVisibility(View.GONE);
            webView_image_3d.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Needs an attached fragment, since getActivity is read without a null check.
     */
    public void closeProgressDialog() {

        Log.d("*&*", "closeProgressDialog: ");
        if (progressDialog != null && !getActivity().isFinishing())
            progressDialog.dismiss();

    }


    /**
     * True when some list row's reference equals the value exactly; unlike the other reference
     * matches here, case matters.
     */
    private boolean isItemReferenceExists(String applicabilityReference) {
        if (applicabilityReference != null)
            for (PartItemCombinedModel data : partItemCombinedModelList)

            {
                if (data != null && data.getReference() != null)
                    if (data.getReference().equals(applicabilityReference))
                        return true;
            }
        return false;
    }

    // Called from the hotspot page script when a hotspot is tapped; selects the matching part row
    // and highlights the hotspot in the web view.
    @JavascriptInterface
    public void openReferenceItem(String itemId) {
        if (itemId != null) {
            // Landscape shows the selected row in the side list; portrait shows it in the bottom
            // sheet instead.
            int orientation = getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                isCollapsed = true;
                boolean isReferenceValid = false;
                // References are compared trimmed and ignoring case; every matching row is
                // selected and scrolled to, so the last match wins.
                for (int i = 0; i < partItemCombinedModelList.size(); i++) {
                    if (partItemCombinedModelList.get(i).getReference() != null)
                        if (partItemCombinedModelList.get(i).getReference().equalsIgnoreCase(itemId.trim())) {

                            final int finali = i;
                            isReferenceValid = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    partItemListAdapter.setSelectedItem(partItemCombinedModelList.get(finali));
                                    listView_image_parts.invalidateViews();
                                    listView_image_parts.smoothScrollToPositionFromTop(finali, 0);
                                    partItemListAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                }

                // The hotspot is highlighted only when the reference belongs to a list row.
                if (isReferenceValid) {

                    final String webUrl;
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        webUrl = "javascript:selectHotSpotHorizontal('" + escapeJsString(itemId) + "','" + hotspotShape + "','"
                                + hotspotColor + "','" + density + "')";
                    } else {
                        webUrl = "javascript:selectHotSpotVertical('" + escapeJsString(itemId) + "','" + hotspotShape + "','"
                                + hotspotColor + "','" + density + "')";
                    }

                    if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView_image_3d.loadUrl(webUrl);
                            }
                        });
                }
            } else {
                // Collapsed first so the sheet reopens with the new part's data.
                if (bottomSheetBehavior.getState() == (BottomSheetBehavior.STATE_EXPANDED) ||
                        bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    isCollapsed = true;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                boolean isReferenceValid = false;
                for (int i = 0; i < partItemCombinedModelList.size(); i++) {

                    if (partItemCombinedModelList.get(i).getReference() != null)
                        if (partItemCombinedModelList.get(i).getReference().equalsIgnoreCase(itemId.trim())) {

                            isReferenceValid = true;
                            // Fills the sheet and turns the show-all toggle off, since a single
                            // part is now highlighted.
                            setDataToBottomSheet(i);
                            isHotspotsEnabled = false;

                            // This check runs right after collapsing, so the row is selected and
                            // scrolled to only when the sheet is collapsed or settling at that
                            // moment.
                            if (bottomSheetBehavior.getState() == (BottomSheetBehavior.STATE_COLLAPSED) || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                final int finali = i;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        partItemListAdapter.setSelectedItem(partItemCombinedModelList.get(finali));
                                        listView_image_parts.invalidateViews();
                                        listView_image_parts.smoothScrollToPositionFromTop(finali, 0);
                                        partItemListAdapter.notifyDataSetChanged();
                                    }
                                });

                            }
                        }
                }

                if (isReferenceValid) {

                    String webUrl;
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        webUrl = "javascript:selectHotSpotHorizontal('" + escapeJsString(itemId) + "','" + hotspotShape + "','"
                                + hotspotColor + "','" + density + "')";
                    } else {
                        webUrl = "javascript:selectHotSpotVertical('" + escapeJsString(itemId) + "','" + hotspotShape + "','"
                                + hotspotColor + "','" + density + "')";
                    }
                    final String finalWebUrl = webUrl;
                    if (!PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().isFinishing())
                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView_image_3d.loadUrl(finalWebUrl);
                            }
                        });
                }
            }
        } else {
            // A tap outside any hotspot passes null and only hides the sheet.
            if (bottomSheetBehavior.getState() == (BottomSheetBehavior.STATE_EXPANDED) ||
                    bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                isCollapsed = true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Builds the parts-list context menu from a string array; the item id is its array index,
     * which onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (v.getId() == R.id.listviewInbox) {
            String[] menuItems = PartsCatalogSpecs.getInstance().activityInstance.getResources().getStringArray(R.array.ctxmenu);
            for (int i = 0; i < menuItems.length; i++) {
                // 0: add to cart, 1: comments, 2: substitute part
                if (i == 0) {
                    // Index 0 adds to cart, offered only for cart-enabled rows.
                    if (partItemCombinedModelList.get(info.position).isCartEnable()) {
                        menu.add(Menu.NONE, i, i, menuItems[i]);
                    } else {
                        menu.removeItem(i);
                    }
                }
                if (i == 2) {
                    // Index 2 opens a substitute part, offered only when the row's response is
                    // marked as a substitute.
                    if (menuPartDetailResponseList != null && getMenuPartDetailResponse(info.position) != null && getMenuPartDetailResponse(info.position).getIsPartSubstitute())
                        menu.add(Menu.NONE, i, i, menuItems[i]);
                    else {
                        menu.removeItem(i);
                    }
                }
                // Index 1 shows comments, offered only when the row's response has comments.
                if (i == 1) {
                    if (menuPartDetailResponseList != null &&
                            getMenuPartDetailResponse(info.position) != null &&
                            getMenuPartDetailResponse(info.position).getComments().size() > 0)
                        menu.add(Menu.NONE, i, i, menuItems[i]);
                    else {
                        menu.removeItem(i);
                    }
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            // Add to cart for the row's part; nothing is done after success.
            case 0:
                PartActionHandler.getInstance().showCartDailog((AppCompatActivity) getActivity(),
                        partItemCombinedModelList.get(info.position).getPart(), typeFace, new AddCartListener() {
                            @Override
                            public void onAddcartSuccess(Part part) {
                            }
                        });
                break;
            // Opens details of the row's part code as a substitute lookup.
            case 2:
                if (partItemCombinedModelList != null && partItemCombinedModelList.get(info.position) != null &&
                        partItemCombinedModelList.get(info.position).getPart() != null &&
                        partItemCombinedModelList.get(info.position).getPart().getCode() != null) {
                    String partNumber = partItemCombinedModelList.get(info.position).getPart().getCode();
                    PartActionHandler.getInstance().getThePartDetails(partNumber,
                            (AppCompatActivity) getActivity(), true, new Bundle());
                }
                break;
            // Comments are sent as JSON to the comments screen.
            case 1:
                Intent commentIntent = new Intent(
                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), CommentsViewActivity.class);
                commentIntent.putExtra("COMMENTS_LIST_OBJ", new Gson().toJson(getMenuPartDetailResponse(info.position).getComments()));
                startActivity(commentIntent);

                break;
            default:

        }
        return true;
    }

    // Returns the response behind the list model at the given position, or null.
    private PartDetailsResponse getMenuPartDetailResponse(int position) {
        // Counts only responses that became list rows: Item with a BOM item, or Part with a part.
        // For [Part with part, Item without BOM item, Item with BOM item], position 0 gives the
        // first and position 1 the third.
        int modelIndex = -1;
        if (menuPartDetailResponseList != null) {
            for (PartDetailsResponse response : menuPartDetailResponseList) {
                String type = response.getPartItemType();
                if (type != null && ((type.equalsIgnoreCase("Item") && response.getPartBomItem() != null)
                        || (type.equalsIgnoreCase("Part") && response.getPart() != null))) {
                    modelIndex++;
                    if (modelIndex == position) {
                        return response;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Adds rows for every coded child of item below rootView, one level deeper each call, and
     * records the new rows on rootView and its indicator so a tap can toggle them.
     */
    public void loadPartNamesRecursive(List<BomItem> partNamesList, BomItem item, View rootView, int level) {
        if (item != null && partNamesList != null) {
            int count = item.getChildItems().size();
            List<View> childViewList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View childView = null;
                // Children without a code get no row, are not added to partNamesList, and are not
                // descended into.
                if(item.getChildItems().get(i).getCode()!=null) {
                    partNamesList.add(item.getChildItems().get(i));
                    childView = addTextViewToLayout(item.getChildItems().get(i).getCode(),item.getChildItems().get(i).getStructureName(),
                            PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, item.getChildItems().get(i).getChildItems().size(),item.getChildItems().get(i),level);
                    childViewList.add(childView);
                }
                if (item.getChildItems().get(i) != null && item.getChildItems().get(i).getChildItems() != null &&
                        item.getChildItems().get(i).getChildItems().size() > 0 && childView != null)
                    loadPartNamesRecursive(partNamesList, item.getChildItems().get(i), childView,level+1);
            }
            // Both the row and its indicator hold the child list, since a tap may land on either.
            rootView.setTag(R.id.txtheadertwo, childViewList);
            rootView.findViewById(R.id.txtindicator).setTag(R.id.txtheadertwo, childViewList);
        }
    }

    /**
     * Rebuilds the tree: a header row per table-of-contents item, a row per coded child, and
     * deeper rows through loadPartNamesRecursive; afterwards the path to the selected item is
     * reopened.
     */
    public void loadPartNames() {
        // Only the rows are cleared here; entries keep being appended to partNamesList.
        linearListLayout.removeAllViews();
        if (partsCatalogTableContents != null && partsCatalogTableContents.getItems() != null &&
                partsCatalogTableContents.getItems().size() > 0) {
            int count = partsCatalogTableContents.getItems().size();
            ArrayList<View> viewList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Each BOM item is added to partNamesList right before its row is added, keeping
                // list index and row index equal.
                partNamesList.add((partsCatalogTableContents.getItems().get(i).getBomItem()));
                View rootView = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getCode(),
                        partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName(),
                        PartsCatalogConstants.PARTS_TABLE_HEADER_ONE,
                        partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size(),partsCatalogTableContents.getItems().get(i).getBomItem(),0);
                List<View> childViewList = new ArrayList<>();
                int size = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size();
                for (int j = 0; j < size; j++) {
                    int childSize = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().size();
                    if(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode()!=null) {
                        partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j));
                        childViewList.add(addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode(),
                            partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getStructureName(),
                            PartsCatalogConstants.PARTS_TABLE_HEADER_TWO,childSize,partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j),1));
                        int level=2;
                        // Recursion starts at level 2, so grandchildren are indented 10 pixels.
                        loadPartNamesRecursive(partNamesList, partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j), childViewList.get(childViewList.size() - 1),level);
                    }
                }
                // Children are stored under txtheaderone, the key level-1 taps read.
                rootView.findViewById(R.id.txtindicator).setOnClickListener(indicatorLister);
                rootView.setTag(R.id.txtheaderone, childViewList);
                rootView.findViewById(R.id.txtindicator).setTag(R.id.txtheaderone, childViewList);
                viewList.add(rootView);
            }
            // Reopens the rows leading to the selected BOM item.
            expandSelectedBomItem(viewList);
        }
    }

    /**
     * Taps every row's indicator in the list and descends into the rows whose code is in
     * selectedBomNames.
     */
    public void performPartNamesClick2(List<View> viewList) {
        for (View view : viewList) {
            if (view.findViewById(R.id.txtindicator) != null) {
                view.findViewById(R.id.txtindicator).performClick();
                if (view.getTag(R.id.txtheadertwo) != null)
                    if (selectedBomNames.contains((String) view.findViewById(R.id.txtindicator).getTag(R.id.txtindicator)))
                        performPartNamesClick2((List<View>) view.getTag(R.id.txtheadertwo));
            }
        }
    }

    /**
     * When an item is selected, collects its ancestor codes, then taps the indicators of matching
     * top rows and of their matching children, descending further through performPartNamesClick2.
     */
    public void expandSelectedBomItem(ArrayList<View> viewList) {
        selectedBomNames = new ArrayList<>();
        // -1 means nothing is selected, so the tree stays closed.
        if (PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition != -1) {
            BomItem item = partNamesList.get(PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition);
            getSelectedBomItemParentCode(item.getCode());
            for (View view : viewList) {
                if (view.findViewById(R.id.txtindicator) != null &&
                        selectedBomNames.contains((String) view.findViewById(R.id.txtindicator).getTag(R.id.txtindicator))) {
                    view.findViewById(R.id.txtindicator).performClick();
                    if (view.getTag(R.id.txtheaderone) != null) {
                        for (View view1 : (List<View>)view.getTag(R.id.txtheaderone)) {
                            if (view1.findViewById(R.id.txtindicator) != null &&
                                    selectedBomNames.contains((String) view1.findViewById(R.id.txtindicator).getTag(R.id.txtindicator))) {
                                view1.findViewById(R.id.txtindicator).performClick();
                                if (view1.getTag(R.id.txtheadertwo) != null)
                                    performPartNamesClick2((List<View>) view1.getTag(R.id.txtheadertwo));
                            }
                        }
                    }
                }
            }
        }
    }

    // Collects the codes of all ancestors of the given item into selectedBomNames.
    public String getSelectedBomItemParentCode(String code) {

        // For C whose parent is B, whose parent is A, the call adds B and then A to
        // selectedBomNames and returns "A"; an item without a parent adds nothing and returns its
        // own code.
        String id = null;
        for (int i = 0; i < partNamesList.size(); i++) {
            BomItem data = partNamesList.get(i);
            if (data.getCode().equalsIgnoreCase(code)) {
                if (data.getParentItem() != null) {
                    selectedBomNames.add(data.getParentItem().getCode());
                    id = getSelectedBomItemParentCode(data.getParentItem().getCode());
                } else
                    return code;
            }
        }
        return id;
    }

    /**
     * Inflates one tree row, adds it to linearListLayout and returns it. The indicator is tagged
     * with the level (read by indicatorLister) and the code; the row is tagged with its index,
     * used by bomItemListener as the position in partNamesList.
     */
    public View addTextViewToLayout(String viewTag, String lableToDisplay, int childLvl, int noOfChild, BomItem bomItem, int familyLevel) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Left margin grows 5 pixels per level: level 2 is 10 pixels in.
        params.setMargins(familyLevel * 5, 10, 0, 0);

        // Inflate the row layout for this level
        LayoutInflater vi;
        String formatedtitle;
        vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentlayout = null;
        Typeface myTypeface = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        // Level 1 uses the header-one layout and stays visible; every other level uses header-two
        // and starts hidden.
        if(childLvl == 1){
            formatedtitle = PartsCatalogGlobalResultDisplayActivity.getFormatedParentTitle(bomItem);
            parentlayout = vi.inflate(R.layout.layout_parttable_one, null);
            LinearLayout ll_part_name_one = (LinearLayout) parentlayout.findViewById(R.id.ll_part_name_one);
            TextView txtheaderone = (TextView) parentlayout.findViewById(R.id.txtheaderone);
            TextView txtindicator = (TextView) parentlayout.findViewById(R.id.txtindicator);
            if (formatedtitle != null && !formatedtitle.isEmpty()) {
                txtheaderone.setText(formatedtitle);
            }
            // Both branches set the same listener; the indicator is only visible when the row has
            // children.
            if (noOfChild == 0) {
                txtindicator.setOnClickListener(indicatorLister);
            } else {
                txtindicator.setOnClickListener(indicatorLister);
            }
            txtindicator.setTypeface(myTypeface);
            txtindicator.setTag(childLvl);
            txtindicator.setTag(R.id.txtindicator, viewTag);
            if(noOfChild > 0 )
            {
                txtindicator.setVisibility(View.VISIBLE);
            }
            //Selected hot spot selection color changes
            if (PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null) {
                if(viewTag.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem))
                    txtheaderone.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
            }
        }else {
            parentlayout = vi.inflate(R.layout.layout_parttable_two, null);
            TextView txtheadertwo = (TextView) parentlayout.findViewById(R.id.txtheadertwo);
            TextView txtindicator = (TextView) parentlayout.findViewById(R.id.txtindicator);
            formatedtitle = PartsCatalogGlobalResultDisplayActivity.getFormatedTitle(bomItem);
            if (formatedtitle != null && !formatedtitle.isEmpty()) {
                txtheadertwo.setText(formatedtitle);
            }
            txtindicator.setTypeface(myTypeface);
            txtindicator.setTag(childLvl);
            txtindicator.setTag(R.id.txtindicator, viewTag);
            txtindicator.setOnClickListener(indicatorLister);
            if(noOfChild > 0 )
            {
                txtindicator.setVisibility(View.VISIBLE);
            }
            //Selected hot spot selection color changes
            if (PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null) {
                if(viewTag.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem))
                    txtheadertwo.setTextColor(ContextCompat.getColor(getActivity(), R.color.itemselectioncolor));
            }
            // Deeper rows start hidden until their parent header is opened.
            parentlayout.setVisibility(View.GONE);
        }

        if (parentlayout != null) {
            parentlayout.setLayoutParams(params);
        }

        // The row's index is read right after adding it, so it equals the number of rows before
        // it.
        linearListLayout.addView(parentlayout);
        int childAt = linearListLayout.indexOfChild(parentlayout);
        parentlayout.setTag(childAt);
        parentlayout.setOnClickListener(bomItemListener);
        // On a landscape tablet the first row built is clicked once, loading that BOM item without
        // a tap.
        if (isBomItemLoadedDefault == false) {
            if (Utils.getInstance().isTablet(getActivity())) {
                if (Utils.getInstance().isLandscapeMode(getActivity())) {
                    isBomItemLoadedDefault = true;
                    int childCount1 = partsCatalogTableContents.getItems().size();
                    bomItemListener.onClick(parentlayout);
                }
            }
        }
        return parentlayout;
    }

    /**
     * Joins the short descriptions of all app messages, one per line, into an info dialog; nothing
     * is shown without messages.
     */
    private void handleServiceFailure(ResponseMeta responseMetaResult){
        if(responseMetaResult != null && responseMetaResult.getAppMessages() !=  null
                && responseMetaResult.getAppMessages().size() > 0){
            String errorMsg = "";
            for (int j = 0; j < responseMetaResult.getAppMessages().size(); j++) {
                errorMsg += responseMetaResult.getAppMessages().get(j).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null,
                    "Info", errorMsg, "Ok");
        }
    }

    /**
     * Asks NavigationHandler to refresh the fragment; errors are printed.
     */
    public void reLoadFragment(){
        try {
            NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cart menu item: hidden offline, shown with its count when the cart feature is included,
     * hidden without the ShoppingCart_Save role. Print-PDF is always hidden; print-catalog is
     * shown except offline.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        }else if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item != null) {
            if(AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), "FEATURE_SHOW_CART")) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(true);
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
            }else {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
            }
        }
        if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item!= null) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item.setVisible(false);
        }
        if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item!= null) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item.setVisible(true);
        }
        if (!AccessControlManager.getInstance().isUserRoleExist(getContext(), "ShoppingCart_Save")) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        }
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
            if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item!= null) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item.setVisible(false);
            }
            if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item!= null) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item.setVisible(false);
            }
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        }
    }

    /**
     * Print-PDF and print-catalog are handled here; any other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.printPdf) {
            printPDF();
            return true;
        } else if (item.getItemId() == R.id.printCatalog) {
            PrintCatalogHandler.getInstance().showPrintOptionsPoupup((AppCompatActivity) (getActivity()));
            return true;

        }
        return false;
    }

    /**
     * Page data is a part code, not a reference. Every row whose part code matches ignoring case
     * fills the sheet, so the last match shows; null only collapses the sheet.
     */
    public void handleScriptData(String data){
        if(data != null){
            if((bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    ||bottomSheetBehavior.getState() ==  BottomSheetBehavior.STATE_SETTLING){
                isCollapsed = true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            for (int i = 0; i < partItemCombinedModelList.size(); i++) {
                if(partItemCombinedModelList.get(i).getPart() != null
                        && partItemCombinedModelList.get(i).getPart().getCode() != null
                        && partItemCombinedModelList.get(i).getPart().getCode().equalsIgnoreCase(data)){
                    setDataToBottomSheet(i);
                    if((bottomSheetBehavior.getState() ==  BottomSheetBehavior.STATE_COLLAPSED)
                            || (bottomSheetBehavior.getState() ==  BottomSheetBehavior.STATE_SETTLING)){
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }
        }else{
            // data null
            if((bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                    || bottomSheetBehavior.getState() ==  BottomSheetBehavior.STATE_SETTLING){
                isCollapsed = true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Fills the sheet from list row i on the UI thread and expands it when collapsed or settling.
     * The info and cart icons act on hotSpotpart, which is only updated when the row has a part
     * code.
     */
    public void setDataToBottomSheet(final int i){
        try {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //**********  set from part item combined model
                    if (partItemCombinedModelList.get(i).getPart() != null
                            && partItemCombinedModelList.get(i).getPart().getPartIntl() != null
                            && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0) != null
                            && partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName() != null) {
                        txt_part_item_name.setText(partItemCombinedModelList.get(i).getPart().getPartIntl().get(0).getName());
                    }
                    if (partItemCombinedModelList.get(i).getPartNumber() != null) {
                        txt_part_number.setText(partItemCombinedModelList.get(i).getPartNumber());
                    }
                    if (partItemCombinedModelList.get(i).getType() != null) {
                        txt_part_type.setText(partItemCombinedModelList.get(i).getType());
                    }
                    if (partItemCombinedModelList.get(i).getQuantity() != null) {
                        txt_part_quantity.setText(partItemCombinedModelList.get(i).getQuantity());
                    }
                    // Cart icon: visible for cart-enabled rows, gone offline, invisible without
                    // the ShoppingCart_Save role, which also hides the cart menu item.
                    if (partItemCombinedModelList.get(i).isCartEnable()) {
                        txt_cart_img.setVisibility(View.VISIBLE);
                        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
                            txt_cart_img.setVisibility(View.GONE);
                        }
                        if(!AccessControlManager.getInstance().isUserRoleExist(getContext(),  "ShoppingCart_Save")){
                            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
                            txt_cart_img.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        txt_cart_img.setVisibility(View.GONE);
                    }

                    if (partItemCombinedModelList.get(i).getPart() != null && partItemCombinedModelList.get(i).getPart().getCode() != null){
                        hotSpotpart = partItemCombinedModelList.get(i).getPart();
                        txt_info_icon.setVisibility(View.VISIBLE);
                        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
                            txt_info_icon.setVisibility(View.GONE);
                        }
                    } else {
                        txt_info_icon.setVisibility(View.GONE);
                    }

                    if (partItemCombinedModelList.get(i).getPart() != null && partItemCombinedModelList.get(i).getReference() != null) {
                        txtreference.setText(partItemCombinedModelList.get(i).getReference());
                        layoutref.setVisibility(View.VISIBLE);
                    } else {
                        layoutref.setVisibility(View.GONE);
                    }

                    if ((bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)
                            || (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING)) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }

                    txt_info_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // open part information
                            if (hotSpotpart != null && hotSpotpart.getCode() != null) {
                                PartActionHandler.getInstance().getThePartDetails(hotSpotpart.getCode(), PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), false, new Bundle());
                            }
                        }
                    });

                    // After a successful add, the menu is rebuilt and the cart count refreshed.
                    txt_cart_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (hotSpotpart != null) {
                                PartActionHandler.getInstance().showCartDailog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), hotSpotpart, typeFace, new AddCartListener() {
                                    @Override
                                    public void onAddcartSuccess(Part part) {
                                        if (part != null && part.getCode() != null) {
                                            hotSpotPartCode = part.getCode();
                                            getActivity().invalidateOptionsMenu();
                                            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
                                        }

                                    }
                                });
                            }
                        }
                    });
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Reads one image from the offline media pack for this catalog id, stores it in mMapImages and
     * then does, on this thread, what DownloadAttachment.onPostExecute does: gallery visibility,
     * default image at index 0, thumbnail.
     */
    private void downloadAttachmentsOfflineZip(final int index, final String imgUrl, final String bitmapName) {
        FileAttachment fileAttachment = null;
        String partsCatalogId = null;

        if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
            partsCatalogId = "" + PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getId();
        }

        if(index >= 0 && imgUrl != null && !imgUrl.isEmpty() && bitmapName != null && !bitmapName.isEmpty() && partsCatalogId != null) {
            String zipArchivePath = null;

            if(extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                zipArchivePath = extras.getString("KC_MEDIA_PACK_DB_PATH") + "/" + partsCatalogId;
            }else {
                zipArchivePath = CouchbaseHandler.getInstance().getOutputDirectoryPath("PARTS_CATALOG", partsCatalogId, getActivity());
            }

            fileAttachment = bitmapManager.downloadBitmapOfflineZip(zipArchivePath, imgUrl, bitmapName);
            if(fileAttachment != null) {
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20", " "), fileAttachment.getInputStream());
            }
            // The gallery visibility is set when the last index is handled: visible for several
            // images, hidden for one.
            if ( imageInfoList != null && imageInfoList.size() > 0 && imageInfoList.size() == index + 1) {
                // show multi images gallery
                if (imageInfoList.size() > 1){
                    multiImagesLayout.setVisibility(View.VISIBLE);
                }
                if (imageInfoList.size() == 1){
                    multiImagesLayout.setVisibility(View.GONE);
                }

            }
            // Index 0 shows the first image right away.
            if ( imageInfoList != null && imageInfoList.size() > 0 &&  index == 0) {
                // load default image
                loadDefaultImage(false);
            }

            addImages(index);

        }

    }

    /**
     * Same steps as downloadAttachmentsOfflineZip, but the image comes from BitmapManager's
     * offline store instead of a media pack.
     */
    private void downloadAttachmentsOffline(final int index, final String imgUrl, final String bitmapName) {
        if(index >= 0 && imgUrl != null && !imgUrl.isEmpty() && bitmapName != null && !bitmapName.isEmpty()) {
            FileAttachment fileAttachment = bitmapManager.downloadBitmapOffline(imgUrl, bitmapName);
            if(fileAttachment != null) {
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20", " "), fileAttachment.getInputStream());
            }
            if ( imageInfoList != null && imageInfoList.size() > 0 &&   imageInfoList.size() == index + 1) {
                // show multi images gallery
                if (imageInfoList.size() > 1){
                    multiImagesLayout.setVisibility(View.VISIBLE);
                }
                if (imageInfoList.size() == 1){
                    multiImagesLayout.setVisibility(View.GONE);
                }

            }
            if ( imageInfoList != null &&  imageInfoList.size() > 0 &&  index == 0) {
                // load default image
                loadDefaultImage(false);
            }

            addImages(index);

        }

    }

    /**
     * Sends the current BOM item as JSON, with its part links rebuilt from
     * menuPartDetailResponseList, to the print service; on success the generated file is
     * downloaded and opened, on failure the messages are shown.
     */
    private void printPDF() {
        try {
            String jsonEvidanceItemTemplate = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
            BomItem partsCatalogItemToUpload = new Gson().fromJson(jsonEvidanceItemTemplate, BomItem.class);
            partsCatalogItemToUpload.setBomItemToParts(convertToObjList(menuPartDetailResponseList));

            Bundle args = new Bundle();

            args.putString("POST_DATA", new Gson().toJson(partsCatalogItemToUpload));

            PartsCatalogDownloadAsyncTaskPost pdfDownloadAsyncTaskPost =
                    new PartsCatalogDownloadAsyncTaskPost<>((AppCompatActivity) getActivity(), args,
                            new PdfDownloadAsyncTaskListener() {

                                @Override
                                public void onDownloadCompleted(MizeResponse mizeResponse) {
                                    try {
                                        if (mizeResponse != null
                                                && mizeResponse.getMeta() != null) {

                                            Gson gson = new Gson();

                                            if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                                if (mizeResponse.getItems() != null) {
                                                    // Only the first returned item is read; its
                                                    // generatedFileName and fileName name the file to
                                                    // download.
                                                    String pdfObjectStr = gson.toJson(mizeResponse.getItems().get(0));
                                                    JSONObject jb = new JSONObject(pdfObjectStr);
                                                    if (jb.getString("generatedFileName") != null && jb.getString("fileName") != null) {
                                                        DownloadPDFAttachment<String> asyncTask =
                                                                new DownloadPDFAttachment<>(jb.getString("generatedFileName"), jb.getString("fileName"));
                                                        asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                                                    }

                                                }
                                            } else {
                                                String displayErrorMsg = "";
                                                for (int i = 0; mizeResponse.getMeta().getAppMessages() != null && i < mizeResponse.getMeta().getAppMessages().size(); i++) {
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
     * Takes the part link of each response in order; null input gives null.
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
    /**
     * Asks the service for a PDF of the whole catalog by its id; the reply names the file under
     * generatedPdfName and pdfName.
     */
    private void printPartsCatalog() {
        try {
            if ( partsCatalogTableContents!= null
                    && partsCatalogTableContents.getId() != null ) {
                Bundle args = new Bundle();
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
                                                        if (jb.getString("generatedPdfName") != null && jb.getString("pdfName") != null) {
                                                            DownloadPDFAttachment asyncTask = new DownloadPDFAttachment(jb.getString("generatedPdfName"), jb.getString("pdfName"));
                                                            asyncTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                                                        }
                                                    }
                                                } else {
                                                    String displayErrorMsg = "";
                                                    for (int i = 0; mizeResponse.getMeta().getAppMessages() != null && i < mizeResponse.getMeta().getAppMessages().size(); i++) {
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
     * Writes each fetched file to storage and opens it with ViewProjector by its name.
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
     * Downloads one file into mMapPartsCatalogImages, keyed by file name with "%20" turned into
     * spaces.
     */
    public void downloadPDFAttachment(String generatedFileName, String fileName) {
        try {
            FileAttachment returnedAttachment = bitmapManager.downloadBitmap(generatedFileName, fileName);

            if (returnedAttachment != null) {
                mMapPartsCatalogImages.put(returnedAttachment.getFileName().replaceAll("%20", " "), returnedAttachment.getInputStream());
            }
        } catch (Exception ad) {
            ad.printStackTrace();
        }
    }

    /**
     * Removes every dot before the ".pdf" ending: "a.b.pdf" becomes "ab.pdf". split takes a
     * regular expression, so its dot matches any char, and any char followed by "pdf" ends the
     * first piece.
     */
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

    /**
     * Refreshes the host's cart count.
     */
    public void updatedCartCount() {
        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
    }

    @Override
    public void onDetach() {
        // The page bridge is removed before detaching so the page cannot call into a detached
        // fragment.
        webView_image_3d.removeJavascriptInterface("PartImageHotSpotFragment");
        super.onDetach();
    }
    /**
     * Downloads one generated file with a blocking dialog, then opens it through saveAttachments.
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
            // A new map per download, so only this file is opened afterwards.
            mMapPartsCatalogImages = new HashMap<>();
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
            progress.dismiss();
            saveAttachments();
        }
    }
    /**
     * Shows a blocking dialog and closes it again; doInBackground does no work.
     */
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
     * Turns part-detail responses into list rows, then sets a new adapter on the parts list on the
     * main thread.
     */
    private class PartItemCombinedModelListTask<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        List<PartDetailsResponse> partDetailsResponseList;
        /**
         * The row list current when the task was made; rows are added to it even if a reload has
         * replaced the field meanwhile.
         */
        final List<PartItemCombinedModel> targetModelList;
        final List<PartItemCombinedModel> builtModelList = new ArrayList<>();

        public PartItemCombinedModelListTask(List<PartDetailsResponse> partDetailsResponse) {
            this.partDetailsResponseList = partDetailsResponse;
            this.targetModelList = partItemCombinedModelList;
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
            // Rows are published here, after the background work, so the list is not changed while
            // the UI reads it.
            targetModelList.addAll(builtModelList);
            partItemListAdapter = new PartItemListAdapter(PartImageHotSpotFragment.this,
                    PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), partItemCombinedModelList, partDetailsResponseList, partsImage);
            listView_image_parts.setAdapter(partItemListAdapter);

        }

        @Override
        protected Void doInBackground(T... params) {
            try {
                // Exposes the task's own list to setDetailsToPartItemModel; set, appends and
                // remove all happen within this call, so they share one thread.
                pendingPartItemModels.set(builtModelList);
                if (partDetailsResponseList != null && partDetailsResponseList.size() > 0) {
                    for (int i = 0; i < partDetailsResponseList.size(); i++) {
                        PartDetailsResponse partDetailsResponse = partDetailsResponseList.get(i);
                        if (partDetailsResponse != null) {
                            // Every non-null response goes into the menu list, even those that
                            // yield no row.
                            menuPartDetailResponseList.add(partDetailsResponse);
                        }
                        if (partDetailsResponse != null && partDetailsResponse.getPartItemType() != null) {
                            // Item: with a part, the row uses the part's code and type and allows
                            // the cart; without one, it uses the BOM item's code and type with
                            // cart off. Part: needs a part, and then allows the cart.
                            if (partDetailsResponse.getPartItemType().equalsIgnoreCase("Item")) {
                                if (partDetailsResponse != null && partDetailsResponse.getPartBomItem() != null) {
                                    if (partDetailsResponse.getPartBomItem().getPart() != null) {
                                        setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPartBomItem().getPart().getCode(), partDetailsResponse.getPartBomItem().getPart().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), true, partDetailsResponse.getPartBomItem().getPart());
                                    } else {
                                        setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPartBomItem().getCode(), partDetailsResponse.getPartBomItem().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), false, null);
                                    }
                                }
                            }else if(partDetailsResponse.getPartItemType().equalsIgnoreCase("Part")){
                                if (partDetailsResponse!=null && partDetailsResponse.getPart()!=null){
                                    setDetailsToPartItemModel(partDetailsResponse, partDetailsResponse.getPart().getCode(), partDetailsResponse.getPart().getType(), partDetailsResponse.getQuantity(), partDetailsResponse.getReference(), partDetailsResponse.getPartItemType(), true, partDetailsResponse.getPart());
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared so a pooled thread does not keep this task's list.
                pendingPartItemModels.remove();
            }
            return null;
        }
    }
    /**
     * Downloads one image when given a URL and name, then updates gallery, default image and
     * thumbnail on the main thread; with a null URL it skips to those steps.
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

            // The last index decides gallery visibility: visible for several images, hidden for
            // one.
            if (imageInfoList != null && imageInfoList.size() > 0 && imageInfoList.size() == (index + 1)) {
                if (imageInfoList.size() > 1) {
                    multiImagesLayout.setVisibility(View.VISIBLE);
                }
                if (imageInfoList.size() == 1) {
                    multiImagesLayout.setVisibility(View.GONE);
                }
            }
            // Index 0 shows its image as soon as its own download has finished.
            if (imageInfoList != null && imageInfoList.size() > 0 && index == 0) {
                loadDefaultImage(false);
            }

            // 3D entries have a null URL and already have a thumbnail.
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
                if (index >= 0 && URL != null && !URL.isEmpty() && name != null && !name.isEmpty()) {
                    downloadAttachment(URL, name);
                    // After each download all stored images are written to files.
                    saveImgAttachemnet(index);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    }
    /**
     * Downloads one file, then either shows it as the cover image or opens it; the two-argument
     * constructor leaves isCoverPhoto false.
     */
    private class DownloadCoverAttachment<T> extends MZAsyncCoroutine<T, Void, Void> {
        ProgressDialog progress;
        String generatedFileName;
        String fileName;
        boolean isCoverPhoto;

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
            // A new map per download, so only this file is used afterwards.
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
            // Cover mode shows the file in the image view; otherwise it is opened.
            saveAttachments(isCoverPhoto);
        }
    }

    /**
     * Writes nothing to outState, and super is not called.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    /**
     * Writes each fetched file to storage, then shows it decoded with 500 by 500 bounds in the
     * image view when isCover is true, or opens it with ViewProjector.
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
