package com.selvimex.partscatalog.fragments;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.hotspot.HotSpot;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.partscatalog.AttachmentInfo;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogAccessoriesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogDefectCodesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.activity.PartsCatalogItemAttributesActivity;
import com.selvimex.partscatalog.activity.PartsCatalogKnowledgeActivity;
import com.selvimex.partscatalog.activity.PartsCatalogStandardJobsActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.web.MizeAsyncTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a parts-catalog image with its hotspots, alongside the parts list and a bottom sheet for
 * one part. Bitmap images are painted on a Canvas through HotSpot. SVG and 3D images live in a
 * WebView and are driven through javascript: URLs. Picking a part in the list highlights its
 * hotspot, and the hotspot frame toggles all of them.
 */
public class PartImageHotSpotFragment extends Fragment {
    ArrayList<String> partDetailsResponseList;
    private ArrayList<CatalogEntryCaches> panelTypeCatalogEntryCrashes;
    public Map<String, byte[]> mMapImages;
    private TextView txtcomments, txthotspot, txtPannelIcon;
    private FrameLayout frameHotspot, framePannelIcon;
    private FrameLayout frame_two;
    FrameLayout frame_one, frame_three;
    private LinearLayout layoutref;
    private LinearLayout imagesLayout,multiImagesLayout;
    private HorizontalScrollView hsmultiImages;
    private List<ImageInfo> imageInfoList;
    LinearLayout ll_panel_list, ll_frame_one, ll_frame_three;
    private TextView frm_three_tv_nores;
    private Typeface typeFace;
    private float density;
    private ProgressDialog progressDialog;
    ListView listView_image_parts;
    private TextView txt_cart_img, txt_info_icon, txt_part_item_name, txt_part_type,
            txt_part_number, txt_part_quantity,txtreference;
    private BitmapManager bitmapManager;
    Bundle extras;
    List<PartDetailsResponse> partDetailsResponseListGBObj;
    List<PartDetailsResponse> menuPartDetailResponseList;
    List<String> strPartsDetailsList;
    PartsCatalogTableContents partsCatalogTableContents;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    Canvas canvas;
    ImageView imageView;
    boolean isSVgImage = false;
    BomItem partsImage;
    WebView webView_image_3d;
    Bitmap bitmapImage;
    boolean is3dImage,isOffline=false;
    List<HotSpot> hotSpotList;
    LinearLayout linearListLayout;
    BottomSheetBehavior bottomSheetBehavior;
    TextView txt_actionbar_title;
    Spinner panelTypeSpinner;
    TextView panelTypeSpinnerIcon;
    LinearLayout layoutbottomsheet;
    boolean isCollapsed;
    boolean isFilterEnabled=true;
    boolean loadSelectedImageBasedOnReference=true;
    boolean isPartItemSelectedFromList=false;
    String currentVisibleFileName=null,part_code_reference=null;
    List<BomItem> partNamesList;
    GetPartandImageDetails getPartandImageDetails;
    SwipeRefreshLayout swiperefresh;
    String hotspotShape = "circle";
    String hotspotColor = "#a4ff5c";
    private boolean isHotspotsEnabled = false;
    View navLeftListScrollView;
    List<PartDetailsResponse> partSearchRefObjList;
    PartItemListAdapter partItemListAdapter;
    private AppCompatActivity context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_hot_spot, container, false);

        // The context, typeface and BitmapManager all come from the activity's static instance, so
        // this fragment needs that activity to exist.
        context=PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        typeFace = Typeface.createFromAsset(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getAssets(), "fonts/ccmize.ttf");
        getPartandImageDetails = new GetPartandImageDetails(context,true);

        LayoutInflater inflaterObj = LayoutInflater.from(PartsCatalogSpecs.getInstance().getActivityInstance());
        layoutbottomsheet = view.findViewById(R.id.layoutbottomsheet);

        // Inflated with a null parent, so the root's layout_* attributes are dropped. addView
        // below gives it the sheet's default params.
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
        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
            txt_cart_img.setVisibility(View.GONE);
            txt_info_icon.setVisibility(View.GONE);
            isOffline=true;
        }
        layoutbottomsheet.addView(convertViewPartItem);

        // from() needs layoutbottomsheet to carry a BottomSheetBehavior in its CoordinatorLayout
        // params, otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(layoutbottomsheet);
        // A peek height of 0 hides a collapsed sheet completely.
        bottomSheetBehavior.setPeekHeight(0);

        setPanelTypeSpinnerValues();
        panelTypeSpinnerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelTypeSpinner.performClick();
            }
        });
        panelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions index panelTypeCatalogEntryCrashes directly, so the spinner
                // items must be in the same order. Codes match ignoring case, and an unknown code
                // does nothing. A Spinner also reports its initial selection once laid out, so the
                // entry at that position runs when the screen opens.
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
                    // This is one-shot: isCollapsed is set just before a deliberate collapse and
                    // cleared here.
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
        // Passing true also deletes disk-cached files.
        webView_image_3d.clearCache(true);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        mMapImages = new HashMap<String, byte[]>();
        extras = getArguments();
        bitmapManager = new BitmapManager(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
        partNamesList = new ArrayList<BomItem>();
        String hotspotDetailResponse = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
        partDetailsResponseListGBObj = PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList();
        // This cast needs getPartsDetailsList to return an ArrayList or null. Any other List type
        // throws ClassCastException.
        ArrayList<PartDetailsResponse>  CadRefList=(ArrayList<PartDetailsResponse>) partDetailsResponseListGBObj;
        // With a part_code argument, every entry whose part code matches it (ignoring case) is
        // collected. part_code_reference ends up holding the reference of the last match.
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

            // Only the first attachment is checked, for "pdf" or "PDF" anywhere in its URL. A
            // spelling such as "Pdf" does not match.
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
        // The shape is lowercased before use in both drawHotSpot and the JavaScript calls. The
        // color is passed as given.
        hotspotShape = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().hotspotShape.toLowerCase();
        hotspotColor = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().hotspotColor;

        listView_image_parts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes partItemCombinedModelList directly, so the adapter must show
                // that list in the same order.
                if (partItemCombinedModelList != null && partItemCombinedModelList.get(position) != null && partItemCombinedModelList.get(position).getReference() != null) {

                    partItemListAdapter.setSelectedItem(partItemCombinedModelList.get(position));
                    listView_image_parts.invalidateViews();
                    // Switching to the image that holds the reference happens only when
                    // reference-based loading is on and filtering is off. With the initial field
                    // values (isFilterEnabled true), clicks fall to the last else branch and
                    // highlight on the image already shown.
                    if (loadSelectedImageBasedOnReference && !isFilterEnabled) {

                        // -1 means no image holds this reference. In that case, as with an
                        // out-of-range index, the highlight is drawn on the current image.
                        int imageIndex = getImagePositionOfReference(partItemCombinedModelList.get(position).getReference());

                        if (imageIndex != -1 && imageInfoList != null && imageInfoList.size() > imageIndex) {

                            // If the same file is already visible, only the highlight moves.
                            // Otherwise the matching image is loaded in the else branch.
                            if(currentVisibleFileName!=null && currentVisibleFileName.equalsIgnoreCase(imageInfoList.get(imageIndex).getImgURL())) {
                                if (isSVgImage) {
                                    String str = "";
                                    // This variable holds the orientation, not a height. Landscape
                                    // picks the Horizontal script function. The arguments are the
                                    // escaped reference, the shape, the color and the density as
                                    // text, for example "2.0".
                                    int height = getActivity().getResources().getConfiguration().orientation;
                                    if (height == Configuration.ORIENTATION_LANDSCAPE) {
                                        str = "javascript:selectHotSpotHorizontal('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    } else {
                                        str = "javascript:selectHotSpotVertical('" + escapeJsString(partItemCombinedModelList.get(position).getReference()) + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
                                    }

                                        final String finalStr = str;
                                    // Called from the UI thread, runOnUiThread runs the block at
                                    // once. The isFinishing check skips the script while the
                                    // activity is closing.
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
                                    if (canvas != null && bitmapImage != null) {

                                    // Repainting the base bitmap first wipes out earlier
                                    // highlights. Then every hotspot is drawn again: the clicked
                                    // reference in hotspotColor, the rest in white.
                                    canvas.drawBitmap(bitmapImage, 0,
                                            0, null);
                                    // hotSpotList is read without a null check, so it must be
                                    // filled whenever canvas and bitmapImage are.
                                    for (int i = 0; i < hotSpotList.size(); i++) {

                                        // Each HotSpot carries its AttachmentInfo as JSON under
                                        // "HOTSPOT_DETAILS", and it is parsed again on every
                                        // click. Hotspots missing any of the four coordinates are
                                        // skipped.
                                        String hotspot_details = hotSpotList.get(i).getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                        com.google.gson.Gson gson = new Gson();
                                        AttachmentInfo attachmentInfo = gson.fromJson(hotspot_details, AttachmentInfo.class);
                                        if (attachmentInfo.getX1Cords() != null && attachmentInfo.getX2Cords() != null
                                                && attachmentInfo.getY1Cords() != null && attachmentInfo.getY2Cords() != null) {

                                            // Case is ignored. A null item reference never
                                            // matches, so that hotspot is drawn white.
                                            if (partItemCombinedModelList.get(position).getReference()
                                                    .equalsIgnoreCase(attachmentInfo.getItemReference())) {
                                                    // intValue truncates the coordinates, so 12.7 is
                                                    // drawn at 12.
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

                                // onPageFinished reads these two fields and a one-item
                                // partSearchRefObjList. That is how the clicked reference gets
                                // selected once the newly shown page has loaded. The placeholder
                                // PartDetailsResponse carries only the reference.
                                part_code_reference=partItemCombinedModelList.get(position).getReference();
                                isPartItemSelectedFromList=true;
                                partSearchRefObjList=new ArrayList<PartDetailsResponse>();
                                PartDetailsResponse partDetailResponse=new PartDetailsResponse();
                                partDetailResponse.setReference(partItemCombinedModelList.get(position).getReference());
                                partSearchRefObjList.add(partDetailResponse);

                                // The bytes are looked up under the encoded file name of the image
                                // URL. If nothing was stored under that key, the map yields null.
                                showImage(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(imageIndex).getImgURL())), imageInfoList.get(imageIndex).getImgURL(), imageIndex);



                            }
                        }
                        else{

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
                                // Same repaint-then-redraw as for the matching image above.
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
                            // Same repaint-then-redraw as above, on whatever image is currently
                            // shown.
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

        // This is reset every time the view is created.
        PartInfoHolder.getInstance().getPartImageInfo().setIsFromWhereUsed(false);

        // Started on the thread pool before the image list is parsed. partItemCombinedModelList,
        // which the list click handler reads, starts empty here.
        PartItemCombinedModelListTask PartItemCombinedModelListTask=new PartItemCombinedModelListTask(CadRefList);
        PartItemCombinedModelListTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);


        if (hotspotDetailResponse != null) {
            com.google.gson.Gson gson = new Gson();
            partsImage = gson.fromJson(hotspotDetailResponse, BomItem.class);


            imageInfoList = new ArrayList<>();
            // Only "PartsCatalog" attachments become images, kept in attachment order. That order
            // is the index used by the thumbnail view ids and by the DownloadAttachment tasks. A
            // non-empty 3D URL wins over a 2D URL, and a 2D entry needs both a name and a URL.
            if (this.partsImage.getAttachments() != null && this.partsImage.getAttachments().size() > 0) {

                for (int i = 0; i < this.partsImage.getAttachments().size(); i++) {


                    if (this.partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                        if (this.partsImage.getAttachments().get(i).getImage3dUrl() != null && !this.partsImage.getAttachments().get(i).getImage3dUrl().isEmpty()) {

                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setIs3dImage(true);
                            imageInfo.setImg3dURL(this.partsImage.getAttachments().get(i).getImage3dUrl());
                            imageInfoList.add(imageInfo);

                        } else if (this.partsImage.getAttachments().get(i).getUrl() != null && !this.partsImage.getAttachments().get(i).getUrl().isEmpty()) {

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


        // The WebView is configured only when at least one image exists. JavaScript must be on for
        // the javascript: calls made elsewhere in this class.
        if (imageInfoList != null && imageInfoList.size() > 0) {

            webView_image_3d.getSettings().setJavaScriptEnabled(true);
            webView_image_3d.setWebChromeClient(new WebChromeClient());
            webView_image_3d.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView_image_3d.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // Auto-selection runs only when exactly one entry matched the searched part.
                    // With several matches or none, the page shows without a selection. It repeats
                    // for every page that finishes loading while these fields stay set.
                    if(part_code_reference!=null && partSearchRefObjList!=null) {
                    if (partSearchRefObjList.size() == 1 && partSearchRefObjList.get(0) != null
                            && partSearchRefObjList.get(0).getReference() != null) {

                        String javascriptString="";
                        int height = getActivity().getResources().getConfiguration().orientation;
                        if (height == Configuration.ORIENTATION_LANDSCAPE) {
                            // The reference is trimmed here before escaping. The list-click calls
                            // pass it untrimmed.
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
                    // Any finished page switches the display from the bitmap ImageView to the
                    // WebView.
                    imageView.setVisibility(View.GONE);
                    webView_image_3d.setVisibility(View.VISIBLE);
                }
            });

            for (int j = 0; j < imageInfoList.size(); j++) {


                if (imageInfoList.get(j).is3dImage()) {

                    // This local ImageView shadows the field. The click handler reaches the main
                    // view through PartImageHotSpotFragment.this.imageView.
                    ImageView imageView = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                    // 180 is in raw pixels, not scaled by density. The 200x200 preview below is
                    // shown inside this 180-pixel box.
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

                            // v.getId() is the index into imageInfoList. URLs starting with "http"
                            // (https included) load directly; anything else goes through
                            // load3DImage.
                            if (!imageInfoList.get(v.getId()).getImg3dURL().startsWith("http")) {
                                load3DImage(v.getId());
                            } else {
                                webView_image_3d.loadUrl(imageInfoList.get(v.getId()).getImg3dURL());
                            }
                            PartImageHotSpotFragment.this.imageView.setVisibility(View.GONE);
                            webView_image_3d.setVisibility(View.VISIBLE);
                        }
                    });

                    // 3D entries are queued with a null URL and a null name.
                    DownloadAttachment downloadAttachment=new DownloadAttachment(j,null,null);
                    downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    imagesLayout.addView(imageView);
                } else {

                    // Online, images download over the network. Offline, they come from the
                    // offline zip.
                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                        DownloadAttachment downloadAttachment=new DownloadAttachment(j,imageInfoList.get(j).getImgURL(),imageInfoList.get(j).getImgName());
                        downloadAttachment.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

                    } else {
                        downloadAttachmentsOfflineZip(j,imageInfoList.get(j).getImgURL(),imageInfoList.get(j).getImgName());

                    }
                    // The flag is read when this loop runs. The downloads just started run on the
                    // thread pool and have not finished at this point.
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



        // Offline, the comments icon is hidden. Online, it is shown whether or not comments exist.
        if (!ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
         txtcomments.setVisibility(View.GONE);
        } else {
            if (partsImage != null && partsImage.getComments() != null && partsImage.getComments().size() > 0) {
                txtcomments.setVisibility(View.VISIBLE);
            } else {
                txtcomments.setVisibility(View.VISIBLE);
            }
        }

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
                // The target activity is named by a class string in this app's package, so that
                // class must exist under exactly that name.
                intent = new Intent("com.selvimex.global_attachments_comments_activity");
                intent.setClassName(getActivity().getPackageName(), "com.selvimex.channelconnect.activity.GlobalAttachmentsCommentsActivity");
                intent.putExtra("IS_FROM_GLOBAL_ACTIVITY", true);
                intent.putExtra("IS_PARTS_CATALOG", true);
                intent.setPackage(getActivity().getPackageName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        frameHotspot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (canvas != null && !isSVgImage) {
                    canvas.drawBitmap(bitmapImage, 0,
                            0, null);
                    // In bitmap mode the base image is always repainted. Turning hotspots on draws
                    // all of them; turning them off leaves the plain image.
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

                                if (partDetailsResponseListGBObj != null && partDetailsResponseListGBObj.size() > 0) {
                                    // isCollapsed must be set before setState. The sheet callback
                                    // sees it on SETTLING or COLLAPSED, collapses the sheet once
                                    // more and clears it.
                                    if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                                        isCollapsed = true;
                                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    }

                                    // Only trimmed references of entries typed "Item" or "Part"
                                    // (any case) are sent. Entries without a reference or type are
                                    // left out.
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
                                    // The flag flips only when partDetailsResponseListGBObj is
                                    // non-empty. With no parts, the tap changes nothing.
                                    isHotspotsEnabled = true;
                                }
                        }

                    }
                    else if (isHotspotsEnabled) {
                        if(mMapImages!=null) {

                            if (partDetailsResponseListGBObj != null && partDetailsResponseListGBObj.size() > 0) {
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
        // The nav drawers are loaded unless the device is a tablet in landscape.
        if (!(Utils.getInstance().isTablet(getActivity())) || !Utils.getInstance().isLandscapeMode(getActivity())) {
            loadNavDrawers(false);
        }

        ActionBar actionBar = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getSupportActionBar();
        if (actionBar != null) {
            // Assumes the action bar has a custom view holding back_arrow and txt_actionbar_title.
            Button back_icon = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
            txt_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.txt_actionbar_title);
            if (partsImage != null && partsImage.getCode() != null) {
                txt_actionbar_title.setText(partsImage.getCode());
            }
            CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), back_icon);
            back_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // && binds tighter than ||, so this reads as (tablet and landscape) or PDF
                    // mode.
                    if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity()) || PartsCatalogSpecs.getInstance().isPDF()) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        // With two or more back-stack entries and the table-of-contents fragment
                        // present, that fragment is removed and the stack is popped. Back handling
                        // stops there.
                        if (fm.getBackStackEntryCount() >= 2) {
                            Fragment tableOfContentFragment = fm.findFragmentByTag("com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment");
                            if (tableOfContentFragment != null) {
                                FragmentTransaction fmt = fm.beginTransaction();
                                fmt.remove(tableOfContentFragment);
                                fmt.commit();
                                // Popping by name needs a back-stack entry recorded under exactly
                                // this class name. POP_BACK_STACK_INCLUSIVE pops that entry too.
                                fm.popBackStack("com.selvimex.partscatalog.fragments.PartsCatalogTableOfContentFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                return;
                            }
                        }
                        // With exactly one entry left, the activity is finished. Otherwise the
                        // activity handles back itself.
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

    private static String escapeJsString(String value) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ' || c == '-' || c == '_' || c == '.' || c == ',') {
                escaped.append(c);
            } else {
                // A char is at most 0xFFFF, so %04x always yields exactly four hex digits. A
                // character outside the BMP arrives as two surrogate chars and becomes two
                // escapes, which JavaScript joins back together.
                escaped.append(String.format("\\u%04x", (int) c));
            }
        }
        return escaped.toString();
    }

}
