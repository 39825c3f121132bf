package com.selvimex.knowledgecenter.common;

import android.content.Context;

import com.selvimex.CommonUtilities;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves the page at webUrl (with the session cookie) into the app's offline folder and keeps the
 * absolute links found on it. Used by SaveWebPageService.
 */
public class HTMLDownloadManger {

    private static final HTMLDownloadManger instance = new HTMLDownloadManger();

    private String webUrl;
    private final List<String> pageLinks = new ArrayList<>();

    private HTMLDownloadManger() {
    }

    public static HTMLDownloadManger getInstance() {
        return instance;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /** Forgets the links of the previous page. */
    public void resetState() {
        pageLinks.clear();
    }

    /**
     * Fetches webUrl, collects its absolute links and writes the HTML as fileName under
     * files/offline. Returns false when there is no URL or the fetch or write fails.
     */
    public boolean getPageData(String fileName) {
        Context context = KnowledgeCenterSpecs.getInstance().getActivityInstance();
        if (webUrl == null || context == null) {
            return false;
        }
        try {
            String cookie = CommonUtilities.getInstance().getAppCookie(context);
            Document document = Jsoup.connect(webUrl).header("Cookie", cookie == null ? "" : cookie).get();
            for (Element link : document.select("a[href]")) {
                String href = link.absUrl("href");
                if (!href.isEmpty() && !pageLinks.contains(href)) {
                    pageLinks.add(href);
                }
            }
            File folder = new File(context.getFilesDir(), "offline");
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            try {
                out.write(document.outerHtml().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
