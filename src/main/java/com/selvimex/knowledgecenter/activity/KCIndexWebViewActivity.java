/*
 * Shows a table-of-contents HTML page in a WebView and opens KCResultDisplayWebViewActivity for
 * the topic that a tapped link points to. onCreate takes the HTML and a JSON list of topic URLs
 * from static fields of KCSummeryListFragment and loads the page. If an inner_url extra was
 * passed, it then forwards straight to the display activity. Link taps are caught in
 * shouldOverrideUrlLoading, which resolves the link to an index with getCurrentPositionOfUrl and
 * redraws the page with that entry in bold. The public statics inner_url, currentPosition,
 * listOfUrls and the instance reference are reset in onDestroy, which also clears the fragment's
 * statics.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.BookDownloadHandler;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;

import models.UserSessionInfo;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KCIndexWebViewActivity extends AppCompatActivity {
    Typeface typeFace;
    String searchRequest;
    Intent intent;
    TextView txt_back_arrow, text_webView_actionbar_title, txt_close_icon, txtLoading;
    TextView txt_global_search_icon;
    WebView webview;
    /**
     * Path of the topic chosen last, with the base URL removed; an empty value means no topic, and
     * it is cleared on back and on destroy.
     */
    public static String inner_url = "";
    /**
     * Points at the live instance from onCreate until onDestroy; the listeners use it as the
     * Context for their intents.
     */
    public static KCIndexWebViewActivity kcIndexWebViewActivity;
    Button kc_index_close;
    Document document;
    /**
     * When non-empty, both search buttons pass it as search_text with IS_QUICK_SEARCH set.
     */
    public static String searchKeyword = "";
    KCResultsListModel kcResultsListModel;
    String masterId;
    String weburl_offline;
    public static String selectedID;
    /**
     * Index of the chosen topic, used as the index into listOfUrls, as the link index in
     * highlightSelectedURL and as the DOM element id when scrolling.
     */
    public static int currentPosition;
    /**
     * Replaced in onCreate by the parsed JSON list; the list is null if
     * KCSummeryListFragment.LIST_OF_URLS was null, because Gson returns null for null input.
     */
    public static ArrayList<String> listOfUrls = new ArrayList<String>();
    TextView bottom_bar_search_icon, index_open_icon;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppTheme();
        // Clears any keyword left in the static field by an earlier instance before the search
        // buttons can read it.
        searchKeyword = "";
        setContentView(R.layout.activity_kcindex_web_view);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        kcIndexWebViewActivity = this;
        typeFace = Typeface.createFromAsset(this.getAssets(), "fonts/ccmize.ttf");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.kc_index_webview_action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        txt_back_arrow = (TextView) actionBar.getCustomView().findViewById(
                R.id.text_backarrow_Image);
        txt_close_icon = (TextView) actionBar.getCustomView().findViewById(
                R.id.txt_close_icon);
        txt_back_arrow.setTypeface(typeFace);
        text_webView_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
        txt_global_search_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_global_search_icon);
        txt_global_search_icon.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_back_arrow);
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_global_search_icon);
        CXBranding.getInstance().setActionBarTitleColor(this, text_webView_actionbar_title);
        CXBranding.getInstance().setActionBarColor(this, actionBar.getCustomView());

        // The title comes from the KC_TITLE extra; without it, a localized string from
        // BookDownloadHandler is used.
        if(getIntent().hasExtra("KC_TITLE")&&getIntent().getStringExtra("KC_TITLE")!=null){
            text_webView_actionbar_title.setText(getIntent().getStringExtra("KC_TITLE"));
        }else {
            text_webView_actionbar_title.setText(BookDownloadHandler.getInstance().getLocalizationString(KCIndexWebViewActivity.this));
        }
        intent = getIntent();

        txtLoading = (TextView) findViewById(R.id.txtLoading);
        if (getIntent() != null && getIntent().getStringExtra("search_request") != null)
            searchRequest = getIntent().getStringExtra("search_request");
        // masterId is kept only when the extra exists and is non-null; it is written to
        // preferences later for restore.
        if (getIntent() != null && getIntent().getExtras().containsKey("masterId")) {
            if (getIntent().getExtras().getString("masterId") != null)
                masterId = getIntent().getStringExtra("masterId");
        }

        Gson gson = new Gson();
        // The anonymous TypeToken subclass carries the generic type ArrayList<String>, which Gson
        // needs to build the list.
        Type listType = new TypeToken<ArrayList<String>>() {
        }.getType();
        listOfUrls = gson.fromJson(KCSummeryListFragment.LIST_OF_URLS, listType);
        inner_url = intent.getStringExtra("inner_url");
        selectedID = intent.getStringExtra("item_id");
        if (KCSummeryListFragment.kcResultsListModel != null)
            kcResultsListModel = KCSummeryListFragment.kcResultsListModel;
        if (KCSummeryListFragment.DOCUMENT != null)
            document = Jsoup.parse(KCSummeryListFragment.DOCUMENT);
        webview = (WebView) findViewById(R.id.kc_index_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowFileAccess(false);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAppCacheEnabled(true);
        weburl_offline = KCSummeryListFragment.DOCUMENT;
        // The same HTML string is kept in weburl_offline so that saveValuesinDevicePrefForRestore
        // can store it.
        webview.loadData(KCSummeryListFragment.DOCUMENT, "text/html", "utf-8");

        kc_index_close = (Button) findViewById(R.id.kc_index_close);
        kc_index_close.setTypeface(typeFace);
        index_open_icon = (TextView) findViewById(R.id.kc_index_open_icon);
        index_open_icon.setTypeface(typeFace);
        bottom_bar_search_icon = (TextView) findViewById(R.id.kc_bottom_bar_search_icon);
        bottom_bar_search_icon.setTypeface(typeFace);
        index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
        index_open_icon.setSelected(true);
        bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));

        kc_index_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the topic chosen last, if there is one, and passes LABEL_TITLE on as
                // KC_TITLE.
                if (inner_url != null && !inner_url.isEmpty()) {
                    currentPosition = getCurrentPositionOfUrl(inner_url);
                    Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
                    intent.putExtra("inner_url", inner_url);
                    if (selectedID != null) {
                        intent.putExtra("item_id", selectedID);
                    }
                    intent.putExtra("KC_TITLE",getIntent().getStringExtra("LABEL_TITLE"));
                    startActivity(intent);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    if (url.contains(CommonUtilities.getInstance().getBaseURL(KCIndexWebViewActivity.this))) {
                        inner_url = url.replace(CommonUtilities.getInstance().getBaseURL(KCIndexWebViewActivity.this), "");
                    } else {
                        inner_url = url;
                    }
                    // Trimming comes before the emptiness check, so a link made only of spaces
                    // does not navigate.
                    inner_url = inner_url.trim();

                    if (inner_url != null && !inner_url.isEmpty()) {
                        currentPosition = getCurrentPositionOfUrl(inner_url);
                        highlightSelectedURL(currentPosition);
                        Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
                        intent.putExtra("inner_url", inner_url);
                        if (selectedID != null) {
                            intent.putExtra("item_id", selectedID);
                        }
                        if(getIntent().hasExtra("taxonomyDetails")){
                            intent.putExtra("taxonomyDetails",getIntent().getStringExtra("taxonomyDetails"));
                        }
                        startActivity(intent);
                    }

                    // Returning true stops the WebView from loading the link itself; a null url
                    // returns false and is left to the WebView.
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                txtLoading.setVisibility(View.GONE);
                // Scroll the index to the element of the current position
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The script sums offsetTop up the offsetParent chain of the element whose
                        // id is currentPosition and scrolls to 200 px above it; for example, an
                        // element at y 950 scrolls the page to 750.
                        view.loadUrl("javascript: " +
                                "   var elem = document.getElementById("+currentPosition+");" +
                                "   var x = 0;" +
                                "   var y = 0;" +
                                "   if(elem == null){" +
                                "       elem.offsetLeft;" +
                                "   }" +
                                "   while (elem != null) {" +
                                "       x += elem.offsetLeft;" +
                                "       y += elem.offsetTop;" +
                                "       elem = elem.offsetParent;" +
                                "   }" +
                                "   window.scrollTo(0, y-200);");
                    }
                }, 50);


            }

        });
        // Builds the same search bundle as the bottom bar button but starts the activity through
        // the static instance.
        txt_global_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCIndexWebViewActivity.this, GlobalSearchResultDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type_of_search", "global_search");
                bundle.putString("search_request", searchRequest);
                bundle.putBoolean("IS_IT_FROM_WORK_ITEMS", false);
                if (searchKeyword != null && !searchKeyword.isEmpty()) {
                    bundle.putString("search_text", searchKeyword);
                    bundle.putBoolean("IS_QUICK_SEARCH", true);
                }
                intent.putExtras(bundle);
                kcIndexWebViewActivity.startActivity(intent);
            }
        });

        bottom_bar_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KCIndexWebViewActivity.this, GlobalSearchResultDisplayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type_of_search", "global_search");
                bundle.putString("search_request", searchRequest);
                bundle.putBoolean("IS_IT_FROM_WORK_ITEMS", false);
                if (searchKeyword != null && !searchKeyword.isEmpty()) {
                    bundle.putString("search_text", searchKeyword);
                    bundle.putBoolean("IS_QUICK_SEARCH", true);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }); // end of backarrow button listener


        // Preferences are saved before moveToActivity, so the restore data exists even when the
        // display activity opens at once.
        saveValuesinDevicePrefForRestore();
        moveToActivity();

    }



    /**
     * An URL containing "_balu_" yields the integer after the first marker, so "x_balu_7" gives 7.
     * Otherwise the index of the first case-insensitive match in listOfUrls is returned. A parse
     * failure, no match or a missing list returns 0. A trailing marker such as "x_balu_" also
     * returns 0, because split drops the empty tail and index 1 throws.
     */
    public int getCurrentPositionOfUrl(String url){
        try {
            if(url.indexOf("_balu_")!=-1){
                return Integer.parseInt(url.split("_balu_")[1]);
            }else if(listOfUrls!=null&&listOfUrls.size()>0){
                for(int i=0;i<listOfUrls.size();i++){
                    if(listOfUrls.get(i)!=null&&listOfUrls.get(i).equalsIgnoreCase(url)){
                        return i;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the index of the first entry whose text before "_balu_" equals id, ignoring case;
     * entries without the marker are skipped. No match, a null id or a null entry gives 0, the
     * same value as a match at index 0.
     */
    public int getCurrentPositionFromSearchResults(String id){
        try {
            if(listOfUrls!=null&&listOfUrls.size()>0){
                for(int i=0;i<listOfUrls.size();i++){
                    if(listOfUrls.get(i).indexOf("_balu_")!=-1&&id.equalsIgnoreCase(listOfUrls.get(i).split("_balu_")[0])){
                        return i;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }


    /**
     * On launch with inner_url, opens the display activity on top of this one, so this index
     * screen is what back returns to.
     */
    private void moveToActivity() {
        if (inner_url != null && !inner_url.isEmpty()) {
            Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
            intent.putExtra("inner_url", inner_url);
            if (selectedID != null) {
                intent.putExtra("item_id", selectedID);
            }
            if(getIntent().hasExtra("taxonomyDetails")){
                intent.putExtra("taxonomyDetails",getIntent().getStringExtra("taxonomyDetails"));
            }
            if(getIntent().hasExtra("LABEL_TITLE")&&getIntent().getStringExtra("LABEL_TITLE")!=null){
                intent.putExtra("KC_TITLE",getIntent().getStringExtra("LABEL_TITLE"));
            }
            startActivity(intent);
        }
    }

    /**
     * Clears inner_url after finishing, so the static value does not carry a stale topic into a
     * later instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        inner_url = "";
    }

    /**
     * Clears the fragment's DOCUMENT, LIST_OF_URLS and model, so a new instance of this activity
     * needs the fragment to set them again before it starts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        inner_url = "";
        searchKeyword = null;
        kcIndexWebViewActivity = null;
        listOfUrls = null;
        currentPosition = 0;
        KCSummeryListFragment.LIST_OF_URLS = null;
        KCSummeryListFragment.DOCUMENT = null;
        KCSummeryListFragment.kcResultsListModel = null;
    }

    /**
     * Parses the original HTML again on each call, so bold from an earlier selection does not
     * build up. It gathers the anchors under li.topicref whose href starts with "http", wraps the
     * pos-th one in <b> and reloads the page, which runs onPageFinished and scrolls again. A pos
     * outside the link list throws, is caught, and leaves the page as it was.
     */
    public void highlightSelectedURL(int pos){
        try{
            if(KCSummeryListFragment.DOCUMENT!=null){
                Document doc = Jsoup.parse(KCSummeryListFragment.DOCUMENT);
                if(doc!=null){
                    Elements topics = doc.select("li.topicref");
                    Elements links = new Elements();
                    Elements linksNew = new Elements();
                    if(topics!=null){
                        links = topics.select("a[href]");
                    }
                    if(links!=null&&links.size()>0){
                        for(int j=0;j<links.size();j++){
                            if(links.get(j).attr("href").startsWith("http")){
                                linksNew.add(links.get(j));
                                linksNew.attr("style", "color:#000000;text-decoration:none");
                            }
                        }
                    }
                    // pos counts only the http links gathered above, not every anchor on the page.
                    Element a = linksNew.get(pos);
                    if(a.attr("href")!=null){
                        a.attr("style", "color:#000000;text-decoration:none");
                        a.wrap("<b>");
                        webview.loadDataWithBaseURL(null, doc.toString(), "text/html", "utf-8", null);
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every return from the display activity. It hides the search and close icons,
     * replaces the onCreate title with "Contents" and bolds the current topic again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        txt_global_search_icon.setVisibility(View.GONE);
        txt_close_icon.setVisibility(View.INVISIBLE);
        text_webView_actionbar_title.setText("Contents");
        highlightSelectedURL(currentPosition);
    }

    private void setAppTheme() {
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }

    /**
     * Stores masterId and the page HTML in "mize_releaselock_pref" only when the
     * RecoverKnowledgeTabs user preference equals "Y"; commit writes synchronously.
     */
    private void saveValuesinDevicePrefForRestore() {
        SharedPreferences settings = getSharedPreferences("mize_releaselock_pref", Context.MODE_PRIVATE);
        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(KCIndexWebViewActivity.this);
        if (userSessionInfo != null && userSessionInfo.getUserPreferences() != null && userSessionInfo.getUserPreferences().getRecoverKnowledgeTabs() != null
                && userSessionInfo.getUserPreferences().getRecoverKnowledgeTabs().equals("Y")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("masterId", masterId);
            editor.putString("restore_knowledge_url", weburl_offline);
            editor.commit();
        }

    }

}
