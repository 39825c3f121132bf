package com.selvimex.knowledgecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.genericform.VOCFormActivity;
import com.selvimex.androidutils.lookupsearch.LookupSearchResultDisplayActivity;
import com.selvimex.androidutils.webview.KCOfflineCompoundDocActivity;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.androidutils.webview.KCTaxonomyScreen;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.PDFViewerActivity;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.knowledgecenter.activity.KCCompoundDocActivity;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.activity.KCNavigationActivity;
import com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.QueuingPrintManager;

/** The knowledge center, from the home tile, through the app's classes and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeCenterTest {

    static final String KC_HOME = "com.selvimex.knowledgecenter.fragment.KnowledgeCenterHomeFragment";
    static final String KC_RESULTS = "com.selvimex.knowledgecenter.fragment.KCGlobalSearchResultsFragment";

    static AppHost atKnowledgeCenter() throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", "dealer").type("et_reg_mail_id", "dealer123").click("btn_login");
        host.until(h -> h.shows("Knowledge Center"), 30000).click("Knowledge Center");
        return host.until(h -> h.fragments().contains(KC_HOME), 20000);
    }

    @Test
    public void homeTileShowsTheServersDocumentTypesAndATypeSearchesItsEntity() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Operator Manuals"), 20000);
        assertTrue(host.shows("Service Bulletins"));

        host.click("Operator Manuals");
        host.until(h -> h.fragments().contains(KC_RESULTS) && h.shows("T-250 Operator Manual"), 20000);
        // The tile's entity, KnowledgeOM (the entity of an OM document's records), holds the two published manuals.
        assertTrue(host.shows("Records 2"));
        assertTrue(host.shows("Type:OM | Brand:NF | Model:T-250"));

        // A row's copy icon puts the document's share link (its id sealed in the query) on the clipboard.
        View row = ((ListView) host.find("listViewResults")).getChildAt(0);
        row.findViewById(host.app().getResources().getIdentifier("copyClipBoard", "id", host.app().getPackageName())).performClick();
        String link = ((android.content.ClipboardManager) host.app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://127.0.0.1:18080/knowledgeDocument.html?") && !link.endsWith("?"));

        // The book opens its contents (from the server's index), then its first topic.
        host.click("T-250 Operator Manual");
        host.until(h -> h.current() instanceof KCResultDisplayWebViewActivity, 60000);
        // The topic viewer loads the topic's page from the server.
        String topic = firstUrl(host.current().getWindow().getDecorView());
        String page = new String(new java.net.URL(topic).openStream().readAllBytes());
        assertTrue(topic, page.contains("<title>T-250 Operator Manual: Daily checks</title>"));
        // The topic's menu offers one of favourite and unfavourite, and no print it can't do.
        android.view.Menu menu = shadowOf(host.current()).getOptionsMenu();
        assertTrue(menu.findItem(com.selvimex.androidutils.R.id.menu_favourite).isVisible() != menu.findItem(com.selvimex.androidutils.R.id.menu_unfavourite).isVisible());
        assertTrue(!menu.findItem(com.selvimex.androidutils.R.id.menu_print).isVisible());
        assertTrue(menu.findItem(com.selvimex.androidutils.R.id.menu_feedback).isVisible());
        host.current().finish();
        assertTrue(host.run(500).current() instanceof KCIndexWebViewActivity);
    }

    @Test
    public void nextStepsToTheBooksFollowingTopic() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Operator Manuals"), 20000).click("Operator Manuals");
        host.until(h -> h.shows("T-400 Operator Manual"), 20000).click("T-400 Operator Manual");
        host.until(h -> h.current() instanceof KCResultDisplayWebViewActivity && h.shows("Next") && h.dialog() == null, 60000);
        assertTrue(!host.shows("Previous"));
        host.click("nextIcon").until(h -> String.valueOf(firstUrl(h.current().getWindow().getDecorView())).endsWith("om-t400/parking.html")
                && h.shows("Previous") && h.dialog() == null, 20000);
        assertTrue(host.screen(), !host.shows("Next"));
    }

    @Test
    public void aServiceBulletinOpensInTheWebViewer() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        // The viewer asks whether the user has marked the bulletin a favourite; none is found, and its menu offers Favourite.
        java.io.ByteArrayOutputStream err = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stderr = System.err;
        System.setErr(new java.io.PrintStream(err, true));
        try {
            host.until(h -> h.shows("SB-2024-07 Hydraulic hose routing"), 60000).click("SB-2024-07 Hydraulic hose routing");
            host.until(h -> h.current() instanceof WebViewActivity, 60000).run(2000);
        } finally {
            System.setErr(stderr);
        }
        // no exception thrown through FavouritesHelper (a leaked database's warning, from an earlier test, may show its frames)
        assertTrue(err.toString(), !java.util.regex.Pattern.compile("Exception[^\n]*(\n\\s+at [^\n]*)*\n\\s+at [^\n]*FavouritesHelper").matcher(err.toString()).find());
        assertTrue(shadowOf(host.current()).getOptionsMenu().findItem(com.selvimex.androidutils.R.id.menu_favourite).isVisible());
        assertTrue(host.shows("SB-2024-07 Hydraulic hose routing"));

        // a printable bulletin: the menu's print hands the page to the print spooler (the host's queue)
        assertTrue(shadowOf(host.current()).getOptionsMenu().findItem(com.selvimex.androidutils.R.id.menu_print).isVisible());
        host.menu("menu_print");
        assertEquals("SB-2024-07 Hydraulic hose routing", QueuingPrintManager.QUEUE.get(0).getLabel());

        // the menu's taxonomy lists the bulletin's brand, category and models from its server record (/kb/retrieve),
        // a row each, each as tall as its texts (so all three show on the list)
        host.menu("menu_taxonomy_list");
        host.until(h -> h.current() instanceof KCTaxonomyScreen && h.shows("NF") && h.shows("TRC") && h.shows("T-400"), 60000);
        androidx.recyclerview.widget.RecyclerView taxonomy = host.current().findViewById(com.selvimex.androidutils.R.id.taxonomy_list_view);
        assertEquals(host.screen(), 3, taxonomy.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(host.screen(), taxonomy.getChildAt(i).getTop() < taxonomy.getHeight()
                    && !((android.widget.TextView) taxonomy.getChildAt(i).findViewById(com.selvimex.androidutils.R.id.kc_header)).getText().toString().isEmpty());
        }
        host.current().finish();

        // the menu's favourite saves the bulletin as the user's favourite on the server; the menu then offers unfavourite
        host.until(h -> h.current() instanceof WebViewActivity, 20000);
        host.menu("menu_favourite");
        host.until(h -> shadowOf(h.current()).getOptionsMenu().findItem(com.selvimex.androidutils.R.id.menu_unfavourite).isVisible(), 60000);
        java.net.HttpURLConnection log = (java.net.HttpURLConnection) new java.net.URL(CommonUtilities.getInstance().getBaseURL(host.app())
                + "/useractionlog/retrieve").openConnection();
        log.setRequestProperty("Cookie", CommonUtilities.getInstance().getAppCookie(host.app()));
        log.setDoOutput(true);
        log.getOutputStream().write("{\"actionType\":\"Favorite\",\"entityId\":\"3\"}".getBytes());
        String answer = new String(log.getInputStream().readAllBytes());
        assertTrue(answer, answer.contains("\"entityType\":\"SB\"") && answer.contains("SB-2024-07 Hydraulic hose routing")
                && answer.contains("\"entityCategoryName\":\"Knowledge\""));

        // the menu's feedback opens the server's feedback form for knowledge documents
        host.menu("menu_feedback");
        host.until(h -> h.current() instanceof VOCFormActivity, 60000);
        host.current().finish();
        host.until(h -> h.current() instanceof WebViewActivity, 20000);
        // the feedback list: the server's feedback on this bulletin (a dealer's: VocFormUser)
        host.menu("menu_feedback_list");
        host.until(h -> h.current() instanceof LookupSearchResultDisplayActivity && h.shows("Dana Dealer"), 60000);
        assertTrue(host.shows("Records 1"));
        host.current().finish();
        host.until(h -> h.current() instanceof WebViewActivity, 20000);

        // Back on the home screen the bulletin is among the recently viewed; a tap opens it again.
        host.current().finish();
        host.run(500).current().finish();
        host.until(h -> h.fragments().contains(KC_HOME) && h.shows("SB-2024-07 Hydraulic hose routing"), 20000);
        ListView recents = host.current().findViewById(
                host.app().getResources().getIdentifier("kc_recents_listview", "id", host.app().getPackageName()));
        assertEquals(1, recents.getAdapter().getCount());
        recents.performItemClick(recents.getChildAt(0), 0, 0);
        host.until(h -> h.current() instanceof WebViewActivity, 60000);
        String url = firstUrl(host.run(1000).current().getWindow().getDecorView());
        assertTrue(url, url.contains("docs/sb-2024-07.html"));
        // reopened, it is the record itself: the menu's taxonomy comes from its server record
        host.menu("menu_taxonomy_list");
        host.until(h -> h.current() instanceof KCTaxonomyScreen && h.shows("T-400"), 60000);
    }

    /** The home's keyword search (a dealer's: the product-serial lookup) and its global search list the records holding the text. */
    @Test
    public void aKeywordSearchFromTheHomeListsTheRecordsHoldingIt() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000);
        host.type("kc_search_value", "T-250").click("kc_search_icon");
        host.until(h -> h.fragments().contains(KC_RESULTS) && h.shows("T-250 Operator Manual"), 60000);
        // 10 of the 15 knowledge records mention the T-250.
        assertTrue(host.shows("Records 10"));

        // The home's global search icon opens the keyword screen, whose search field is the action bar's.
        host.current().finish();
        host.run(500).until(h -> h.fragments().contains(KC_HOME), 20000).click("text_search_icon");
        host.until(h -> h.find("searchfield") != null && h.find("searchfield").isShown(), 60000);
        android.widget.EditText field = (android.widget.EditText) host.find("searchfield");
        field.setText("hose");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.until(h -> h.shows("Records 1"), 60000);
        assertTrue(host.shows("SB-2024-07 Hydraulic hose routing"));

        // A text no record holds: the server's "none found" failure, its message shown; the refine panel is in the drawer.
        host.current().finish();
        host.run(500).until(h -> h.fragments().contains(KC_HOME), 20000).type("kc_search_value", "nothing-like-this").click("kc_search_icon");
        host.until(h -> h.shows("No records found") && h.fragments().contains("com.selvimex.knowledgecenter.fragment.KCFilterFragment"), 60000);
    }

    /** A guided map (found by a keyword) lists its steps from the server under its name; a step opens, Next goes to the second. */
    @Test
    public void aGuidedMapListsItsStepsAndNextOpensTheSecond() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).type("kc_search_value", "Guided").click("kc_search_icon");
        host.until(h -> h.shows("Guided troubleshooting: engine won't start"), 60000).click("Guided troubleshooting: engine won't start");
        host.until(h -> h.shows("1. Check the battery") && h.shows("2. Check the fuel"), 60000);
        assertTrue(host.shows("Guided troubleshooting: engine won't start"));
        host.click("1. Check the battery").until(h -> h.current() instanceof WebViewActivity && h.shows("Next") && h.dialog() == null, 60000);
        assertEquals("http://127.0.0.1:18080/knowledge/s3/retrieve?path=files/gm-battery.html", firstUrl(host.current().getWindow().getDecorView()));
        host.click("nextIcon").until(h -> h.shows("Check the fuel") && h.shows("Previous"), 20000);
        assertTrue(firstUrl(host.current().getWindow().getDecorView()).endsWith("path=files/gm-fuel.html"));
    }

    /** Open by id, by the action the favourites list, publication updates and form links use. */
    @Test
    public void openingByIdShowsTheDocumentAndAnUnknownIdClosesTheScreen() throws Exception {
        AppHost host = atKnowledgeCenter();
        String action = "com.selvimex.activity_knowledge_center_navigation_activity";
        host.current().startActivity(new Intent(action).putExtra("masterId", "999"));
        host.until(h -> h.screen().contains("finish " + KCNavigationActivity.class.getName()), 60000);
        assertTrue(host.fragments().contains(KC_HOME));

        host.current().startActivity(new Intent(action).putExtra("masterId", "3"));
        host.until(h -> h.current() instanceof WebViewActivity, 60000);
        assertTrue(host.shows("SB-2024-07 Hydraulic hose routing"));
    }

    /** A compound document lists the children of its manifest (a server file); a child opens by id. */
    @Test
    public void aCompoundDocumentShowsItsManifestsChildrenAndOpensOne() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000);
        AbsListView types = (AbsListView) host.find("kc_types_listview");
        types.setSelection(types.getCount() - 1);
        host.until(h -> h.shows("Training"), 20000).click("Training");
        host.until(h -> h.shows("Records 2"), 60000);
        host.until(h -> h.shows("Pump overhaul course"), 20000).click("Pump overhaul course");
        host.until(h -> h.current() instanceof KCCompoundDocActivity && h.find("Dealer training: pump overhaul") != null, 60000);
        assertTrue(host.shows("Reference"));
        assertTrue(host.shows("The HP-30 pump overhaul, step by step."));

        host.click("Dealer training: pump overhaul");
        host.until(h -> h.current() instanceof WebViewActivity && !(h.current() instanceof KCCompoundDocActivity), 60000);
        assertTrue(host.shows("Dealer training: pump overhaul"));
        // its taxonomy names the brand, category and model its codes give
        host.menu("menu_taxonomy_list");
        host.until(h -> h.current() instanceof KCTaxonomyScreen && h.shows("RV") && h.shows("PMP") && h.shows("HP-30"), 60000);
    }

    /**
     * A book's download icon saves it offline: its index page (the download service), then its cached zip unpacked
     * beside it, and its offline record in the store of its type. Offline the type lists it and opens it at its first
     * topic's saved page.
     */
    @Test
    public void downloadingABookStoresItsIndexPagesAndOfflineRecord() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Operator Manuals"), 20000).click("Operator Manuals");
        host.until(h -> h.shows("T-400 Operator Manual") && h.shows("Download"), 60000);
        View row = host.find("T-400 Operator Manual");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(host.app().getResources().getIdentifier("img_Status", "id", host.app().getPackageName())).performClick();
        host.until(h -> CouchbaseHandler.getInstance().getDocumentIfExist("2", "sb_operatormanuals") != null, 60000);
        com.couchbase.lite.Document book = CouchbaseHandler.getInstance().getDocumentIfExist("2", "sb_operatormanuals");
        assertEquals("Success", book.getProperty("downloadStatus"));
        assertEquals("Book", book.getProperty("indexProcessType"));
        File dir = new File(host.app().getFilesDir(), ".OM/dealer/2");
        assertTrue(new File(dir, "index.html").isFile() && new File(dir, "document.json").isFile());

        // Without a network the type lists the book (its record's entity is the tile's); a row opens its saved
        // contents, the book's two topics, and the first topic's page saved from the cached zip beside them.
        goOfflineAndOpen(host, "Operator Manuals");
        host.until(h -> h.shows("T-400 Operator Manual"), 60000).click("T-400 Operator Manual");
        host.until(h -> h.current() instanceof KCResultDisplayWebViewActivity, 60000).run(2000);
        assertEquals(2, KCIndexWebViewActivity.listOfUrls.size());
        assertTrue(KCIndexWebViewActivity.listOfUrls.get(0), KCIndexWebViewActivity.listOfUrls.get(0).contains("books/om-t400/starting.html"));
        String url = firstUrl(host.current().getWindow().getDecorView());
        assertEquals("file://" + new File(dir, "starting.html").getAbsolutePath(), url);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(dir, "starting.html").toPath())).contains("T-400 Operator Manual: Starting"));
    }

    /**
     * A row's download icon saves the compound document offline: its manifest, then its cached zip, unpacked into the
     * user's folder of the type, and its offline record. Without a network the type lists it; a row opens its children,
     * and a child its page from the zip (at the child's path in the manifest), whose link to a PDF opens the PDF viewer on the child's record.
     */
    @Test
    public void aDownloadedCompoundDocumentOpensOffline() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000);
        AbsListView types = (AbsListView) host.find("kc_types_listview");
        types.setSelection(types.getCount() - 1);
        host.until(h -> h.shows("Training"), 20000).click("Training");
        host.until(h -> h.shows("Pump overhaul course") && h.shows("Download"), 60000);
        View row = ((ListView) host.find("listViewResults")).getChildAt(0);
        row.findViewById(host.app().getResources().getIdentifier("img_Status", "id", host.app().getPackageName())).performClick();
        host.until(h -> h.shows("Downloaded"), 60000);
        File dir = new File(host.app().getFilesDir(), ".TP/dealer");
        assertTrue(new File(dir, "cd-1.json").length() > 0);
        assertTrue(new File(dir, "30/30/index.html").isFile());

        goOfflineAndOpen(host, "Training");
        host.until(h -> h.shows("Pump overhaul course"), 60000).click("Pump overhaul course");
        host.until(h -> h.current() instanceof KCOfflineCompoundDocActivity && h.shows("Dealer training: pump overhaul"), 60000);
        host.click("Dealer training: pump overhaul").until(h -> h.current() instanceof KCOfflineWebViewActivty, 20000);
        assertEquals("file://" + new File(dir, "30/docs/tp-hp30.html"), firstUrl(host.current().getWindow().getDecorView()));
        // The viewer is titled with the child's title, not the compound's.
        assertEquals("Dealer training: pump overhaul", ((android.widget.TextView) host.find("text_webView_actionbar_title")).getText().toString());
        // its taxonomy: the codes its manifest entry carries
        host.menu("menu_taxonomy_list").until(h -> h.current() instanceof KCTaxonomyScreen && h.shows("RV") && h.shows("PMP") && h.shows("HP-30"), 60000);
        host.current().onBackPressed();
        host.until(h -> h.current() instanceof KCOfflineWebViewActivty, 20000);
        // A tap on the page's link to a PDF saved beside it opens the PDF viewer, handed the child's title (docTitle) as its record's.
        File pdf = new File(dir, "30/docs/user.guide.pdf");
        java.nio.file.Files.copy(new File("stubs/data/files/user.guide.pdf").toPath(), pdf.toPath());
        WebView page = ((KCOfflineWebViewActivty) host.current()).webview;
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file://" + pdf);
        host.until(h -> h.current() instanceof PDFViewerActivity, 20000);
        assertEquals("Dealer training: pump overhaul", host.current().getIntent().getStringExtra("KC_RECORD_TITLE"));
    }

    /**
     * A bulletin's download icon asks for a folder; the download service saves its page under the user's folder of the
     * type and records it in the offline store. Without a network the type lists it there; a row opens the saved page.
     */
    @Test
    public void aBulletinSavedInAFolderIsListedAndOpensOffline() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        host.until(h -> h.shows("SB-2024-07 Hydraulic hose routing") && h.shows("Download"), 60000);
        View row = ((ListView) host.find("listViewResults")).getChildAt(0);
        row.findViewById(host.app().getResources().getIdentifier("img_Status", "id", host.app().getPackageName())).performClick();
        host.until(h -> h.dialog() != null && h.find("et_brandname") != null && h.find("createfolder") != null, 60000);
        host.type("et_brandname", "Bulletins").click("createfolder");
        File page = new File(host.app().getFilesDir(), ".SB/dealer/3");
        host.until(h -> page.list() != null && page.list().length > 0 && CouchbaseHandler.getInstance().getDocumentIfExist("3", "sb_knowledge_center") != null, 60000);
        assertEquals("[Bulletins]", String.valueOf(CouchbaseHandler.getInstance().getDocumentIfExist("3", "sb_knowledge_center").getProperty("folders")));

        goOfflineAndOpen(host, "Service Bulletins");
        host.until(h -> h.shows("SB-2024-07 Hydraulic hose routing"), 60000).click("SB-2024-07 Hydraulic hose routing");
        host.until(h -> h.current() instanceof KCOfflineWebViewActivty, 60000);
        String url = firstUrl(host.run(1000).current().getWindow().getDecorView());
        assertTrue(url, url.startsWith("file:") && url.contains(".SB/dealer/3/"));
    }

    /**
     * The web viewer's taxonomy lists the record's brand, category and model. Its download icon asks for a folder; the
     * download service saves the page under the knowledge folder and records it offline. Without a network the type
     * lists it; a row opens the saved page.
     */
    @Test
    public void theWebViewerSavesADocumentInAChosenFolder() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        host.until(h -> h.shows("SB-2023-11 Mower blade torque"), 60000).click("SB-2023-11 Mower blade torque");
        host.until(h -> h.current() instanceof WebViewActivity && h.find("img_Status") != null && h.find("img_Status").isShown(), 60000);
        // its taxonomy: the brand, category and model of its server record
        host.menu("menu_taxonomy_list").until(h -> h.current() instanceof KCTaxonomyScreen && h.shows("MWR") && h.shows("M-180"), 60000);
        host.current().finish();
        host.until(h -> h.current() instanceof WebViewActivity, 20000);
        host.click("img_Status").until(h -> h.dialog() != null && h.find("et_brandname_webview") != null, 20000);
        host.type("et_brandname_webview", "Mowers").click("createfolder");
        host.until(h -> CouchbaseHandler.getInstance().getDocumentIfExist("4", "sb_knowledge_center") != null, 60000);
        assertEquals("[Mowers]", String.valueOf(CouchbaseHandler.getInstance().getDocumentIfExist("4", "sb_knowledge_center").getProperty("folders")));
        assertTrue(new File(host.app().getFilesDir(), ".KO/dealer/4").list().length > 0);

        host.current().finish();
        host.run(500).until(h -> !(h.current() instanceof WebViewActivity), 20000);
        goOfflineAndOpen(host, "Service Bulletins");
        host.until(h -> h.shows("SB-2023-11 Mower blade torque"), 60000).click("SB-2023-11 Mower blade torque");
        host.until(h -> h.current() instanceof KCOfflineWebViewActivty, 60000);
        String url = firstUrl(host.run(1000).current().getWindow().getDecorView());
        assertTrue(url, url.startsWith("file:") && url.contains(".KO/dealer/4/"));
    }

    /** A start date and text typed in the refine panel narrow the results; a text no record holds leaves none. */
    @Test
    public void theRefinePanelsDateAndTextNarrowTheResults() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        host.until(h -> h.shows("Records 2"), 60000);
        // The check boxes hide the rows' summaries, then their metadata.
        host.click("Hide summary").until(h -> !h.texts().contains("T-250,T-400"), 20000);
        host.click("Hide meta data").until(h -> !h.texts().contains("Type:SB | Brand:NF | Model:T-250,T-400 | Updated:2024-05-02"), 20000);
        // Both bulletins are from 2 May 2024: a start date of 1 May keeps them.
        host.openDrawer("start").click("ll_start_date");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) host.dialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500).click("ll_search").until(h -> h.shows("Date Filter"), 60000);
        assertTrue(host.shows("Records 2"));

        host.openDrawer("start").type("edt_search_result", "hose").click("ll_search");
        host.until(h -> h.shows("Records 1"), 60000);
        assertTrue(host.shows("SB-2024-07 Hydraulic hose routing") && !host.shows("SB-2023-11 Mower blade torque"));

        host.openDrawer("start").type("edt_search_result", "nothing-like-this").click("ll_search");
        host.until(h -> h.shows("Records 0"), 60000);
        assertTrue(!host.shows("SB-2024-07 Hydraulic hose routing"));
    }

    /**
     * With FILTER_CHANGES_BASED_ON_FACET_POSITION, a first refine search that finds nothing leaves no results; a failed
     * search with no answer, or with a meta without a status, changes nothing.
     */
    @Test
    public void aFailedFirstRefineSearchWithTheFacetPositionFeatureLeavesNoResults() throws Exception {
        java.util.Properties features = CommonUtilities.getInstance().getServiceProperties(
                org.robolectric.RuntimeEnvironment.getApplication(), "features.properties");
        features.setProperty("FILTER_CHANGES_BASED_ON_FACET_POSITION", "true");
        try {
            AppHost host = atKnowledgeCenter();
            host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
            host.until(h -> h.shows("Records 2"), 60000);
            host.openDrawer("start").type("edt_search_result", "nothing-like-this").click("ll_search");
            host.until(h -> h.shows("No records found"), 60000).click("OK");
            host.until(h -> h.shows("Records 0"), 20000);

            androidx.fragment.app.Fragment filter = null;
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
                if (f instanceof com.selvimex.knowledgecenter.fragment.KCFilterFragment) {
                    filter = f;
                }
            }
            com.globalsearch.GlobalSearchListener listener = org.robolectric.util.ReflectionHelpers.getField(filter, "facetSearchListener");
            listener.onSearchTaskCompleted(null);
            com.selvimex.domain.MizeResponse response = new com.selvimex.domain.MizeResponse();
            response.setMeta(new com.selvimex.domain.ResponseMeta());
            listener.onSearchTaskCompleted(response);
            assertTrue(host.run(500).screen(), host.shows("Records 0") && !host.shows("SB-2024-07 Hydraulic hose routing"));
        } finally {
            features.remove("FILTER_CHANGES_BASED_ON_FACET_POSITION");
        }
    }

    /** Back on the home, without a network, a document type opens the offline documents screen. */
    static void goOfflineAndOpen(AppHost host, String type) throws Exception {
        host.current().finish();
        host.run(500).until(h -> h.fragments().contains(KC_HOME), 20000);
        for (NetworkInfo network : ((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        host.click(type).until(h -> h.fragments().contains("com.selvimex.knowledgecenter.fragment.OfflineDownloadsKCFragment"), 60000);
    }

    static String firstUrl(View v) {
        if (v instanceof WebView && ((WebView) v).getUrl() != null) {
            return ((WebView) v).getUrl();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String found = firstUrl(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens the training course's compound document, then the compound screen anew on its manifest with from replaced
     * by to; returns that second screen.
     */
    static android.app.Activity compoundDocumentWithManifest(AppHost host, String from, String to) throws Exception {
        host.until(h -> h.shows("Service Bulletins"), 20000);
        AbsListView types = (AbsListView) host.find("kc_types_listview");
        types.setSelection(types.getCount() - 1);
        host.until(h -> h.shows("Training"), 20000).click("Training");
        host.until(h -> h.shows("Pump overhaul course"), 60000).click("Pump overhaul course");
        host.until(h -> h.current() instanceof KCCompoundDocActivity && h.find("Dealer training: pump overhaul") != null, 60000);
        android.app.Activity first = host.current();
        String manifest = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/files/cd-1.json").toPath())).replace(from, to);
        com.selvimex.dywidgets.MZDataController.getInstance().setKnowledgeItem(
                new com.google.gson.Gson().fromJson(manifest, com.selvimex.domain.search.KnowledgeItem.class));
        first.startActivity(new Intent(first.getIntent()));
        return host.until(h -> h.current() instanceof KCCompoundDocActivity && h.current() != first && h.find("Dealer training: pump overhaul") != null, 60000).current();
    }

    /** A compound document whose manifest gives a leaf no children list shows the leaf among its children. */
    @Test
    public void aCompoundDocumentListsLeavesWithoutAChildrenList() throws Exception {
        AppHost host = atKnowledgeCenter();
        // the same manifest, its leaves without the empty "children" lists
        compoundDocumentWithManifest(host, ", \"children\": []", "");
        assertTrue(host.shows("Reference"));
    }

    /** A child of a compound document that is a compound manifest itself opens in its own compound screen, with its children. */
    @Test
    public void aCompoundChildOfACompoundDocumentOpensWithItsOwnChildren() throws Exception {
        AppHost host = atKnowledgeCenter();
        // the same manifest, its child "Reference" indexed as a compound manifest
        android.app.Activity second = compoundDocumentWithManifest(host, "\"title\": \"Reference\",",
                "\"title\": \"Reference\", \"kcInfo\": {\"indexProcessType\": \"CompoundManifest\"},");
        host.click("Reference");
        host.until(h -> h.current() instanceof KCCompoundDocActivity && h.current() != second, 60000).run(500);
        assertEquals("Reference", ((android.widget.TextView) host.find("titleText")).getText().toString());
        assertTrue(host.screen(), host.shows("SB-2023-11 Mower blade torque"));
    }

    /** A document saved by tapping a folder the chooser lists is saved in that folder. */
    @Test
    public void aFolderTappedInTheChooserHoldsTheSavedDocument() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000);
        saveFromSearch(host, "Release notes 1.0", "Release");
        host.type("et_brandname", "Notes").click("createfolder");
        host.until(h -> CouchbaseHandler.getInstance().getDocumentIfExist("7", "sb_knowledge_center") != null, 60000);

        host.current().finish();
        host.run(500).until(h -> h.fragments().contains(KC_HOME), 20000);
        saveFromSearch(host, "Getting started with the dealer app", "Getting started");
        host.until(h -> h.find("Notes") != null, 20000).click("Notes");
        host.until(h -> CouchbaseHandler.getInstance().getDocumentIfExist("70", "sb_knowledge_center") != null, 60000);
        assertEquals("[Notes]", String.valueOf(CouchbaseHandler.getInstance().getDocumentIfExist("70", "sb_knowledge_center").getProperty("folders")));
    }

    /** Searches the home for the text and taps the download icon of the titled row: the folder chooser. */
    static void saveFromSearch(AppHost host, String title, String text) throws Exception {
        host.type("kc_search_value", text).click("kc_search_icon");
        host.until(h -> h.shows(title) && h.shows("Download"), 60000);
        View row = host.find(title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(host.app().getResources().getIdentifier("img_Status", "id", host.app().getPackageName())).performClick();
        host.until(h -> h.dialog() != null && h.find("createfolder") != null, 60000);
    }

    /** Clearing the filters after a refine search lists the records again, each once. */
    @Test
    public void clearingTheFiltersAfterARefineSearchListsEachRecordOnce() throws Exception {
        AppHost host = atKnowledgeCenter();
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        host.until(h -> h.shows("Records 2"), 60000);
        host.openDrawer("start").click("ll_start_date");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) host.dialog();
        picker.updateDate(2024, 4, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(500).click("ll_search").until(h -> h.shows("Date Filter"), 60000);
        host.click("clearAllFiltersLayout").until(h -> !h.shows("Date Filter"), 60000).run(3000);
        assertEquals(2, ((ListView) host.find("listViewResults")).getAdapter().getCount());
    }

    /** The service bulletins' results (Records 2), the refine panel open in the drawer. */
    static AppHost refinePanel(AppHost host) throws Exception {
        host.until(h -> h.shows("Service Bulletins"), 20000).click("Service Bulletins");
        host.until(h -> h.shows("Records 2"), 60000);
        return host.openDrawer("start");
    }

    /**
     * A model picked by its catalog name searches that model, also where the names sort otherwise than the codes; the
     * spinner's blank row before it starts no search, and the spinner still takes the pick.
     */
    @Test
    public void aRefineSpinnerSearchesTheValueOfTheNamePickedAfterItsBlankRow() throws Exception {
        AppHost host = atKnowledgeCenter();
        com.selvimex.androidutils.localization.LocalizationHelper localization = com.selvimex.androidutils.localization.LocalizationHelper.getInstance();
        Object catalogs = org.robolectric.util.ReflectionHelpers.getField(localization, "catalogsData");
        localization.setCatalogsData(java.util.Arrays.asList(new com.google.gson.Gson().fromJson("{\"name\": \"Model\", \"catalogEntryCaches\": ["
                + "{\"entryCode\": \"T-250\", \"entryName\": \"Tractor T-250\"}, {\"entryCode\": \"T-400\", \"entryName\": \"Large tractor T-400\"},"
                + "{\"entryCode\": \"M-180\", \"entryName\": \"Mower M-180\"}]}", com.selvimex.domain.catalog.CatalogItem.class)));
        try {
            refinePanel(host).select("dropdown_modelcode", "").run(1000);
            host.select("dropdown_modelcode", "Mower M-180-1").until(h -> h.shows("Records 1"), 60000);
            assertTrue(host.shows("SB-2023-11 Mower blade torque") && !host.shows("SB-2024-07 Hydraulic hose routing"));
        } finally {
            org.robolectric.util.ReflectionHelpers.setField(localization, "catalogsData", catalogs);
        }
    }

    /** Clear after a text search empties the panel's fields and lists the records the text left out again. */
    @Test
    public void clearInTheRefinePanelDropsTheSearchedText() throws Exception {
        AppHost host = refinePanel(atKnowledgeCenter());
        host.type("edt_search_result", "hose").click("ll_search").until(h -> h.shows("Records 1"), 60000);
        host.openDrawer("start").click("btn_clear").until(h -> h.shows("Records 2"), 60000);
        assertTrue(host.shows("SB-2023-11 Mower blade torque"));
    }
}
