package com.selvimex.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.mediapackage.MediaPackageTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;

/** A knowledge document the web viewer can't show (a CSV) is fetched by the background download service. */
@RunWith(RobolectricTestRunner.class)
public class AutoDownloadTest {

    @Test
    public void aSoftwareDownloadIsSavedByTheDownloadServiceAndOffered() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Knowledge Center");
        host.until(h -> h.shows("Service Bulletins"), 60000);
        AbsListView types = (AbsListView) host.find("kc_types_listview");
        types.setSelection(types.getCount() - 1);
        host.until(h -> h.shows("Software Downloads"), 20000).click("Software Downloads");
        // the card shows the entity's result attributes by their labels
        host.until(h -> h.shows("T-250 engine calibration table"), 60000);
        assertTrue(host.shows("Type:SD | Brand:NF | Model:T-250 | Updated:2024-05-02"));
        host.click("T-250 engine calibration table");
        host.until(h -> h.current() instanceof WebViewActivity && h.shows("choose an application to open"), 60000);

        File saved = new File(host.app().getFilesDir(), "T-250 engine calibration table.csv");
        assertTrue(saved.isFile() && saved.length() > 0);
    }

    @Test
    public void aDocumentTheServerDoesNotHaveIsNotSaved() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123");
        // a knowledge document whose file the server lacks (404), handed to the service as the web viewer does
        Intent work = new Intent().putExtra("isFromKC", true).putExtra("master_Id", "99")
                .putExtra("KC_RECORD_TITLE", "T-400 calibration table")
                .putExtra("URL", "http://127.0.0.1:18080/knowledge/s3/retrieve?path=files/t400-calibration.csv");
        Robolectric.setupService(AutoDownloadService.class).onHandleWork(work);
        assertFalse(new File(host.app().getFilesDir(), "T-400 calibration table.csv").exists());
    }
}
