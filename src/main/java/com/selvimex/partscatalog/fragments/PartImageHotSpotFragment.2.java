package com.selvimex.partscatalog.fragments;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.partscatalog.Attachment;
import com.selvimex.domain.partscatalog.AttachmentInfo;
import com.selvimex.domain.partscatalog.BomItem;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.GetPartandImageDetails;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartImageHotSpotFragment extends Fragment {

    private AppCompatActivity context;
    FrameLayout frame_one, frame_three;
    private FrameLayout frame_two;
    private LinearLayout imagesLayout;
    ImageView imageView;
    Bundle extras;
    private BitmapManager bitmapManager;
    private List<ImageInfo> imageInfoList;
    /**
     * Image position, then item reference, then the hotspot info for that reference.
     */
    public Map<Integer, Map<String, AttachmentInfo>> svgReferenceMap = new HashMap<>();
    boolean is3dImage, isSVgImage = false;
    WebView webView_image_3d;
    boolean isAlreadyOpened = true;
    boolean onPageFinishedCalled = false;
    List<PartDetailsResponse> partDetailsResponseListGBObj;
    List<PartDetailsResponse> partSearchRefObjList;
    String part_code_reference = null;
    SwipeRefreshLayout swiperefresh;
    View navLeftListScrollView;
    ListView listView_image_parts;
    private FrameLayout frameHotspot;
    private TextView txt_cart_img;
    List<PartDetailsResponse> menuPartDetailResponseList;
    public List<PartItemCombinedModel> partItemCombinedModelList;
    boolean loadSelectedImageBasedOnReference = true;
    GetPartandImageDetails getPartandImageDetails;
    BomItem partsImage;
    LinearLayout ll_frame_one;
    PartsCatalogTableContents partsCatalogTableContents;

    /**
     * Fills the left and center frames with the cover attachment of partsCatalogTableContents.
     * This applies only while no BOM item is selected (position -1).
     */
    private void loadLeftFrameWithValues() {
        loadPartNames();
        boolean isConnectionAvailable = ConnectionManager.getInstance().isInternetAvailable(getActivity());
        PartsCatalogGlobalResultDisplayActivity resultDisplayActivity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        if (isConnectionAvailable) {
            if (resultDisplayActivity.bomItemSelectedPosition == -1) {
                if (partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0) {
                    // Only the lowercase and uppercase spellings are matched, anywhere in the URL.
                    // A URL containing "Pdf" falls to the image branch.
                    if (partsCatalogTableContents.getAttachments().get(0).getUrl().contains("pdf") || partsCatalogTableContents.getAttachments().get(0).getUrl().contains("PDF")) {
                        webView_image_3d.getSettings().setAllowContentAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccess(true);
                        webView_image_3d.getSettings().setAppCacheEnabled(true);
                        webView_image_3d.getSettings().setJavaScriptEnabled(true);
                        webView_image_3d.getSettings().setLoadsImagesAutomatically(true);
                        CookieSyncManager.createInstance(getContext());
                        CookieManager cookieManager1 = CookieManager.getInstance();
                        cookieManager1.setAcceptCookie(true);
                        // Old session cookies are cleared before the app cookie is set for the
                        // base URL. The same cookie is also sent as a header on the load.
                        cookieManager1.removeSessionCookie();
                        String cookieString = CommonUtilities.getInstance().getAppCookie(getContext());
                        cookieManager1.setCookie(CommonUtilities.getInstance().getBaseURL(getContext()), cookieString);
                        CookieSyncManager.getInstance().sync();
                        HashMap<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Cookie", cookieString);
                        webView_image_3d.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getContext()) + "/knowledge/s3/retrieve?path=uploadFile/" + partsCatalogTableContents.getAttachments().get(0).getUrl(), extraHeaders);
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
            if (resultDisplayActivity.bomItemSelectedPosition == -1) {
                if (partsCatalogTableContents.getAttachments() != null && partsCatalogTableContents.getAttachments().size() > 0) {
                    String partId = null;
                    if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                        partId = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents().getId() + "";
                    }
                    String fileURL = partsCatalogTableContents.getAttachments().get(0).getUrl();
                    String fileName = partsCatalogTableContents.getAttachments().get(0).getName();
                    // Offline files are looked up under the part's id, so nothing is shown without
                    // a part id from PartInfoHolder.
                    if (fileURL != null && !fileURL.isEmpty() && fileName != null && !fileName.isEmpty() && partId != null) {
                        String bundleMediaPackDbDirectory = null;
                        if (extras != null && extras.containsKey("KC_MEDIA_PACK_DB_PATH")) {
                            bundleMediaPackDbDirectory = extras.getString("KC_MEDIA_PACK_DB_PATH") + "/" + partId;
                        } else {
                            bundleMediaPackDbDirectory = CouchbaseHandler.getInstance().getOutputDirectoryPath("PARTS_CATALOG", partId, getActivity());
                        }
                        // Keeps only the last path segment, e.g. "a/b/c.png" becomes "c.png".
                        if (fileURL.contains("/")) {
                            fileURL = fileURL.substring(fileURL.lastIndexOf("/") + 1);
                        }
                        if (fileURL.contains("pdf") || fileURL.contains("PDF")) {
                            // The flag starts true and is only ever set false, so this fragment
                            // opens the offline PDF at most once.
                            if (isAlreadyOpened) {
                                isAlreadyOpened = false;
                                imageView.setVisibility(View.GONE);
                                Utils.getInstance().openFile((AppCompatActivity) getActivity(), bundleMediaPackDbDirectory + fileURL, ".pdf");
                            }
                        } else {
                            FileAttachment fileAttachment = bitmapManager.downloadBitmapOfflineZip(bundleMediaPackDbDirectory, fileURL, fileName);
                            if (fileAttachment != null) {
                                // The stream is decoded against a 500 by 500 bound.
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

        // A View can have only one parent, and addView throws if it is still attached elsewhere.
        // It is detached first.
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
        checkLandscapeAndValues();
        // The role is checked on every resume, so the cart stays hidden whenever
        // "ShoppingCart_Save" is missing.
        if (!AccessControlManager.getInstance().isUserRoleExist(getContext(), "ShoppingCart_Save")) {
            PartsCatalogGlobalResultDisplayActivity resultDisplayActivity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
            resultDisplayActivity.cart_view_menu_item.setVisible(false);
            txt_cart_img.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Rebuilds the whole view for the BOM item currently held in PartInfoHolder. Earlier
     * thumbnails, list adapter and part lists are dropped first, so a reload never mixes old and
     * new results.
     */
    private void reloadFragmentWithSelectedBom() {

        if (imagesLayout != null && imagesLayout.getChildCount() > 0){
            imagesLayout.removeAllViews();
        }

        if (listView_image_parts != null){
            listView_image_parts.setAdapter(null);
        }

        partItemCombinedModelList = new ArrayList<>();
        menuPartDetailResponseList = new ArrayList<>();
        PartItemCombinedModelListTask<PartItemCombinedModelListTask> partItemCombinedModelListTask;
        getPartandImageDetails = new GetPartandImageDetails(context, true);
        String partsCatalogHotspotDetails = PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogHotspotDetails();
        partDetailsResponseListGBObj = (ArrayList) PartInfoHolder.getInstance().getPartImageInfo().getPartsDetailsList();
        // Part codes are compared ignoring case. Every match is collected, but part_code_reference
        // keeps the reference of the last match.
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
        // Starts on the thread pool before the hotspot JSON is parsed, so it runs alongside the
        // rest of this method.
        partItemCombinedModelListTask = new PartItemCombinedModelListTask<>(partDetailsResponseListGBObj);
        partItemCombinedModelListTask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        if (partsCatalogHotspotDetails != null) {
            Gson gson = new Gson();
            partsImage = gson.fromJson(partsCatalogHotspotDetails, BomItem.class);
            imageInfoList = new ArrayList<>();
            // A fresh map each reload keeps positions from an earlier BOM item from answering
            // lookups.
            svgReferenceMap = new HashMap<>();
            if (partsImage.getAttachments() != null && partsImage.getAttachments().size() > 0) {
                for (int i = 0; i < partsImage.getAttachments().size(); i++) {
                    // The reference map is built only when there is more than one attachment. With
                    // a single attachment it stays empty, so reference lookups return -1.
                    if (partsImage.getAttachments().size() > 1 && loadSelectedImageBasedOnReference) {
                        // Keys here are attachment indices. imageInfoList skips attachments that
                        // are not "PartsCatalog", so the two indices match only while every
                        // attachment before it is added.
                        prepareSvgReferenceMap(partsImage.getAttachments().get(i), i);
                    }
                    // Only "PartsCatalog" attachments (any case) become images. A non-empty 3D URL
                    // takes precedence over the 2D URL.
                    if (partsImage.getAttachments().get(i).getType().equalsIgnoreCase("PartsCatalog")) {
                        if (partsImage.getAttachments().get(i).getImage3dUrl() != null && !partsImage.getAttachments().get(i).getImage3dUrl().isEmpty()) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setIs3dImage(true);
                            imageInfo.setImg3dURL(partsImage.getAttachments().get(i).getImage3dUrl());
                            imageInfoList.add(imageInfo);
                        } else if (!partsImage.getAttachments().get(i).getUrl().isEmpty() && partsImage.getAttachments().get(i).getName() != null && partsImage.getAttachments().get(i).getUrl() != null &&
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
            // Reset before a new page is loaded into the reused WebView.
            onPageFinishedCalled = false;
            webView_image_3d.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links open inside this WebView rather than in an external browser.
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });

            for (int i = 0; i < imageInfoList.size(); i++) {
                if (imageInfoList.get(i).is3dImage()) {
                    ImageView image = new ImageView(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance());
                    // Thumbnails are 180 by 180 with 5 px margins; the preview bitmap is scaled to
                    // 200 by 200 and fitted into that view.
                    LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(180, 180);
                    margins.setMargins(5, 5, 5, 5);
                    image.setLayoutParams(margins);
                    image.getLayoutParams().width = 180;
                    image.getLayoutParams().height = 180;
                    // The view id doubles as the index into imageInfoList; the click handler reads
                    // it back with view.getId().
                    image.setId(i);
                    image.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance().getResources(), com.selvimex.androidutils.R.drawable.image_preview_3d), 200, 200, true));
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // URLs without an "http" prefix go through load3DImage; absolute URLs
                            // load straight into the WebView.
                            if (!imageInfoList.get(view.getId()).getImg3dURL().startsWith("http")) {
                                load3DImage(view.getId());
                            } else {
                                webView_image_3d.loadUrl(imageInfoList.get(view.getId()).getImg3dURL());
                            }
                            imageView.setVisibility(View.GONE);
                            webView_image_3d.setVisibility(View.VISIBLE);
                        }
                    });
                    // 3D entries pass no URL or name because their thumbnail is the bundled 3D
                    // preview.
                    new DownloadAttachment<>(i, null, null).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    imagesLayout.addView(image);
                } else {
                    // Online images download from the server. Offline ones are read from the
                    // downloaded zip.
                    if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                        new DownloadAttachment<>(i, imageInfoList.get(i).getImgURL(), imageInfoList.get(i).getImgName()).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
                    } else {
                        downloadAttachmentsOfflineZip(i, imageInfoList.get(i).getImgURL(), imageInfoList.get(i).getImgName());
                    }
                    // Uses the flag's value at this moment; the downloads just started may change
                    // what is shown later.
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
            // With no images no download runs, so the dialog is closed here.
            closeProgressDialog();
        }
        // Tablet landscape shows all three frames side by side with pull-to-refresh off. Other
        // layouts move the content into nav drawers.
        if (Utils.getInstance().isTablet(getActivity()) && Utils.getInstance().isLandscapeMode(getActivity())) {
            hideNavDrawers();
            if (PartInfoHolder.getInstance().getPartImageInfo() != null && PartInfoHolder.getInstance().getPartImageInfo().getPartsCatalogTableContents() != null) {
                // Refreshed from the holder so the right frame shows the current BOM item.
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
            // Detached so loadNavDrawers can attach it to a new parent.
            if ((ViewGroup) swiperefresh.getParent() != null) {
                ((ViewGroup) swiperefresh.getParent()).removeView(swiperefresh);
            }
            loadNavDrawers(true);
            frame_one.setVisibility(View.GONE);
            frame_three.setVisibility(View.GONE);
        }
    }


    /**
     * Maps each hotspot item reference of one attachment to its AttachmentInfo, stored under the
     * attachment's position.
     */
    public void prepareSvgReferenceMap(Attachment attachment, int position) {
        if (attachment != null) {
            Map<String, AttachmentInfo> localReferenceMap = new HashMap<>();
            if (attachment.getAttachmentInfos() != null) {
                for (AttachmentInfo attachmentInfo : attachment.getAttachmentInfos()) {
                    if (attachmentInfo != null && attachmentInfo.getItemReference() != null) {
                        // If two infos share an item reference, the later one replaces the
                        // earlier.
                        localReferenceMap.put(attachmentInfo.getItemReference(), attachmentInfo);
                    }
                }
            }
            // An entry is stored even when there are no infos, so every non-null attachment has
            // its position key.
            svgReferenceMap.put(position, localReferenceMap);
        }
    }

    /**
     * Returns the image position whose hotspots contain the given item reference, or -1 when none
     * does or the map is empty.
     */
    public int getImagePositionOfReference(String reference) {
        int position = -1;
        if (svgReferenceMap != null && svgReferenceMap.size() > 0) {
            // Positions are read as 0..size-1, so a position is found only if it is below the
            // map's size. The first matching position wins.
            for (int i = 0; i < svgReferenceMap.size(); i++) {
                if (svgReferenceMap.get(i) != null && svgReferenceMap.get(i).get(reference) != null) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

}
