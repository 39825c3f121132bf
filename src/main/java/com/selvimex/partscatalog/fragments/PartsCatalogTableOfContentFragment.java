/*
 * Shows a parts catalog's bill-of-materials tree as indented rows added to a LinearLayout, with an
 * optional cover image, and passes a chosen item on to the part-detail and hotspot-image flow.
 * onCreateView resets the shared part image state, sets up the action bar, and then does one of
 * two things. It either requests a stored where-used item at once, or builds the rows through
 * loadPartNames, addTextViewToLayout and loadPartNamesRecursive. Each row keeps its child rows in
 * view tags, and the indicator listener toggles them, while static activity fields remember the
 * last selection. DownloadPDFAttachment fetches covers and printed catalogs into a shared map,
 * which saveAttachments then shows or opens.
 */
package com.selvimex.partscatalog.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.MZAsyncCoroutine;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.attachments.ViewProjector;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskListener;
import com.selvimex.androidutils.print.PdfDownloadAsyncTaskPost;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.BomItemToPart;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartsCatalogExpandableListAdapter;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A {@link Fragment} subclass.
 */
public class PartsCatalogTableOfContentFragment extends Fragment {

    ExpandableListView expandable_list_view;
    ImageView image_view_cover_pic;
    PartsCatalogExpandableListAdapter listAdapter;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    LinearLayout ll_sub_layout;
    TextView txt_actionbar_title;
    ArrayList<String> partDetailsResponseList;
    /**
     * Set true by a group click and false by a child click on expandable_list_view, so it holds
     * the kind of row touched last.
     */
    boolean isParentClicked = false;
    /**
     * Every BomItem that got a row, in row order: entry i is the item behind the i-th child of
     * ll_sub_layout, which bomItemListener and expandSelectedBomItem rely on when they index into
     * it.
     */
    List<BomItem> partNamesList;
    BomItem childBomItem;
    PartsCatalogTableContents partsCatalogTableContents;
    String jsonPartsCatalogTableContents = null;

    private BitmapManager bitmapManager;
    /**
     * Holds at most one file name and its bytes per download; each DownloadPDFAttachment empties
     * it before starting, and saveAttachments reads it afterwards.
     */
    private Map<String,byte[]> mMapPartsCatalogImages;
    Button buttonFavourite;

