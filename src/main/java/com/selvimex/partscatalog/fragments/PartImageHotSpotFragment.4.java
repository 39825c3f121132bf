package com.selvimex.partscatalog.fragments;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.bitmapmanager.BitmapManager;
import com.selvimex.domain.FileAttachment;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.domain.partscatalog.PartDetailsResponse;
import com.selvimex.domain.partscatalog.PartsCatalogTableContents;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTask;
import com.selvimex.partscatalog.asynctask.GetAccessTokenTaskListener;
import com.selvimex.partscatalog.common.ImageInfo;
import com.selvimex.partscatalog.common.PartsCatalogJSHandler;
import com.selvimex.partscatalog.domain.PartItemCombinedModel;
import com.selvimex.web.MizeAsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartImageHotSpotFragment extends Fragment
{

    public List<PartItemCombinedModel> partItemCombinedModelList;
    public Map<String, byte[]> mMapImages;
    private LinearLayout imagesLayout;
    private BitmapManager bitmapManager;
    private List<ImageInfo> imageInfoList;
    private ArrayList<CatalogEntryCaches> panelTypeCatalogEntryCrashes;
    Spinner panelTypeSpinner;
    View navLeftListScrollView;
    SwipeRefreshLayout swiperefresh;
    ListView listView_image_parts;
    ImageView imageView;
    private ProgressDialog progressDialog;
    private PartsCatalogJSHandler partsCatalogJSHandler;

    WebView webView_image_3d;
    PartsCatalogTableContents partsCatalogTableContents;

    boolean isSVgImage = false;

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

    private void loadDefaultImage(boolean firstLoad)
    {

        if(imageInfoList.get(0) != null && imageInfoList.get(0).getImg3dURL()!= null) {
                if(!imageInfoList.get(0).getImg3dURL().startsWith("http")) {
                    load3DImage(0);
                } else {
                    webView_image_3d.loadUrl(imageInfoList.get(0).getImg3dURL());
                }

                imageView.setVisibility(View.GONE);
                webView_image_3d.setVisibility(View.VISIBLE);
        }else {
            if (mMapImages != null && mMapImages.size() > 0)
            {
                if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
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
    private void load3DImage(final int position) {
        Bundle data = new Bundle();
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
                    if(jsonObject.has("access_token") && jsonObject.getString("access_token") != null){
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

                        webView_image_3d.getSettings().setAllowContentAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccess(true);
                        webView_image_3d.getSettings().setAllowFileAccessFromFileURLs(true);
                        webView_image_3d.getSettings().setAllowUniversalAccessFromFileURLs(true);
                        webView_image_3d.getSettings().setAppCacheEnabled(true);
                        webView_image_3d.getSettings().setJavaScriptEnabled(true);
                        webView_image_3d.getSettings().setLoadsImagesAutomatically(true);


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
        partItemCombinedModelList.add(partItemCombinedModel);
    }

   public  void addImages(final int position)
    {
        if(mMapImages != null) {

            if (!mMapImages.isEmpty() && mMapImages.size() > 0)
            {
                final LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(180, 180);
                llParams.setMargins(5, 5, 5, 5);
                if (mMapImages.containsKey(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())))
                {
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

                        webView.loadDataWithBaseURL("", "<html><body style='margin:0;padding:0;align:left'>" + getStreamData(new ByteArrayInputStream(mMapImages.get(CommonUtilities.getInstance().getEncodedFileName(imageInfoList.get(position).getImgURL())))) + "</body></html>", "text/html", "utf-8", "");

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

    public void saveImgAttachemnet(final int position) {
        try{
            for(final Map.Entry entry: mMapImages.entrySet()) {
                bitmapManager.copyInputStreamToFile(PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance(),(byte[]) entry.getValue(), (String) entry.getKey());
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }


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

    public void downloadAttachment(String urlToUse, String fileName)
    {
        try
        {
            FileAttachment fileAttachment = bitmapManager.downloadBitmap(urlToUse, fileName);
            if (fileAttachment != null)
            {
                mMapImages.put(fileAttachment.getFileName().replaceAll("%20"," "), fileAttachment.getInputStream());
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
}
