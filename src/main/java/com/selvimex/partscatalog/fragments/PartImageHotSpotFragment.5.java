package com.selvimex.partscatalog.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.selvimex.androidutils.enhancedschematics.EnhancedSchematics;
import com.selvimex.androidutils.hotspot.HotSpot;
import com.selvimex.androidutils.hotspot.HotSpotClickListener;
import com.selvimex.androidutils.hotspot.ImageHotSpotManager;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.partscatalog.AttachmentInfo;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartIntl;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PartImageHotSpotFragment extends Fragment {
    private TextView txt_cart_img, txt_info_icon, txtreference, txt_part_item_name,txt_part_number,txt_part_type,txt_part_quantity;
    private List<ImageInfo> imageInfoList;
    private LinearLayout layoutref;
    private float density;
    List<HotSpot> hotSpotList;
    WebView webView_image_3d;
    BottomSheetBehavior bottomSheetBehavior;
    boolean isCollapsed;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    Canvas canvas;
    PartItemListAdapter partItemListAdapter;
    Bitmap bitmapImage;
    ImageView imageView;
    boolean isSVgImage = false;
    Part hotSpotpart = null;
    boolean isFilterEnabled = true;
    boolean isPartItemSelectedFromList = false;
    String currentVisibleFileName = null;
    String part_code_reference = null;
    String hotspotShape = "circle";
    String hotspotColor = "#a4ff5c";
    List<PartDetailsResponse> partSearchRefObjList;
    List<PartDetailsResponse> partDetailsResponseListGBObj;
    /**
     * Redraws every hotspot in the selected style, green with 99. Each AttachmentInfo is parsed
     * back from the JSON that showImage stored under "HOTSPOT_DETAILS". Hotspots with any missing
     * corner are skipped.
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
     * Redraws every hotspot in the unselected style, white with 0, the same pair that showImage
     * uses for a fresh image. Every hotspot needs all four corners here.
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
     * Called by the schematic page through the "PartImageHotSpotFragment" bridge, not on the UI
     * thread, so the WebView call is posted with runOnUiThread. It only acts when there is a
     * reference to select and exactly one search result carries a reference.
     */
    @JavascriptInterface
    public void loadCompleted() {
        Log.d("*&*", "openReferenceItem1: ");
        if (part_code_reference != null && partSearchRefObjList!=null && partSearchRefObjList.size()==1 && partSearchRefObjList.get(0)!=null && partSearchRefObjList.get(0).getReference()!=null) {
            String url = "";
            String reference = escapeJsString(partSearchRefObjList.get(0).getReference().trim());
            // The page has separate selection functions for each orientation. The reference is
            // escaped; shape, color and density are inserted as they are.
            int orientation = this.getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                url = "javascript:selectHotSpotHorizontal('" + reference + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
            } else {
                url = "javascript:selectHotSpotVertical('" + reference + "','" + hotspotShape + "','" + hotspotColor + "','" + density + "')";
            }

            // Nothing is posted to an activity that is finishing.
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
            // A selection made from the list applies once. Clearing the reference and emptying the
            // result list makes the size()==1 check fail on the next page load, so the hotspot is
            // not selected again.
            if(isPartItemSelectedFromList) {
                System.out.println("#Alex isPartItemSelectedFromList");
                isPartItemSelectedFromList = false;
                part_code_reference = null;
                partSearchRefObjList = new ArrayList<PartDetailsResponse>();
            }
        }
    }
    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == ' ' || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append('\\').append('u').append(String.format(Locale.ROOT, "%04x", (int) c));
            }
        }
        return sb.toString();
    }
    /**
     * The file extension picks the viewer: png/jpg/jpeg/gif go to the ImageView with canvas
     * hotspots, svg goes to the WebView, and pdf goes to loadPdfFile. Null or empty bytes only
     * record the name and close the progress dialog.
     */
    public void showImage(byte[] outputStream, String name, int pos) {
        currentVisibleFileName = name;
        if (outputStream != null && outputStream.length > 0) {
            String fileExtension = getFileExtension(name);
            if (fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("gif")) {
                try {
                    bitmapImage = BitmapManager.bytesToBitMap(outputStream, 2000, 2000);
                    ImageHotSpotManager imageHotSpotManager = new ImageHotSpotManager();
                    canvas = imageHotSpotManager.getImageCanvas(imageView, bitmapImage);
                    List<AttachmentInfo> attachmentInfoList = imageInfoList.get(pos).getAttachmentInfoList();
                    final List<String> partItemHotSpotInfoList = new ArrayList<>();
                    final List<AttachmentInfo> refinedattachmentInfoList = new ArrayList<>();
                    // Only attachments whose reference passes isItemReferenceExists become
                    // hotspots. Both lists are filled in the same order, and the drawing loop
                    // below relies on hotSpotList.get(i) belonging to
                    // refinedattachmentInfoList.get(i).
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
                    for (int i = 0; i < refinedattachmentInfoList.size(); i++) {
                        if(refinedattachmentInfoList.get(i)!=null) {
                            if (refinedattachmentInfoList.get(i).getX1Cords() != null && refinedattachmentInfoList.get(i).getY1Cords() != null && refinedattachmentInfoList.get(i).getX2Cords() != null
                                    && refinedattachmentInfoList.get(i).getY2Cords() != null) {
                                // Every hotspot is first drawn unselected. The one whose reference
                                // equals part_code_reference, ignoring case, is then drawn green
                                // over it.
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
                    imageHotSpotManager.handleImageZoomAndClick(imageView, hotSpotList, new HotSpotClickListener() {
                        @Override
                        public void onHotSpotClicked(HotSpot mHotSpot) {
                            // The sheet is collapsed before its fields change and expanded again
                            // further down, so it re-opens with the new part's details.
                            if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_SETTLING) {
                                isCollapsed = true;
                                bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
                            }

                            // Repainting the original bitmap clears the previous green highlight
                            // before the new one is drawn.
                            canvas.drawBitmap(bitmapImage, 0, 0, null);
                            if (mHotSpot.getHotSpotDetails() != null) {
                                if (mHotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS") != null) {
                                    System.out.println("alex hotspot: " + mHotSpot.getHotSpotDetails());
                                    String partItemHotSpotInfoStr = mHotSpot.getHotSpotDetails().getString("HOTSPOT_DETAILS");
                                    Gson gson = new Gson();
                                    AttachmentInfo attachmentInfo = gson.fromJson(partItemHotSpotInfoStr, AttachmentInfo.class);
                                    if (attachmentInfo.getItemReference() != null) {
                                        // Matching ignores case. If several rows share the
                                        // reference, each one overwrites the text views and the
                                        // last match wins.
                                        for (int i = 0; i < partItemCombinedModelList.size(); i++) {
                                            if (attachmentInfo.getItemReference().equalsIgnoreCase(partItemCombinedModelList.get(i).getReference())) {

                                                // Only the first PartIntl entry's name is shown.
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
                                                // The cart icon shows only for cart-enabled rows
                                                // while online. The role check runs last, so a user
                                                // without "ShoppingCart_Save" gets INVISIBLE, which
                                                // keeps the layout space, even when offline; the
                                                // toolbar cart item is hidden too.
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

                                                // hotSpotpart is kept in a field so the info click
                                                // below opens the part selected most recently. The
                                                // icon also needs a connection.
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

                                                if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_SETTLING) {
                                                    bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
                                                }
                                                // The listener is set again for each match but reads
                                                // the field at click time, so it always uses the
                                                // current hotspot part.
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

                                    // Every hotspot with the clicked reference is highlighted, not
                                    // only the one that was tapped.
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
                            // The canvas draws into the ImageView's bitmap, so the view has to be
                            // invalidated to show the redraw.
                            imageView.invalidate();
                        }
                    });
                } catch (Exception ex) {
                    // Any failure in the raster path is only logged. The ImageView is still made
                    // visible below.
                    ex.printStackTrace();
                }
                // isSVgImage records which of the two views is showing.
                isSVgImage = false;
                imageView.setVisibility(View.VISIBLE);
                webView_image_3d.setVisibility(View.GONE);
            } else if (fileExtension.equalsIgnoreCase("svg")) {

                imageView.setVisibility(View.GONE);
                webView_image_3d.setVisibility(View.VISIBLE);
                isSVgImage =true;

                WebSettings webSettings = webView_image_3d.getSettings();
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);
                webView_image_3d.setVerticalScrollBarEnabled(false);
                webView_image_3d.setHorizontalScrollBarEnabled(false);
                webView_image_3d.getSettings().setDisplayZoomControls(false);
                webView_image_3d.getSettings().setDomStorageEnabled(true);

                webView_image_3d.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
                    {
                        // Triple spaces are removed first. Then newlines are counted, and the 1st,
                        // 3rd, 5th ... turn into spaces, e.g. "A\nB\nC\nD" becomes "A B\nC D". The
                        // string and the builder have the same length, so the indexes match.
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


                        // The dialog cannot be cancelled, so the page's alert() blocks until OK
                        // calls result.confirm(). Returning true replaces the default WebView
                        // alert.
                        new AlertDialog.Builder(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance())
                                .setMessage(stringBuilder)
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                result.confirm();
                                            }
                                        })
                                .setCancelable(false)
                                .create()
                                .show();
                        return true;
                    }
                });

                // JavaScript is needed for the loadCompleted callback and for the selectHotSpot
                // functions.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setBuiltInZoomControls(true); //to zoom in and zoom out
                webSettings.setMinimumFontSize(2);

                ByteArrayInputStream stream = new ByteArrayInputStream(outputStream);
                String htmlData;
                if(partSearchRefObjList!=null && partSearchRefObjList.size() > 0 && part_code_reference !=null) {
                    htmlData = EnhancedSchematics.getInstance().getSchematicHtmlData(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), stream, null,
                            partDetailsResponseListGBObj);
                }
                else
                {
                    htmlData = EnhancedSchematics.getInstance().getSchematicHtmlData(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), stream, null,
                            partDetailsResponseListGBObj);
                }
                // The interface must be added before the page loads, because WebView exposes it
                // only to pages loaded after the call. The page reaches it under this exact name.
                webView_image_3d.addJavascriptInterface(this, "PartImageHotSpotFragment");
                // The asset base URL lets the generated HTML load bundled files by relative path.
                webView_image_3d.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);

                layoutref.setVisibility(View.VISIBLE);
            } else if (fileExtension.equalsIgnoreCase("pdf")) {
                // Only the encoded "%2F" sequence is turned back into '/' before the name is
                // passed on.
                if(name.contains("%2F"))
                {
                    name = name.replace("%2F","/");
                }
                loadPdfFile(outputStream, name, 0);
            }
            // The part list is filtered by the image position, and only when there is more than
            // one image.
            if (isFilterEnabled) {
                if (imageInfoList != null && imageInfoList.size() > 1) {
                    partItemListAdapter.getFilter().filter(String.valueOf(pos));
                }
            }
        }
        // This runs for every extension and for empty input, so the progress dialog always closes.
        closeProgressDialog();
    }
}
