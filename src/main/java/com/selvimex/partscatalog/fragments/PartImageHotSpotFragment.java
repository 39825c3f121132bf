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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartImageHotSpotFragment extends Fragment{

  
    private TextView frm_three_tv_nores;
    SwipeRefreshLayout swiperefresh;
    private HorizontalScrollView hsmultiImages;


    LinearLayout layoutbottomsheet;
    BottomSheetBehavior  bottomSheetBehavior;
    LinearLayout ll_frame_one, ll_frame_three;
    FrameLayout frame_one;
    FrameLayout frame_three;
    private FrameLayout frame_two;
    CoordinatorLayout coordinatorLayout;
    LinearLayout ll_in_bottom_sheet;
    Button button_show_list;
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

    public Map<String, byte[]> mMapPartsCatalogImages;
    public List<String> selectedBomNames = new ArrayList<>();

    private LinearLayout layoutref, cartLayout;

    Spinner panelTypeSpinner;

    private float density;
    HotSpot hotSpot;
    List<HotSpot> hotSpotList;

    public Map<String, byte[]> mMapImages;

    private List<ImageInfo> imageInfoList;
    private AppCompatActivity context;

    Bitmap bitmapImage;

    ImageView imageView;

    boolean is3dImage;
    boolean isSVgImage = false;
    private FrameLayout frameHotspot;
    String[] strArray = {"A", "B", "C", "D", "E", "F", "I", "J"};

    private BitmapManager bitmapManager;

    String hotSpotPartCode = null;

    Part hotSpotpart = null;

   private LinearLayout  multiImagesLayout, imagesLayout;

    Canvas canvas;
    Matrix matrix;

    PartsCatalogTableContents partsCatalogTableContents;

    Bundle extras;


    boolean isParentClicked;


    LinearLayout linearListLayout;
    PartItemListAdapter partItemListAdapter;
    ListView listView_image_parts;
    TextView txt_actionbar_title;

    List<PartDetailsResponse> menuPartDetailResponseList;

    private ArrayList<CatalogEntryCaches> panelTypeCatalogEntryCrashes;
    GetPartandImageDetails getPartandImageDetails;

    List<PartDetailsResponse> partDetailsResponseListGBObj;

    List<BomItem> partNamesList;
    BomItem partsImage;

    private PartsCatalogJSHandler partsCatalogJSHandler;

    WebView webView_image_3d;

    private ProgressDialog progressDialog;

    boolean isOffline = false;
    boolean isAlreadyOpened = true;
    boolean isFilterEnabled = true;
    boolean loadSelectedImageBasedOnReference = true;
    boolean isPartItemSelectedFromList = false;
    String currentVisibleFileName = null;

    public List<PartItemCombinedModel> partItemCombinedModelList;
    private Typeface typeFace;

    List<String> strPartsDetailsList;
    ArrayList<String> partDetailsResponseList;

    List<PartDetailsResponse> partSearchRefObjList;

    // Expands or collapses the header rows below a tapped indicator; collapsing also hides nested rows
    View.OnClickListener indicatorLister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int level;
            TextView indicatorView;

            // A tapped row is a ViewGroup whose first child holds the level tag; a bare indicator
            // is not a ViewGroup, so the cast fails and the view's own tag is used.
            try {
                ViewGroup group = (ViewGroup) v;
                level = (Integer) group.getChildAt(0).getTag();
                indicatorView = (TextView) group.getChildAt(0);
            } catch (Exception e) {
                level = (Integer) v.getTag();
                indicatorView = (TextView) v;
            }

            if (level == 1) {

                PartsCatalogGlobalResultDisplayActivity.hederOneCode = (String) indicatorView.getTag(R.id.txtindicator);

                List<View> children = (List<View>) indicatorView.getTag(R.id.txtheaderone);

                // Each child toggles on its own visibility, so a mix of shown and hidden rows is
                // inverted row by row rather than all set to one state.
                if (children != null && children.size() > 0) {
                    for (View child : children) {

                        if (child.getVisibility() == View.GONE) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.GONE);

                            // Hiding a level-one child also hides every nested row below it, so a
                            // later expand never reveals grandchildren that were left open.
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

            if (level == 2) {

                // Level-two rows read their code and children from the tapped view itself, not
                // from the indicator found above.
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

            // The tag is the row's index into partNamesList.
            int position = (Integer) v.getTag();

            showProgressDialog((AppCompatActivity) getContext(), "Loading Please Wait...");

            if (partNamesList.get(position) != null) {

                // Only one name is highlighted: the previous selection goes back to the header
                // colour first.
                if (prevPartNameTextView != null) {
                    prevPartNameTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.tableheadonecolor));
                }

                LinearLayout itemLayout = (LinearLayout) v;

                // The name TextView is child 1, either directly or inside a single nested
                // LinearLayout; any other layout leaves the highlight unchanged.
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

                // Clears the 3D view so the previous item's model is not shown while the new one
                // loads.
                webView_image_3d.loadUrl("about:blank");

                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
                PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition = position;

                // Both paths end in reloadFragmentWithSelectedBom: online, it runs from the task
                // listener once details arrive; offline, it runs right away.
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                    getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(position), partsCatalogPartImageTaskListener);

                } else {

                    // Offline: build the part details from the BOM item already held in memory
                    ArrayList partDetails = new ArrayList<>();
                    ArrayList bomItemToParts = new ArrayList<>();

                    BomItem selectedBomItem = partNamesList.get(position);

                    // With no linked parts, both lists stay empty rather than null.
                    if (selectedBomItem.getBomItemToParts() != null && selectedBomItem.getBomItemToParts().size() > 0) {

                        // The same JSON is read back as two types; Gson fills the fields whose
                        // names match each target class and leaves the rest at their defaults.
                        String json = Utils.getInstance().getGson().toJson(selectedBomItem.getBomItemToParts());

                        partDetails = (ArrayList) Utils.getInstance().getGson().fromJson(json, new TypeToken<List<PartDetailsResponse>>() {}.getType());
                        bomItemToParts = (ArrayList) Utils.getInstance().getGson().fromJson(json, new TypeToken<List<BomItemToPart>>() {}.getType());
                    }

                    // Selection is stored in the activity's static fields and PartInfoHolder
                    // before the reload.
                    PartsCatalogGlobalResultDisplayActivity.seletedBomItem = partNamesList.get(position).getCode();
                    PartsCatalogGlobalResultDisplayActivity.bomItem = partNamesList.get(position);

                    PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(partDetails);
                    PartInfoHolder.getInstance().getPartImageInfo().setBomItemToParts(bomItemToParts);
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(Utils.getInstance().getGson().toJson(partNamesList.get(position)));

                    reloadFragmentWithSelectedBom();
                }
            }
        }
    };

    String part_code_reference = null;
    String hotspotShape = "circle";
    String hotspotColor = "#a4ff5c";
    private boolean isHotspotsEnabled = false;
    private int lastSelectedIndex = 0;

    /**
     * Reloads on completion whatever the response holds; progress and start are ignored.
     */
    PartsCatalogPartImageTaskListener partsCatalogPartImageTaskListener = new PartsCatalogPartImageTaskListener() {

        @Override
        public void onPartsCatalogPartImageTaskCompleted(MizeResponse response) {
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
    public Map<Integer, Map<String, AttachmentInfo>> svgReferenceMap = new HashMap<>();
    boolean isBomItemLoadedDefault = false;

    /**
     * Hides the row and, recursively, every row in its R.id.txtheadertwo list; a list that led
     * back to an ancestor would recurse without end.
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
     * A null message falls back to the default text.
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

        // Showing a dialog on a finishing activity can throw, so it is skipped then.
        if(!context.isFinishing() && progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Returns null when the bytes cannot be decoded; a null array throws. inPurgeable and
     * inInputShareable are ignored on recent Android versions.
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
     * The text after the last dot: "part.svg" gives "svg", "a.b.png" gives "png". No dot, or only
     * a leading dot as in ".svg", gives "".
     */
    public static String getFileExtension(String fileName) {

        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        else return "";
    }

    /**
     * Rotation changes which layout applies, so frames are rebuilt; SVG images are reloaded to fit
     * the new size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        checkLandscapeAndValues();
        if(isSVgImage) {
            loadDefaultImage(true);
        }
    }

    /**
     * Tablets in landscape show the left and right frames beside the image with drawers hidden;
     * every other case moves the panels into nav drawers and hides both frames.
     */
    private void checkLandscapeAndValues() {

        if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity())) {

            hideNavDrawers();

            // Keeps the current table contents unless the holder has newer ones.
            if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null)
                    partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();

            loadLeftFrameWithValues();
            loadRightFrameWithValues();

            frame_one.setVisibility(View.VISIBLE);
            frame_three.setVisibility(View.VISIBLE);

            // Pull-to-refresh is turned off while the list sits in the side frame.
            if(swiperefresh != null) {
                swiperefresh.setEnabled(false);
                swiperefresh.setRefreshing(false);
            }
        } else {

            enableNavDrawers();

            // A view can have only one parent, so swiperefresh is detached before loadNavDrawers
            // places it again.
            if (swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }

            loadNavDrawers(true);

            frame_one.setVisibility(View.GONE);
            frame_three.setVisibility(View.GONE);
        }
    }

    /**
     * Moves swiperefresh, which holds the parts list, into the right frame, or shows the no-result
     * text if either view is not yet created.
     */
    private void loadRightFrameWithValues() {

        if(swiperefresh != null && listView_image_parts != null) {

            frm_three_tv_nores.setVisibility(View.GONE);

            // Detach first; adding a view that still has a parent throws.
            if (swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }

            ll_frame_three.removeAllViews();
            ll_frame_three.addView(swiperefresh);

        } else {
            frm_three_tv_nores.setVisibility(View.VISIBLE);
        }
    }
}
