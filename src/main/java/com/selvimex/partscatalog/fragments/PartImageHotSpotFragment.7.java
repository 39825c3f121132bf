package com.selvimex.partscatalog.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.common.PrintCatalogHandler;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.util.List;
import java.util.Map;

/**
 * Shows a parts image with hot spots, a BOM row list, and a bottom sheet with the details of the
 * tapped part.
 */
public class PartImageHotSpotFragment extends Fragment{

    private LinearLayout multiImagesLayout;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    PartsCatalogTableContents partsCatalogTableContents;
    private List<ImageInfo> imageInfoList;
    private TextView txt_info_icon;
    private TextView txt_cart_img;
    private TextView txt_part_item_name, txt_part_number, txt_part_type, txt_part_quantity;
    public Map< String, byte []> mMapImages;
    private BitmapManager bitmapManager;
    LinearLayout linearListLayout;
    private Typeface typeFace;
    Bundle extras;
    private TextView txtreference;
    private LinearLayout layoutref;
    String hotSpotPartCode = null;
    Part hotSpotpart = null;
    boolean isBomItemLoadedDefault = false ;

    BottomSheetBehavior bottomSheetBehavior;
    boolean isCollapsed;

    /**
     * Builds one BOM row, adds it to linearListLayout and returns it. Level 1 uses the parent
     * layout and title format, and every other level uses the child layout.
     */
    public View addTextViewToLayout(String viewTag, String lableToDisplay, int childLvl, int noOfChild, BomItem bomItem, int familyLevel) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The left margin grows with depth in steps of 5 px. For example, familyLevel 3 gives a 15
        // px indent, and every row gets a 10 px top margin.
        params.setMargins(familyLevel * 5, 10, 0, 0);

        // Inflate the row layout for this level
        LayoutInflater vi;
        String formatedtitle;
        vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parentlayout = null;
        // The indicator glyph is drawn with this asset font, which is loaded on every call.
        Typeface myTypeface = Typeface.createFromAsset(PartsCatalogSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        if(childLvl == 1){
            formatedtitle = PartsCatalogGlobalResultDisplayActivity.getFormatedParentTitle(bomItem);
            parentlayout = vi.inflate(R.layout.layout_parttable_one, null);
            LinearLayout ll_part_name_one = (LinearLayout) parentlayout.findViewById(R.id.ll_part_name_one);
            TextView txtheaderone = (TextView) parentlayout.findViewById(R.id.txtheaderone);
            TextView txtindicator = (TextView) parentlayout.findViewById(R.id.txtindicator);
            if (formatedtitle != null && !formatedtitle.isEmpty()) {
                txtheaderone.setText(formatedtitle);
            }
            if (noOfChild == 0) {
                txtindicator.setOnClickListener(indicatorLister);
            } else {
                txtindicator.setOnClickListener(indicatorLister);
            }
            txtindicator.setTypeface(myTypeface);
            // The indicator carries two tags. The default tag holds the level as an Integer, and
            // the R.id.txtindicator key holds viewTag, so a listener can read both from the
            // clicked view.
            txtindicator.setTag(childLvl);
            txtindicator.setTag(R.id.txtindicator, viewTag);
            // The indicator is made visible only when the item has children. Otherwise it keeps
            // the visibility set in the layout.
            if(noOfChild > 0 )
            {
                txtindicator.setVisibility(View.VISIBLE);
            }
            //Selected hot spot selection color changes
            if (PartsCatalogGlobalResultDisplayActivity.seletedBomItem != null) {
                // The selection match ignores case, so the highlight depends on viewTag and
                // seletedBomItem agreeing apart from case.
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
            // Rows below the first level are added hidden, so only level-one rows show at first.
            parentlayout.setVisibility(View.GONE);
        }

        if (parentlayout != null) {
            parentlayout.setLayoutParams(params);
        }

        linearListLayout.addView(parentlayout);
        // The index is read after addView, since indexOfChild returns -1 for a view not yet in the
        // layout. The row's tag then holds its position in linearListLayout.
        int childAt = linearListLayout.indexOfChild(parentlayout);
        parentlayout.setTag(childAt);
        parentlayout.setOnClickListener(bomItemListener);
        // On a tablet in landscape, the first row added is selected automatically. The flag makes
        // this happen once per fragment instance, not for every later row.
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
     * Nothing is shown when there are no app messages. Otherwise each short description is
     * followed by a newline. For example, messages "A" and "B" give "A\nB\n".
     */
    private void handleServiceFailure(ResponseMeta responseMetaResult){
        if(responseMetaResult != null && responseMetaResult.getAppMessages() !=  null
                && responseMetaResult.getAppMessages().size() > 0){
            String errorMsg = "";
            for (int j = 0; j < responseMetaResult.getAppMessages().size(); j++) {
                errorMsg += ((AppMessage) responseMetaResult.getAppMessages().get(j)).getShortDesc() + "\n";
            }
            CommonUtilities.getInstance().showDialog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), null,
                    "Info", errorMsg, "Ok");
        }
    }

