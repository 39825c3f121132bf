/*
 * Shows help content in an in-app WebView. onCreateView sets the action-bar title, configures the
 * WebView and its cookies, and when a network is available runs GetHelpUrlAysncTask. Its result
 * picks the page: with FEATURE_AGCO_CLIENT the returned URL is loaded (PDFs go through the PDF
 * viewer base URL), otherwise the fixed customerCentralURL. helpHost is set from whichever URL is
 * chosen and is shared with the MyView client, which re-applies the app cookie to requests on that
 * host, routes PDF links through the viewer and hides the loading text when a page finishes.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.asynctaskpost.GetHelpUrlAysncTask;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class HelpFragment extends Fragment implements Constants {
    public View v;
    /**
     * Bound in onCreateView and used by the async result callback, so that callback must not run
     * before the view is created.
     */
    private WebView mWebView = null;
    private String customerCentralURL = "https://help-docs.example/docs/help/customer" +
            "-central/!SSL!/Responsive_HTML5/What_is_Customer_Central.htm";
    private String agco_help_URL = "https://help-content-uat.example/docs/help/dealer/dealer" +
            "help/%21SSL%21/Responsive_HTML5/index.htm";
    /**
     * CookieManager is process-wide, so cookies set here are visible to every WebView in the app.
     */
    final CookieManager cookieManager = CookieManager.getInstance();
    Map<String, String> cookieMap;
    /**
     * The app cookie string, set again on every URL whose host matches helpHost.
     */
    String cookieString;
    TextView txtLoading;
    /**
     * Stays null until the async result arrives, so isHelpHost returns false for anything loaded
     * before then.
     */
    private String helpHost;

    private boolean isHelpHost(String url) {
        if (url == null || helpHost == null)
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(helpHost);
    }


    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout rlayout = (RelativeLayout) inflater.inflate(R.layout.help_view, container, false);

        // Uses the localized label for the help key when the lookup finds one and falls back to
        // the literal "Help" when it returns null.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Help)) != null)
            ProfileNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().
                    getLabelDisplayValue
                            (ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Help)));
        else
            ProfileNewActivity.text_actionbar_title.setText("Help");
        mWebView = rlayout.findViewById(R.id.helpView);
        txtLoading = rlayout.findViewById(R.id.txtLoading);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAppCacheEnabled(true);

        // The sync manager is created before any cookie calls, and session cookies are cleared so
        // only the app cookie set afterwards is sent.
        CookieSyncManager.createInstance(getActivity());
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();

        cookieString = CommonUtilities.getInstance().getAppCookie(getActivity());
        CookieSyncManager.getInstance().sync();
        cookieMap = new HashMap<String, String>();
        cookieMap.put("Cookie", cookieString);

        // Mixed-content mode exists only from API 21; with NEVER_ALLOW, plain-HTTP resources
        // inside an HTTPS help page are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebViewClient(new MyView(getActivity()));

        // Offline, nothing is loaded, so onPageFinished never fires and the loading text stays
        // visible.
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            new GetHelpUrlAysncTask(MainActivity.getInstance()) {

                @Override
                public void onPostExecute(String string) {
                    // A null or empty result leaves the WebView blank.
                    if (this.mReturnString != null && !mReturnString.equals("")) {

                        Log.e("onPostExecute", "onPostExecute method");
                        try {

                            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                                String url = mReturnString;
                                // Strip surrounding quotes from the returned URL
                                if (url.startsWith("\""))
                                    url = url.substring(1, url.length() - 1);
                                // helpHost is assigned before loadUrl so MyView's callbacks for
                                // this first request already see the host.
                                helpHost = Uri.parse(url).getHost();
                                cookieManager.setCookie(url, cookieString);
                                if (url != null && url.contains(".pdf")) {
                                    String filePath = CommonUtilities.getInstance().getPDFViewerBaseUrl(ChannelConnectActivity.getInstance()) + url;
                                    mWebView.loadUrl(filePath);
                                } else {
                                    mWebView.loadUrl(url);
                                }
                            } else {
                                // This branch sets no cookie before loading; MyView sets it on
                                // later requests to the same host.
                                helpHost = Uri.parse(customerCentralURL).getHost();
                                mWebView.loadUrl(customerCentralURL);
                            }
                        } catch (Exception e) {
                            Log.e("onPostExecute", e.getMessage());
                        }
                    }
                }
            }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
        }
        return rlayout;
    }

    private class MyView extends WebViewClient {
        Context context;

        public MyView(Context context) {
            this.context = context;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (isHelpHost(url))
                cookieManager.setCookie(url, cookieString);
            if (url != null && url.contains(".pdf")) {
                if (url.contains("s3.amazonaws.com") && !url.contains("docs.google.com/viewer?url")) {
                    url = CommonUtilities.getInstance().getEncodedURL(url);
                }

                if (!url.contains("docs.google.com/viewer?url")) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception exception) {

                    }
                    url = CommonUtilities.getInstance().getPDFViewerBaseUrl(context) + url;
                    view.loadUrl(url);
                }
            }
            // The superclass receives the possibly rewritten URL.
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every page finish, so the loading text is hidden once the first page
            // completes.
            txtLoading.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isHelpHost(url))
                cookieManager.setCookie(url, cookieString);
            if (url != null && url.contains(".pdf")) {
                url = CommonUtilities.getInstance().getPDFViewerBaseUrl(context) + url;
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * The view must be focusable and focused to receive key events. Only the release of the back
     * key is consumed, finishing the host activity; the key-down and other keys pass on.
     */
    public void addBackKeyListener(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(( v, keyCode, event) -> {

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                getActivity().finish();
                return true;
            }
            return false;
        });
    }
}
