/*
 * Shows the selected category's description page in a WebView. onCreateView sets the title from
 * the section for the screenCode argument, shows a loading message and calls loadDescription.
 * loadDescription reads the display configuration and the selected category from the
 * CategoryInformationUtils singleton, fills the codes into the configured post template and posts
 * it. In the callback, the first item's description path is joined to the server base URL and
 * loaded with the stored app cookie. Any missing input, unreadable response or empty description
 * ends in the no-results message instead of the page.
 */
package com.selvimex.categoryinformation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategoryInformationUtils;
import com.selvimex.categoryinformation.common.CategorySection;
import com.selvimex.categoryinformation.common.DisplayCategoryObject;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.web.MizeAsyncTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Section "desc": the description page of the selected category. POST /kb/description with the
 * configured descriptionPostData (T_ENTITY_CODE / T_CATEGORY_CODE / T_BRAND_CODE filled in, the brand
 * from the activity's brandCode extra when it has one) gives a path that is loaded from the server
 * with the session cookie.
 */
public class CategoryDescriptionFragment extends Fragment {

    /**
     * Stays hidden until a description URL is resolved; msg is the one status line for the loading
     * and no-results text.
     */
    private WebView webView;
    private TextView msg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ctgry_section_fragment, container, false);
        // A missing argument bundle gives a null screenCode, and a null section only leaves the
        // layout's title text unchanged.
        String screenCode = getArguments() != null ? getArguments().getString("screenCode") : null;
        CategorySection section = CategoryInformationUtils.getInstance().getCurrentCategorySection(screenCode);
        if (section != null) {
            ((TextView) view.findViewById(R.id.tv_ctgry_section_title)).setText(
                    LocalizationHelper.getInstance().getLocaleString(section.getLocaleCode(), section.getName()));
        }
        webView = (WebView) view.findViewById(R.id.ctgry_section_webview);
        msg = (TextView) view.findViewById(R.id.tv_ctgry_section_msg);
        // Made visible before the request so the loading text shows until the callback replaces it
        // with the page or the no-results text.
        msg.setVisibility(View.VISIBLE);
        msg.setText(R.string.msg_loading);
        loadDescription();
        return view;
    }

    private void loadDescription() {
        DisplayCategoryObject display = CategoryInformationUtils.getInstance().getTempDisplayCategoryObject();
        ProductCategory category = CategoryInformationUtils.getInstance().getSelectedProductCategory();
        // No display configuration, no post template, no selected category or no category code all
        // stop here without sending a request.
        if (display == null || display.getDescriptionPostData() == null || category == null || category.getCategoryCode() == null) {
            msg.setText(R.string.STRING_NO_RESULTS_FOUND);
            return;
        }
        // The category code fills both tokens, so a template
        // {"e":"T_ENTITY_CODE","c":"T_CATEGORY_CODE"} with code C10 becomes {"e":"C10","c":"C10"}.
        String postString = display.getDescriptionPostData()
                .replace("T_ENTITY_CODE", category.getCategoryCode())
                .replace("T_CATEGORY_CODE", category.getCategoryCode());
        String brandCode = getActivity().getIntent().getStringExtra("brandCode");
        // Without a brandCode extra on the activity's intent, T_BRAND_CODE is posted as it stands
        // in the template.
        if (brandCode != null) {
            postString = postString.replace("T_BRAND_CODE", brandCode);
        }
        // Request method, body and server-relative path are handed to GenericAsyncTask as bundle
        // entries.
        Bundle params = new Bundle();
        params.putString("REQUEST_TYPE", "POST");
        params.putString("postString", postString);
        params.putString("URL", "/kb/description");
        new GenericAsyncTask((AppCompatActivity) getActivity(), params, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                // The fragment may have been detached while the request ran; the steps below need
                // the activity for the base URL and preferences.
                if (getActivity() == null) {
                    return;
                }
                String url = null;
                try {
                    if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                        // The Gson round trip turns the first item, whatever its type, into a
                        // JSONObject so description can be read by name; later items are ignored.
                        JSONObject item = new JSONObject(new Gson().toJson(result.getItems().get(0)));
                        if (item.has("description") && !item.isNull("description")) {
                            // A path " /docs/a.html " is trimmed to "/docs/a.html" and appended to
                            // the base URL with no separator added.
                            url = CommonUtilities.getInstance().getBaseURL(getActivity()) + item.getString("description").trim();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure only logs and leaves url null, which leads to the no-results
                    // message below.
                    e.printStackTrace();
                }
                if (url == null) {
                    msg.setText(R.string.STRING_NO_RESULTS_FOUND);
                    return;
                }
                msg.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                // Setting a plain WebViewClient makes links open inside this WebView rather than
                // in an external browser.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                // A stored value such as "Cookie: SID=1" is reduced to "SID=1"; with nothing
                // stored the cookie is the empty string.
                String cookie = getActivity().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE).getString("app_cookie", "");
                if (cookie.startsWith("Cookie: ")) {
                    cookie = cookie.substring("Cookie: ".length());
                }
                CookieManager.getInstance().setAcceptCookie(true);
                // The cookie is set in CookieManager for the URL, so later requests to that host
                // can carry it, and also sent as a header on this first load.
                CookieManager.getInstance().setCookie(url, cookie);
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", cookie);
                webView.loadUrl(url, headers);
            }
        }).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
    }
}