    /**
     * Any exception from the refresh is printed and swallowed, which leaves the current fragment
     * on screen.
     */
    public void reLoadFragment(){
        try {
            NavigationHandler.getInstance().refreshFragment(getFragmentManager(), getFragmentManager().beginTransaction());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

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
     * Returns false for items other than print PDF and print catalog, so the activity or other
     * fragments can still handle them.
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
     * A hot spot tap collapses the sheet first and then reopens it with the matching part. Null
     * data only collapses it. Codes match case-insensitively, and if several rows share the code,
     * each is applied and the last one stays shown.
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
     * Updates the bottom sheet on the UI thread for the row at index i. Text fields are only
     * overwritten when the new value is non-null, so a null value leaves the previous part's text
     * in place.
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
                            && ((PartIntl) partItemCombinedModelList.get(i).getPart().getPartIntl().get(0)).getName() != null) {
                        txt_part_item_name.setText(((PartIntl) partItemCombinedModelList.get(i).getPart().getPartIntl().get(0)).getName());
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
                    if (partItemCombinedModelList.get(i).isCartEnable()) {
                        txt_cart_img.setVisibility(View.VISIBLE);
                        // Offline hides the cart icon with GONE. A missing ShoppingCart_Save role
                        // applies afterward and uses INVISIBLE, which keeps the icon's space in
                        // the row.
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
                        // hotSpotpart changes only when the row has a part with a code. The click
                        // listeners below read this field when clicked, not the index i.
                        hotSpotpart = partItemCombinedModelList.get(i).getPart();
                        txt_info_icon.setVisibility(View.VISIBLE);
                        if(!ConnectionManager.getInstance().isInternetAvailable(getActivity())){
                            txt_info_icon.setVisibility(View.GONE);
                        }
                    } else {
                        txt_info_icon.setVisibility(View.GONE);
                    }

                    // A reference is shown only for rows that also have a part.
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

                    txt_cart_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (hotSpotpart != null) {
                                PartActionHandler.getInstance().showCartDailog(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), hotSpotpart, typeFace, new AddCartListener() {
                                    @Override
                                    public void onAddcartSuccess(Part part) {
                                        if (part != null && part.getCode() != null) {
                                            hotSpotPartCode = part.getCode();
                                            // The menu is invalidated so onCreateOptionsMenu runs
                                            // again and refreshes the cart menu item's state.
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

    private void downloadAttachmentsOfflineZip(final int index, final String imgUrl, final String bitmapName) {
        FileAttachment fileAttachment = null;
        String partsCatalogId = null;

        // The catalog id comes from PartInfoHolder, not from this fragment's
        // partsCatalogTableContents. Without it, the whole download step is skipped.
        if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
            partsCatalogId = "" + PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getId();
        }

        // Nothing happens for a negative index, an empty URL, an empty bitmap name or an unknown
        // catalog id.
        if(index >= 0 && imgUrl != null && !imgUrl.isEmpty() && bitmapName != null && !bitmapName.isEmpty() && partsCatalogId != null) {
            String zipArchivePath = null;

            // A media pack path passed in extras takes precedence over the Couchbase output
            // directory. For example, path "/data/pack" and catalog id 42 give "/data/pack/42".
            if(extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                zipArchivePath = extras.getString("KC_MEDIA_PACK_DB_PATH") + "/" + partsCatalogId;
            }else {
                zipArchivePath = CouchbaseHandler.getInstance().getOutputDirectoryPath("PARTS_CATALOG", partsCatalogId, getActivity());
            }

            fileAttachment = bitmapManager.downloadBitmapOfflineZip(zipArchivePath, imgUrl, bitmapName);
            if(fileAttachment != null) {
                // Images are keyed by file name with "%20" turned back into spaces. For example,
                // "pump%20cover.png" is stored under "pump cover.png".
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20", " "), fileAttachment.getInputStream());
            }
            // Gallery visibility is decided only for the last image, where size equals index + 1.
            // For example, with 3 images only index 2 sets it: VISIBLE for more than one image,
            // GONE for exactly one.
            if ( imageInfoList != null && imageInfoList.size() > 0 && imageInfoList.size() == index + 1) {
                // show multi images gallery
                if (imageInfoList.size() > 1){
                    multiImagesLayout.setVisibility(View.VISIBLE);
                }
                if (imageInfoList.size() == 1){
                    multiImagesLayout.setVisibility(View.GONE);
                }

            }
            // The default image is loaded only on the call for index 0. Later indexes only add
            // their thumbnail through addImages.
            if ( imageInfoList != null && imageInfoList.size() > 0 &&  index == 0) {
                // load default image
                loadDefaultImage(false);
            }

            // addImages runs for every valid index, even when the download returned null and
            // nothing was put into mMapImages.
            addImages(index);

        }

    }

    private void downloadAttachmentsOffline(final int index, final String imgUrl, final String bitmapName) {
        // This works the same as the zip variant but needs no catalog id or archive path.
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


}
