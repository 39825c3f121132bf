package com.selvimex.partscatalog.fragments;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.CommentsViewActivity;
import com.selvimex.androidutils.Utils;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.AddCartListener;
import com.selvimex.partinformation.common.PartActionHandler;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartItemListAdapter;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PartImageHotSpotFragment extends Fragment {

    ImageView imageView;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    public List<String> selectedBomNames=new ArrayList<>();
    WebView webView_image_3d;
    BottomSheetBehavior bottomSheetBehavior;
    private ProgressDialog progressDialog;
    boolean isCollapsed;
    PartItemListAdapter partItemListAdapter;
    ListView listView_image_parts;
    List<PartDetailsResponse>menuPartDetailResponseList;
    Bundle extras;
    boolean isOffline=false;
    private Typeface typeFace;
    String hotspotShape = "circle";
    String hotspotColor = "#a4ff5c";
    private boolean isHotspotsEnabled = false;
    private float density;
    LinearLayout linearListLayout;
    PartsCatalogTableContents partsCatalogTableContents;
    List<BomItem> partNamesList;



    private void loadPdfFile(byte[] pdfData, String fileName, int status) {
        if (fileName.contains("pdf") || fileName.contains("PDF")) {
            webView_image_3d.getSettings().setAllowContentAccess(true);
            webView_image_3d.getSettings().setAllowFileAccess(true);
            webView_image_3d.getSettings().setAllowFileAccessFromFileURLs(true);
            webView_image_3d.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView_image_3d.getSettings().setAppCacheEnabled(true);
            webView_image_3d.getSettings().setJavaScriptEnabled(true);
            webView_image_3d.getSettings().setLoadsImagesAutomatically(true);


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
                String URL = CommonUtilities.getInstance().getPDFViewerBaseUrl(getContext())
                        + "/knowledge/s3/retrieve?path=uploadFile/" + fileName;

                webView_image_3d.loadUrl(URL, extraHeaders);
            }


            imageView.setVisibility(View.GONE);
            webView_image_3d.setVisibility(View.VISIBLE);

        }
    }

    public void closeProgressDialog() {

        Log.d("*&*", "closeProgressDialog: ");
        if (progressDialog != null && !getActivity().isFinishing())
            progressDialog.dismiss();

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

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
            int orientation = getActivity().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                isCollapsed = true;
                boolean isReferenceValid = false;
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
                            setDataToBottomSheet(i);
                            isHotspotsEnabled = false;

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
            if (bottomSheetBehavior.getState() == (BottomSheetBehavior.STATE_EXPANDED) ||
                    bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                isCollapsed = true;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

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
                    if (partItemCombinedModelList.get(info.position).isCartEnable()) {
                        menu.add(Menu.NONE, i, i, menuItems[i]);
                    } else {
                        menu.removeItem(i);
                    }
                }
                if (i == 2) {
                    if (menuPartDetailResponseList != null && menuPartDetailResponseList.get(info.position).getIsPartSubstitute())
                        menu.add(Menu.NONE, i, i, menuItems[i]);
                    else {
                        menu.removeItem(i);
                    }
                }
                if (i == 1) {
                    if (menuPartDetailResponseList != null &&
                            menuPartDetailResponseList.get(info.position) != null &&
                            menuPartDetailResponseList.get(info.position).getComments().size() > 0)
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
            case 0:
                PartActionHandler.getInstance().showCartDailog((AppCompatActivity) getActivity(),
                        partItemCombinedModelList.get(info.position).getPart(), typeFace, new AddCartListener() {
                            @Override
                            public void onAddcartSuccess(Part part) {
                            }
                        });
                break;
            case 2:
                if (partItemCombinedModelList != null && partItemCombinedModelList.get(info.position) != null &&
                        partItemCombinedModelList.get(info.position).getPart() != null &&
                        partItemCombinedModelList.get(info.position).getPart().getCode() != null) {
                    String partNumber = partItemCombinedModelList.get(info.position).getPart().getCode();
                    PartActionHandler.getInstance().getThePartDetails(partNumber,
                            (AppCompatActivity) getActivity(), true, new Bundle());
                }
                break;
            case 1:
                Intent commentIntent = new Intent(
                        PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(), CommentsViewActivity.class);
                commentIntent.putExtra("COMMENTS_LIST_OBJ", new Gson().toJson(menuPartDetailResponseList.get(info.position).getComments()));
                startActivity(commentIntent);

                break;
            default:

        }
        return true;
    }

    public void loadPartNamesRecursive(List<BomItem> partNamesList, BomItem item, View rootView, int level) {
        if (item != null && partNamesList != null) {
            int count = item.getChildItems().size();
            List<View> childViewList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                partNamesList.add(item.getChildItems().get(i));
                if(item.getChildItems().get(i).getCode()!=null)
                    childViewList.add(addTextViewToLayout(item.getChildItems().get(i).getCode(),item.getChildItems().get(i).getStructureName(),
                            PartsCatalogConstants.PARTS_TABLE_HEADER_TWO, item.getChildItems().get(i).getChildItems().size(),item.getChildItems().get(i),level));
                if (item.getChildItems().get(i) != null && item.getChildItems().get(i).getChildItems() != null &&
                        item.getChildItems().get(i).getChildItems().size() > 0 && childViewList.get(i) != null)
                    loadPartNamesRecursive(partNamesList, item.getChildItems().get(i), childViewList.get(i),level+1);
            }
            rootView.setTag(R.id.txtheadertwo, childViewList);
            rootView.findViewById(R.id.txtindicator).setTag(R.id.txtheadertwo, childViewList);
        }
    }

    public void loadPartNames() {
        linearListLayout.removeAllViews();
        if (partsCatalogTableContents != null && partsCatalogTableContents.getItems() != null &&
                partsCatalogTableContents.getItems().size() > 0) {
            int count = partsCatalogTableContents.getItems().size();
            ArrayList<View> viewList = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                partNamesList.add((partsCatalogTableContents.getItems().get(i).getBomItem()));
                View rootView = addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getCode(),
                        partsCatalogTableContents.getItems().get(i).getBomItem().getStructureName(),
                        PartsCatalogConstants.PARTS_TABLE_HEADER_ONE,
                        partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size(),partsCatalogTableContents.getItems().get(i).getBomItem(),0);
                List<View> childViewList = new ArrayList<>();
                int size = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().size();
                for (int j = 0; j < size; j++) {
                    partNamesList.add(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j));
                    int childSize = partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getChildItems().size();
                    if(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode()!=null)
                        childViewList.add(addTextViewToLayout(partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getCode(),
                            partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j).getStructureName(),
                            PartsCatalogConstants.PARTS_TABLE_HEADER_TWO,childSize,partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j),1));
                    int level=2;
                    loadPartNamesRecursive(partNamesList, partsCatalogTableContents.getItems().get(i).getBomItem().getChildItems().get(j), childViewList.get(j),level);
                }
                rootView.findViewById(R.id.txtindicator).setOnClickListener(indicatorLister);
                rootView.setTag(R.id.txtheaderone, childViewList);
                rootView.findViewById(R.id.txtindicator).setTag(R.id.txtheaderone, childViewList);
                viewList.add(rootView);
            }
            expandSelectedBomItem(viewList);
        }
    }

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

    public void expandSelectedBomItem(ArrayList<View> viewList) {
        selectedBomNames = new ArrayList<>();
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
}