    /**
     * Holds the Bundle that getArguments returns, so putString on it changes what later reads of
     * the arguments see.
     */
    Bundle extras;
    private AppCompatActivity context;
    GetPartandImageDetails getPartandImageDetails;
    Button back_arrow;
    ActionBar actionBar;
    private Typeface typeFace ;
    /**
     * Folder the offline cover was read from; set by downloadAttachmentsOfflineZip and needed by
     * the cover's click listener to open the file without a connection.
     */
    String offlineFilePath = null;
    /**
     * Codes of the ancestors of the selected item, refilled by expandSelectedBomItem; a row is
     * opened automatically only when its code is in this list.
     */
    public List<String> selectedBomNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_parts_catalog_table_of_content, container, false);

        // The holder starts with empty part lists and no hotspot JSON, so nothing from an earlier
        // selection is read as belonging to this catalog.
        PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(new ArrayList<PartDetailsResponse>());
        PartInfoHolder.getInstance().getPartImageInfo().setBomItemToParts(new ArrayList<BomItemToPart>());
        PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(null);

        context = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        getPartandImageDetails = new GetPartandImageDetails(context,false);

        // initViews has to run before loadPartNames, because addTextViewToLayout appends to
        // ll_sub_layout and the cover branch uses image_view_cover_pic.
        initViews(view);
        extras = getArguments();
        // A fresh list keeps its indexes in step with the rows added to the newly inflated
        // ll_sub_layout.
        partNamesList = new ArrayList<>();
        // Set up the actionbar for fragment
        setupActionBar();

        // Removing the Navigation view during fragment creation
        if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance() != null && PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer != null) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeRightNavDrawer();
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().mzNavigationdrawer.removeLeftNavDrawer();
        }
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        bitmapManager = new BitmapManager(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
        partDetailsResponseList = new ArrayList<>();

        // Coming from a where-used lookup, no tree is built: the stored BomItem JSON is parsed and
        // its part details are requested directly, then the flag is cleared so the next creation
        // builds the tree. If no BomItem JSON is stored, nothing loads and the flag stays set.
        if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().isFromWhereUsed() && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() !=null) {
            if (PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();
                if (PartInfoHolder.getInstance().getPartImageInfo().getBomItem() != null) {
                    if (partsCatalogTableContents.getCode() != null) {
                        txt_actionbar_title.setText(partsCatalogTableContents.getCode());
                    }
                    Gson gson = new Gson();
                    BomItem selectedBomItem = gson.fromJson(PartInfoHolder.getInstance().getPartImageInfo().getBomItem(), BomItem.class);
                    loadHotSpotImageFragment(selectedBomItem, PartInfoHolder.getInstance().getPartImageInfo().getPartImageId());
                    PartInfoHolder.getInstance().getPartImageInfo().setIsFromWhereUsed(false);
                }
            }
        }
        else{
            // The table contents may be missing, in which case loadPartNames builds nothing and
            // the cover image is hidden.
            if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents()!=null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents()!=null)
                partsCatalogTableContents = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents();

            // Rows are built before the cover is handled; with no items and a PDF attachment,
            // loadPartNames has already moved to the hotspot fragment.
            loadPartNames();
            // Only the first attachment can become the cover, and URLs containing .svg are
            // excluded; the ImageView is cleared until a download fills it.
            if (partsCatalogTableContents != null && partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0 && partsCatalogTableContents.getAttachments().get(0).getUrl() != null && !partsCatalogTableContents.getAttachments().get(0).getUrl().contains(".svg")) {
                image_view_cover_pic.setVisibility(View.VISIBLE);
                image_view_cover_pic.setImageBitmap(null);
                image_view_cover_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String generatedFileName =CommonUtilities.getInstance().getEncodedFileName(partsCatalogTableContents.getAttachments().get(0).getUrl());
                        // Online, the file is opened by its encoded name. Offline, it opens only
                        // if a zip read has set offlineFilePath; ViewProjector's serialFile points
                        // at that folder for this single openFile call and is cleared right after.
                        if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                            ViewProjector.getInstance().openFile(generatedFileName, PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                        }
                        else{
                            if(offlineFilePath!=null){
                                ViewProjector.getInstance().serialFile = new File(offlineFilePath);
                                ViewProjector.getInstance().openFile(generatedFileName, PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                                ViewProjector.getInstance().serialFile = null;
                            }
                        }
                    }
                });
                // isCoverPhoto true makes saveAttachments decode the bytes into the cover
                // ImageView instead of opening the file.
                if(ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                    new DownloadPDFAttachment(partsCatalogTableContents.getAttachments().get(0).getUrl(), partsCatalogTableContents.getAttachments().get(0).getName(), true).execute();
                }
                else{
                    // Offline, the bitmap is read from the locally unpacked folder within this
                    // call rather than by a task.
                    downloadAttachmentsOfflineZip(partsCatalogTableContents.getAttachments().get(0).getUrl(), partsCatalogTableContents.getAttachments().get(0).getName());
                }
            } else {
                image_view_cover_pic.setVisibility(View.GONE);
            }
            if(partsCatalogTableContents!=null && partsCatalogTableContents.getCode()!=null)
                txt_actionbar_title.setText(partsCatalogTableContents.getCode());
        }
        typeFace = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

        // Track whether a group or a child row was clicked last
        expandable_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                isParentClicked = true;
                // Returning false leaves expanding and collapsing to ExpandableListView's default
                // handling.
                return false;
            }
        });

        expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                isParentClicked = false;
                // Returning false keeps the default child click handling.
                return false;
            }
        });


        // actionBar was set by setupActionBar above, so this lookup depends on that call having
        // run first.
        back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), back_arrow);


        // Opened from Recents, the back arrow closes the whole activity and the favourite button
        // is hidden; otherwise the arrow acts as the system back.
        if(extras != null && extras.getString("isFrom")!=null && extras.getString("isFrom").equalsIgnoreCase("Recents")){
            // setDisplayOptions replaces all options, so only the custom view stays shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            back_arrow.setTypeface(typeFace);
            back_arrow.setVisibility(View.VISIBLE);
            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            buttonFavourite.setVisibility(View.GONE);

        }else{
            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }

        return view;
    }

    /**
     * Reads the cover from an unpacked offline package. It needs a non-empty url and fileName and
     * a table contents id; without them nothing happens and offlineFilePath stays null.
     */
    private void downloadAttachmentsOfflineZip(String url, String fileName) {
        String assetId = null, outputPath = "";
        if(PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
            // The id becomes the folder name by string concatenation, e.g. id 42 gives "42".
            assetId = "" + PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getId();
        }
        if(url != null && !url.isEmpty() && fileName != null && !fileName.isEmpty() && assetId != null) {
            // A media pack path in the arguments takes precedence: with path P and id 42 the
            // folder is P/42. Without it, CouchbaseHandler supplies the folder for this
            // PARTS_CATALOG asset.
            if(extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                String sourcePath = extras.getString("KC_MEDIA_PACK_DB_PATH");
                outputPath = sourcePath+"/"+assetId;
            }
            else
                outputPath = CouchbaseHandler.getInstance().getOutputDirectoryPath("PARTS_CATALOG", assetId, getActivity());
            offlineFilePath = outputPath;
            FileAttachment fileAttachment = bitmapManager.downloadBitmapOfflineZip(outputPath, url, fileName);
            if (fileAttachment != null) {
                // Same 240 by 240 decode size as saveAttachments uses; a null bitmap leaves the
                // image empty.
                Bitmap bitmap = BitmapManager.bytesToBitMap(fileAttachment.getInputStream(), 240, 240);
                if (bitmap != null) {
                    image_view_cover_pic.setImageBitmap(bitmap);
                }
            }
        }
    }

    /*  Recursive Method to add parts to Corresponding Expandable BomItem; Ex: Part Names -> Sub Part Names -> Sub-Sub Part Names and so on */
    public void loadPartNamesRecursive(List<BomItem> partNamesList, BomItem bomItem, View view, int textSizeInSP){
        // Appends each child of bomItem that has a code to partNamesList just before its row is
        // created, so list order stays pre-order and matches the row order in ll_sub_layout.
        // textSizeInSP is the nesting depth and grows by one per level. Children without a code
        // get no row and are not added.
        if(bomItem != null && partNamesList != null) {
            // getChildItems() must be non-null; an empty list creates no rows but still tags view
            // with an empty list.
            int bomItemLevel3Length = bomItem.getChildItems().size();
            List<View> views = new ArrayList<>();
            for (int k = 0; k < bomItemLevel3Length; k++) {
                View childView = null;
                if (bomItem.getChildItems().get(k).getCode() != null) {
                    partNamesList.add(bomItem.getChildItems().get(k));
                    // Nested rows use the header-two style, start hidden, and are indented by
                    // textSizeInSP times 20 pixels.
                    childView = addTextViewToLayout(bomItem.getChildItems().get(k).getCode(),bomItem.getChildItems().get(k).getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, bomItem.getChildItems().get(k).getChildItems().size(), bomItem.getChildItems().get(k), textSizeInSP);
                    views.add(childView);
                }
                // Descends only into children that got a row and have children of their own, so
                // leaves never get a txtheadertwo tag, which is what ends closeChildViews.
                if(bomItem.getChildItems().get(k)!=null && bomItem.getChildItems().get(k).getChildItems()!=null && bomItem.getChildItems().get(k).getChildItems().size()>0 && childView!=null) {
                    loadPartNamesRecursive(partNamesList, bomItem.getChildItems().get(k), childView, textSizeInSP + 1);
                }
            }
            // The child rows are tagged on both the row and its indicator: indicatorLister reads
            // the list from the clicked indicator, while closeChildViews and
            // performPartNamesClick2 read it from the row.
            view.setTag(R.id.txtheadertwo,views);
            ((View) (view.findViewById(R.id.txtindicator))).setTag(R.id.txtheadertwo,views);
        }
    }
    /* Level 1 Node ie., Part Code layer */
    public void performPartNamesClick(List<View> views){
        // Clicks the indicator of each top-level row whose code matches the activity's
        // hederOneCode, ignoring case, then repeats on that row's header-two children. Those carry
        // no txtheaderone tag, so the recursion stops one level down.
        for(View view : views){
            if(((View)view.findViewById(R.id.txtindicator)) != null) {
                if (PartsCatalogGlobalResultDisplayActivity.hederOneCode != null && ((String) ((View) view.findViewById(R.id.txtindicator)).getTag(R.id.txtindicator)).equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.hederOneCode)) {
                    ((View) view.findViewById(R.id.txtindicator)).performClick();
                    if (view.getTag(R.id.txtheaderone) != null)
                        performPartNamesClick((List<View>) view.getTag(R.id.txtheaderone));
                }
            }
        }
    }
    /* Level 2 Node ie., Structure Name layer */
    public void performPartNamesClick2(List<View> views){
        // Clicks the indicator of every row in views, which toggles that row's children, but goes
        // deeper only under rows whose code is in selectedBomNames.
        for(View view : views) {
                if(((View)view.findViewById(R.id.txtindicator)) != null) {
                    ((View) view.findViewById(R.id.txtindicator)).performClick();
                    if (view.getTag(R.id.txtheadertwo) != null && selectedBomNames.contains(((String) ((View) view.findViewById(R.id.txtindicator)).getTag(R.id.txtindicator)))) {
                        performPartNamesClick2((List<View>) view.getTag(R.id.txtheadertwo));
                    }
                }
        }
    }

    /**
     * Adds the codes of all ancestors of bomItemCode to selectedBomNames and returns the root's
     * code. Example: C's parent is B and B's parent is A, a root. A call with C adds B, recurses
     * with B, adds A, recurses with A, and returns A. The list then holds B and A but not C
     * itself.
     */
    public String getSelectedBomItemParentCode(String bomItemCode){
        String lastParent = null;
        for(BomItem bomItem : partNamesList){
            // Codes are compared ignoring case; every matching entry adds its own parent chain,
            // and the last match's result is returned.
            if(bomItem.getCode().equalsIgnoreCase(bomItemCode)){
                if(bomItem.getParentItem()!=null) {
                    selectedBomNames.add(bomItem.getParentItem().getCode());
                    lastParent = getSelectedBomItemParentCode(bomItem.getParentItem().getCode());
                }
                else
                    return bomItemCode;
            }
        }
        // null when no entry in partNamesList has the code.
        return lastParent;
    }

    /**
     * views are the top-level rows. bomItemSelectedPosition is -1 when nothing is selected;
     * otherwise it must be a valid index of the partNamesList just built. Top-level and
     * second-level rows are clicked only when they are ancestors of the selected item.
     */
    public void expandSelectedBomItem(ArrayList<View> views){
        selectedBomNames = new ArrayList<>();
        if(PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition!=-1) {
            getSelectedBomItemParentCode(partNamesList.get(PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition).getCode());
            for(View view : views) {
                // Top-level child rows start hidden, so the single click on a matching indicator
                // shows them.
                if (((View) view.findViewById(R.id.txtindicator)) != null && selectedBomNames.contains(((String) ((View) view.findViewById(R.id.txtindicator)).getTag(R.id.txtindicator)))) {
                    ((View) view.findViewById(R.id.txtindicator)).performClick();
                    if(view.getTag(R.id.txtheaderone) != null){
                        List<View> subViews = (List<View>) view.getTag(R.id.txtheaderone);
                        for(View subView : subViews){
                            if (((View) subView.findViewById(R.id.txtindicator)) != null && selectedBomNames.contains(((String) ((View) subView.findViewById(R.id.txtindicator)).getTag(R.id.txtindicator))))
                            {
                                ((View) subView.findViewById(R.id.txtindicator)).performClick();
                                if(subView.getTag(R.id.txtheadertwo) != null)
                                    performPartNamesClick2((List<View>) subView.getTag(R.id.txtheadertwo));
                            }
                        }
                    }
                }
            }
        }
    }

    // Loading the Part names to their Corresponding Expandable Bom Items
    public void loadPartNames() {

        // Builds the tree depth-first: each top-level item is appended to partNamesList just
        // before its row. Each coded child follows at depth 1, then that child's subtree from
        // depth 2 through loadPartNamesRecursive, so list indexes match row indexes.
        if(partsCatalogTableContents!=null && partsCatalogTableContents.getItems()!=null && partsCatalogTableContents.getItems().size()>0) {
            int parent_length = partsCatalogTableContents.getItems().size();
            ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < parent_length; i++) {
                partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem());

                int child_length = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size();

                // Top-level rows use the header-one style, stay visible and get no indent.
                View bomItemView = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getCode(), partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_ONE, partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size(), partsCatalogTableContents.getItems().get(i).getBomItem(), 0);
                List<View> views2 = new ArrayList<>();
                for (int j = 0; j < child_length; j++) {
                    int bomItemLevel3Length = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().size();
                    View childView = null;
                    if (partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode() != null) {
                        partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j));
                        childView = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode(),partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getStructureName(), PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().size(), partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j), 1);
                        views2.add(childView);
                    }
                    List<View> views3 = new ArrayList<>();
                    // Only a child that has a code got a row, so only its subtree is added.
                    if (childView != null)
                        loadPartNamesRecursive(partNamesList, partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j), childView, 2);

                }
                // Direct child rows are tagged under txtheaderone on the row and its indicator,
                // where indicatorLister's type 1 branch, expandSelectedBomItem and
                // performPartNamesClick find them.
                bomItemView.setTag(R.id.txtheaderone,views2);
                ((View) (bomItemView.findViewById(R.id.txtindicator))).setTag(R.id.txtheaderone,views2);
                views.add(bomItemView);
            }
            // Runs only after every row exists, because it clicks indicators of the rows built
            // above.
            expandSelectedBomItem(views);
            /* This part of code is used for Auto Expanding Tree structure until the part which you opened in a new Activity */
            if(extras!=null && extras.getString("item_code")!=null && partNamesList!=null && partNamesList.size()>0) {
                for(int i=0; i<partNamesList.size(); i++) {
                    if(partNamesList.get(i) != null && partNamesList.get(i).getCode() != null && extras.getString("item_code").equalsIgnoreCase(partNamesList.get(i).getCode())) {
                        // Clearing item_code in the arguments bundle makes this jump happen once;
                        // a later rebuild with the same arguments skips it.
                        extras.putString("item_code",null);
                        // part_code from the arguments goes along with the first item whose code
                        // matches, ignoring case, and the method returns without scanning further.
                        getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(i), extras.getString("part_code"));
                        return;
                    }

                }
            }

        }else {
            // With no items, a first attachment whose URL contains pdf or PDF switches to the
            // hotspot fragment in PDF mode with the same arguments; any other attachment leaves
            // the tree empty.
            if (partsCatalogTableContents!=null && partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0 &&  partsCatalogTableContents.getAttachments().get(0)!=null) {
                String url = partsCatalogTableContents.getAttachments().get(0).getUrl();
                if (url != null && (url.contains("pdf") || url.contains("PDF"))) {
                    PartsCatalogSpecs.getInstance().setPDF(true);
                    Bundle bundle = getArguments();
                    PartsCatalogSpecs.getInstance().moveToFragment(new PartImageHotSpotFragment(), bundle);
                }
            }
        }
    }


    /* Adding TextView to Layout according to parent or child levels according to Header Style types(HeaderOne, HeaderTwo and so on) */
    @SuppressLint("InflateParams")
    public View addTextViewToLayout(String partNameCode,String partName,int partTableHeaderStyle,int childItems,final BomItem bomItem,int textSizeInSP) {
        // Left margin grows by 20 pixels per level and the top margin is 15, so a depth-2 row gets
        // 40 and 15.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(textSizeInSP * 20, 15, 0, 0);

        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View newView = null;
        Typeface typeFace = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        // Style 1 builds a visible top-level row; any other value builds a nested row that starts
        // hidden.
        if(partTableHeaderStyle == 1) {
            String nameToBeDisplayed = PartsCatalogGlobalResultDisplayActivity.getFormatedParentTitle(bomItem);
            newView = inflater.inflate(R.layout.layout_parttable_one, null);
            TextView txtheaderone = (TextView) newView.findViewById(R.id.txtheaderone);
            LinearLayout ll_part_name_one = (LinearLayout) newView.findViewById(R.id.ll_part_name_one);

            TextView textIndicator = newView.findViewById(R.id.txtindicator);

            txtheaderone.setText(nameToBeDisplayed);
            if (childItems == 0) {
                textIndicator.setOnClickListener(indicatorLister);
            } else {
                textIndicator.setOnClickListener(indicatorLister);
            }
            textIndicator.setTypeface(typeFace);
            // The indicator's plain tag holds the style, which indicatorLister reads to pick type
            // 1 or type 2 handling. Its R.id.txtindicator tag holds the item code used by the
            // auto-expand methods.
            textIndicator.setTag(partTableHeaderStyle);
            textIndicator.setTag(R.id.txtindicator,partNameCode);
            textIndicator.setOnClickListener(indicatorLister);

            new ArrayList<>();
            List<String> codeList = Collections.singletonList(partNameCode);
            // The indicator is made visible only for items with children; nothing here hides it
            // for the others.
            if(childItems>0){
                textIndicator.setVisibility(View.VISIBLE);
            }
            // A row whose code equals the activity's seletedBomItem, ignoring case, gets the
            // selection colour, so a rebuild keeps the last choice marked.
            if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null && partNameCode.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem)){
                txtheaderone.setTextColor(ContextCompat.getColor(getActivity(),R.color.itemselectioncolor));
            }
        }
        else {
            newView = inflater.inflate(R.layout.layout_parttable_two, null);
            TextView txtheadertwo = (TextView) newView.findViewById(R.id.txtheadertwo);
            TextView textIndicator = newView.findViewById(R.id.txtindicator);
            String partNameToBeDisplayed =PartsCatalogGlobalResultDisplayActivity.getFormatedTitle(bomItem);
            if(partNameToBeDisplayed!=null && !partNameToBeDisplayed.isEmpty())
                txtheadertwo.setText(partNameToBeDisplayed);
            textIndicator.setTypeface(typeFace);
            textIndicator.setTag(partTableHeaderStyle);
            textIndicator.setTag(R.id.txtindicator,partNameCode);
            textIndicator.setOnClickListener(indicatorLister);
            if(childItems>0){
                textIndicator.setVisibility(View.VISIBLE);
            }
            if(PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null && partNameCode.equalsIgnoreCase(PartsCatalogGlobalResultDisplayActivity.seletedBomItem)){
                txtheadertwo.setTextColor(ContextCompat.getColor(getActivity(),R.color.itemselectioncolor));
            }
            // Nested rows stay hidden until an ancestor's indicator is clicked.
            newView.setVisibility(View.GONE);
        }

        if(newView!=null) {
            newView.setLayoutParams(layoutParams);
        }
        ll_sub_layout.addView(newView);

        // The row's own index in ll_sub_layout becomes its plain tag. bomItemListener uses it as
        // the partNamesList index, which holds only while rows and list entries are appended in
        // step.
        newView.setTag(ll_sub_layout.indexOfChild(newView));
        /* Level 3 Node ie., Part Name layer */
        newView.setOnClickListener(bomItemListener);

        return newView;
    }

    /* Click Listener for Expand or Collapse the Part Code or Structure Name Layout */
    View.OnClickListener indicatorLister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textIndicator = null ;
            int indicatoryType = 1;
            // If v is not a ViewGroup, the cast throws and the catch treats v itself as the
            // indicator, reading the style from its plain tag.
            try {
                // clicked view is a layout holding the indicator
                ViewGroup viewGroup = (ViewGroup) v;
                textIndicator = (TextView) viewGroup.getChildAt(0);
                indicatoryType = (Integer) textIndicator.getTag();

            }catch(Exception e) {
                // clicked view is the indicator TextView
                textIndicator = (TextView) v;
                indicatoryType = (Integer) v.getTag();

            }

            /* Expand and Collapse for Part Code or Header One layout */
            if(indicatoryType == 1) {
                // Records the opened top-level code, then toggles each direct child row: hidden
                // ones are shown, and shown ones are hidden with their descendants. Example: A
                // shows B1 and B2, and B2's child C is visible. One click hides B1, B2 and C; the
                // next shows B1 and B2 only, and C stays hidden.
                PartsCatalogGlobalResultDisplayActivity.hederOneCode = (String) textIndicator.getTag(R.id.txtindicator);
                List<View> views  = (List<View>) textIndicator.getTag(R.id.txtheaderone);
                if (views!=null && views.size()> 0) {
                    for (View header : views) {
                        if(header.getVisibility()==View.GONE)
                            header.setVisibility(View.VISIBLE);
                        else {
                            header.setVisibility(View.GONE);
                            if(header.getTag(R.id.txtheadertwo)!=null) {
                                List<View> headers2 = (List<View>) header.getTag(R.id.txtheadertwo);
                                if(views!=null && views.size()> 0){
                                    for(View header2 : headers2){
                                        header2.setVisibility(View.GONE);
                                        closeChildViews(header2);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            /* Expand and Collapse for Structure Name or Header Two layout */
            if(indicatoryType == 2) {
                // For nested rows the code goes into both headerTwoCode and expandUptoBomItem,
                // then direct children are toggled; hiding a child also closes its subtree through
                // closeChildViews.
                PartsCatalogGlobalResultDisplayActivity.headerTwoCode = (String) v.getTag(R.id.txtindicator);
                PartsCatalogGlobalResultDisplayActivity.expandUptoBomItem = (String) v.getTag(R.id.txtindicator);
                List<View> views = (List<View>) v.getTag(R.id.txtheadertwo);
                if(views!=null && views.size()> 0){
                    for(View header : views){
                        if(header.getVisibility()==View.GONE)
                            header.setVisibility(View.VISIBLE);
                        else {
                            closeChildViews(header);
                        }
                    }
                }
            }
        }
    };

    // Method to recursively close the tree if it has any child Headers
    public void closeChildViews(View view){
        // Hides view and, following txtheadertwo tags, every row below it; recursion ends at rows
        // without that tag.
        view.setVisibility(View.GONE);
        if(view.getTag(R.id.txtheadertwo)!=null) {
            List<View> headerTwo = (List<View>) view.getTag(R.id.txtheadertwo);
            if(headerTwo!=null){
                for(View header : headerTwo){
                    closeChildViews(header);
                }
            }
        }
        else
            return;
    }

    // Click Listener for Part Names; When Clicked on Part Name, then get details of Parts available in that Part Name
    View.OnClickListener bomItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The row's index tag is used as the partNamesList index. The position is saved
            // statically so that expandSelectedBomItem can reopen the tree to it on the next
            // rebuild.
            int bomItemPosition =(int) v.getTag();
            if(partNamesList.get(bomItemPosition) != null ){
                PartsCatalogGlobalResultDisplayActivity ref = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
                PartsCatalogGlobalResultDisplayActivity.bomItemSelectedPosition = bomItemPosition;
                // Online, the details are fetched through GetPartandImageDetails; offline, they
                // come from the item's own bomItemToParts.
                if(ConnectionManager.getInstance().isInternetAvailable(getActivity()))
                    getPartandImageDetails.getPartDetailsOfBomItem(partNamesList.get(bomItemPosition));
                else {
                    ArrayList<PartDetailsResponse> arPartsDetails = new ArrayList<>();
                    ArrayList<BomItemToPart> bomItemsToPartsList = new ArrayList<>();
                    if (partNamesList.get(bomItemPosition).getBomItemToParts() != null && partNamesList.get(bomItemPosition).getBomItemToParts().size() > 0) {
                        // The same JSON is parsed twice, once as PartDetailsResponse and once as
                        // BomItemToPart, so both lists hold the same entries; with no parts both
                        // stay empty.
                        String jsonPartDetailsList = Utils.getInstance().getGson().toJson(partNamesList.get(bomItemPosition).getBomItemToParts());
                        Type type = new TypeToken<List<PartDetailsResponse>>() {
                        }.getType();
                        arPartsDetails = Utils.getInstance().getGson().fromJson(jsonPartDetailsList, type);
                        Type _type = new TypeToken<List<BomItemToPart>>() {
                        }.getType();
                        bomItemsToPartsList = Utils.getInstance().getGson().fromJson(jsonPartDetailsList, _type);
                    }
                    /* Remember the selected item so it is highlighted */
                    PartsCatalogGlobalResultDisplayActivity.seletedBomItem = partNamesList.get(bomItemPosition).getCode();
                    PartsCatalogGlobalResultDisplayActivity.bomItem = partNamesList.get(bomItemPosition);
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsDetailsList(arPartsDetails);
                    PartInfoHolder.getInstance().getPartImageInfo().setBomItemToParts(bomItemsToPartsList);
                    // The whole selected item is stored as JSON for the hotspot fragment.
                    PartInfoHolder.getInstance().getPartImageInfo().setPartsCatalogHotspotDetails(Utils.getInstance().getGson().toJson(partNamesList.get(bomItemPosition)));
                    Bundle bundle = getArguments();
                    // When arguments exist, that bundle itself gets IS_RELOAD set; otherwise a new
                    // bundle carries only this flag.
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putBoolean("IS_RELOAD", true);
                    PartsCatalogSpecs.getInstance().moveToFragment(new PartImageHotSpotFragment(), bundle);
                }
            }

        }
    };

    /* Initializing the Views */
    private void initViews(View view) {

        expandable_list_view = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        ll_sub_layout = (LinearLayout) view.findViewById(R.id.ll_sub_layout);
        image_view_cover_pic = (ImageView) view.findViewById(R.id.image_view_cover_pic);
    }

    /**
     * Headers come from every top-level item's structure name, but children come only from the
     * first item and are mapped under the first header. Items must be non-null and non-empty,
     * since get(0) is called unconditionally.
     */
    public void loadExpandableItemsData() {

        // Header Names
        listDataHeader = new ArrayList<String>();
        // Child Names
        listDataChild = new HashMap<String, List<String>>();

        int parent_length = partsCatalogTableContents.getItems().size();
        for(int i = 0; i < parent_length; i++ ){
            listDataHeader.add(partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName());
        }

        int child_length = partsCatalogTableContents.getItems().get(0).getBomItem().getChildItems().size();

        List<String> sub_parts=new ArrayList<String>();

        for(int i = 0; i < child_length; i++ ){
            childBomItem = partsCatalogTableContents.getItems().get(0).getBomItem().getChildItems().get(i);
            sub_parts.add(childBomItem.getStructureName());
        }
        listDataChild.put(listDataHeader.get(0), sub_parts);

    }

    /* Setting up the Action Bar of this Fragment */
    private void setupActionBar() {
        // Initialize the action bar with buttons and colors
        actionBar =  PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getSupportActionBar();
        // Needs the activity's action bar to have a custom view holding these ids; onCreateView
        // reuses actionBar afterwards, so this method has to run first.
        Button button_back_arrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        EditText editTextSearch = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        Button button_clear_text = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
        // Kept as a field so onCreateView can hide it again when opened from Recents.
        buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        LinearLayout dynamicKeyword = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        dynamicKeyword.setGravity(Gravity.CENTER_VERTICAL);

        txt_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_title);

        button_back_arrow.setTextColor(PartsCatalogSpecs.getInstance().activityInstance.getResources().getColor(R.color.action_bar_back_arrow_color));
        button_clear_text.setTextColor(PartsCatalogSpecs.getInstance().activityInstance.getResources().getColor(R.color.action_bar_clear_text_color));
        txt_actionbar_title.setVisibility(View.VISIBLE);
        editTextSearch.setVisibility(View.GONE);
        dynamicKeyword.setVisibility(View.GONE);
        button_clear_text.setVisibility(View.GONE);
        buttonFavourite.setVisibility(View.GONE);
    }

    /* Displaying Service failure Message */
    @SuppressWarnings("unused")
    private void handleServiceFailure(ResponseMeta responseMeta) {
        // Each short description is followed by a newline, so messages A and B give A, newline, B,
        // newline. With no messages, no dialog appears.
        if(responseMeta != null && responseMeta.getAppMessages() != null && responseMeta.getAppMessages().size() > 0){
            String custom_message = "";
            for(int i = 0; i < responseMeta.getAppMessages().size(); i++) {
                custom_message+= responseMeta.getAppMessages().get(i).getShortDesc()+"\n";
            }
            CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null, "Info", custom_message, "Ok");
        }
    }

    /**
     * Writes nothing to outState; on re-creation, onCreateView reads the tree data again from
     * PartInfoHolder and the arguments.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /* Load the HotSpot Image Fragment when Clicked on Parts Records or Item in ExpandableListView */
    public void loadHotSpotImageFragment(BomItem bomItem, int clickPosition){
        // Hands the detail request for bomItem to GetPartandImageDetails.
        getPartandImageDetails.getPartDetailsOfBomItem(bomItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLandscapeAndValues();
    }

    /**
     * On a tablet in landscape, the tree is skipped and the fragment moves to the hotspot fragment
     * with the same arguments. This is checked on every resume and every configuration change.
     */
    private void checkLandscapeAndValues() {
        if(Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity())) {
            // moving to image hotspot fragment
            Bundle bundle = getArguments();
            PartsCatalogSpecs.getInstance().moveToFragment(new PartImageHotSpotFragment(), bundle);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkLandscapeAndValues();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Offline, the cart is hidden. Online, it is shown with its count only when
        // FEATURE_SHOW_CART is included. Print and overflow items are hidden when present. The
        // role check comes last and hides the cart whenever ShoppingCart_Save is missing, even
        // after it was shown above.
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        } else if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item != null) {
            if (AccessControlManager.getInstance().isFeatureIncluded(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), "FEATURE_SHOW_CART")) {
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(true);
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().showCartCount();
            } else
                PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        }
        if (PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item != null) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_pdf_menu_item.setVisible(false);
        }
        if(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item!=null){
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().print_catalog_menu_item.setVisible(false);
        }

        if(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().item_overflow_menu_icon!=null){
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().item_overflow_menu_icon.setVisible(false);
        }
        if (!AccessControlManager.getInstance().isUserRoleExist(getContext(), "ShoppingCart_Save")) {
            PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().cart_view_menu_item.setVisible(false);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);
        // Only printCatalog is handled here; any other item returns false.
        if(item.getItemId() == R.id.printCatalog){
            printPartsCatalog();
            return true;
        }
        return false;
    }

    private void printPartsCatalog() {
        try {

            // Nothing happens without an id; otherwise entityId, entityType Bom and serviceUrl
            // /generate/pdf are posted through PdfDownloadAsyncTaskPost.
            if(partsCatalogTableContents != null && partsCatalogTableContents.getId() != null){
                Bundle bundle = new Bundle();
                bundle.putString("entityId", String.valueOf(partsCatalogTableContents.getId()));
                bundle.putString("entityType", "Bom");
                bundle.putString("serviceUrl", "/generate/pdf");
                new PdfDownloadAsyncTaskPost(this.getActivity(), bundle, new PdfDownloadAsyncTaskListener() {
                    @Override
                    public void onDownloadCompleted(MizeResponse response) {
                        try {
                            if(response != null && response.getMeta() != null){
                                // Converting object to domain object
                                Gson gson = new Gson();
                                // Needs a non-null status once meta is present; other statuses
                                // show the app messages in a dialog.
                                if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                    if(response.getItems()!=null) {
                                        // Only the first item is read. JSONObject.getString throws
                                        // when a key is missing, and the catch below logs it, so
                                        // neither a download nor a dialog follows.
                                        String jsonString = gson.toJson(response.getItems().get(0));
                                        JSONObject jsonObject = new JSONObject(jsonString);
                                        if(jsonObject.getString("generatedPdfName") != null && jsonObject.getString("pdfName") != null) {
                                            // The two-argument constructor leaves isCoverPhoto
                                            // false, so saveAttachments opens the downloaded PDF.
                                            new DownloadPDFAttachment(jsonObject.getString("generatedPdfName"), jsonObject.getString("pdfName")).execute();
                                        }
                                    }
                                }
                                else{
                                    String custom_message = "";
                                    // The loop condition also guards against a null message list,
                                    // which gives an empty message.
                                    for(int i = 0; response.getMeta().getAppMessages() != null && i < response.getMeta().getAppMessages().size(); i++) {
                                        custom_message+= response.getMeta().getAppMessages().get(i).getShortDesc()+"\n";
                                    }
                                    CommonUtilities.getInstance().showDialog(PartsCatalogTableOfContentFragment.this.getActivity(), "", "Info", custom_message, "OK");
                                }
                            }
                        }
                        catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }).execute();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public void saveAttachments(boolean isCoverPhoto) {
        try{
            // Each entry is written to a file named by its key; a cover entry is decoded into the
            // cover image, and any other entry is opened through ViewProjector. An exception is
            // logged and ends the loop.
            for (Map.Entry<String, byte[]> entry : mMapPartsCatalogImages.entrySet()) {
                bitmapManager.copyInputStreamToFile(getActivity(), entry.getValue(), entry.getKey());
                System.out.println("##entryValue:"+entry.getValue()+","+entry.getKey());
                if(isCoverPhoto){
                    Bitmap bitmap = BitmapManager.bytesToBitMap(entry.getValue(), 240, 240);
                    image_view_cover_pic.setImageBitmap(bitmap);
                }
                else {
                    ViewProjector.getInstance().openFile(entry.getKey(), (AppCompatActivity) getActivity());
                }
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void downloadPDFAttachment(String generatedPdfName, String pdfName) {
        try {
            // The key is the file name with each %20 turned into a space, e.g. parts%20list.pdf
            // becomes parts list.pdf. With no attachment the map stays empty and saveAttachments
            // does nothing.
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(generatedPdfName, pdfName);
            if(fileAttachment != null){
                mMapPartsCatalogImages.put(fileAttachment.getFileName().replaceAll("%20", " "),fileAttachment.getInputStream());
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads one attachment behind a spinner. onPreExecute resets the shared map and shows the
     * dialog, doInBackground fills the map through downloadPDFAttachment, and onPostExecute
     * dismisses the dialog and passes the map to saveAttachments.
     */
    public class DownloadPDFAttachment<type> extends MZAsyncCoroutine<type, Void, Void> {

        ProgressDialog progress;
        String generatedPdfName;
        String pdfName;
        boolean isCoverPhoto;

        /**
         * Leaves isCoverPhoto false, so the downloaded file is opened.
         */
        public DownloadPDFAttachment(String generatedPdfName, String pdfName) {
            this.generatedPdfName = generatedPdfName;
            this.pdfName = pdfName;
        }

        /**
         * With true, the file is shown as the cover image instead of being opened.
         */
        public DownloadPDFAttachment(String generatedPdfName, String pdfName,boolean isCoverPhoto) {
            this.generatedPdfName = generatedPdfName;
            this.pdfName = pdfName;
            this.isCoverPhoto  = isCoverPhoto;
        }


        @Override
        protected void onPreExecute() {
            // Resetting the map here drops whatever an earlier download left in it.
            mMapPartsCatalogImages = new HashMap<>();
            progress = new ProgressDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
            progress.setMessage("Loading Please wait...");
            progress.setIndeterminate(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Void doInBackground(type... params) {
            try{
                // Exceptions are logged and null is returned, so the task ends normally with
                // whatever the map holds.
                downloadPDFAttachment(generatedPdfName, pdfName);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            saveAttachments(isCoverPhoto);
        }
    }
}
