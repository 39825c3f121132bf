package com.selvimex.mediapackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.couchbase.lite.Database;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.couchbase.CouchbaseHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import standin.AppHost;

/** The media package screen, from the home tile, through the app's classes. */
@RunWith(RobolectricTestRunner.class)
public class MediaPackageTest {

    private static final String HOME = "com.selvimex.channelconnect.fragment.HomeFragment";
    private static final String MEDIA = "com.selvimex.mediapackage.MediaPackageFragment";

    public static AppHost home(String user, String password) throws Exception {
        AppHost host = new AppHost().launch();
        host.until(h -> h.find("edt_organization") != null, 20000);
        host.type("edt_organization", "demo").click("btn_organization_continue");
        host.until(h -> h.find("et_userName") != null, 20000);
        host.type("et_userName", user).type("et_reg_mail_id", password).click("btn_login");
        return host.until(h -> h.fragments().contains(HOME) && h.shows("Media Packages"), 30000);
    }

    @Test
    public void homeTileOpensTheManagerWithStorageAndInstalledList() throws Exception {
        AppHost host = home("dealer", "dealer123").click("Media Packages");
        host.until(h -> h.fragments().contains(MEDIA), 20000);

        assertTrue(host.shows("Package ID"));
        assertTrue(host.texts().stream().anyMatch(t -> t.contains("GB Free of")));
    }

    /**
     * On a device whose language writes a decimal comma (German) and with under 1 MB free (400 KB), the manager opens with
     * its storage all the same.
     */
    @Test
    public void theManagerOpensOnANearlyFullDeviceThatWritesADecimalComma() throws Exception {
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            AppHost host = home("dealer", "dealer123");
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 100, 100);
            host.click("Media Packages").until(h -> h.fragments().contains(MEDIA) || h.current() == null, 20000);
            assertTrue(host.screen(), host.fragments().contains(MEDIA) && host.shows("0.00GB Free of 64.00GB"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void cloudPackPickedWithoutFreeStorageIsNotDownloaded() throws Exception {
        AppHost host = home("dealer", "dealer123");
        // a 64 GB data volume with no space left
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 0, 0);
        host.click("Media Packages").until(h -> h.fragments().contains(MEDIA), 20000).click("et_media_package_search_icon");
        host.until(h -> h.shows("T-250 service pack"), 20000).click("T-250 service pack");
        host.until(h -> h.shows("Insufficient storage space"), 20000);

        assertTrue(host.shows("Insufficient storage space"));
        assertTrue(host.fragments().contains(MEDIA));
    }

    @Test
    public void cloudPackWithStorageIsDownloadedAndInstalled() throws Exception {
        AppHost host = home("dealer", "dealer123").click("Media Packages");
        host.until(h -> h.fragments().contains(MEDIA), 20000).click("et_media_package_search_icon");
        // the lookup card (media_pack_lookup_card.json) heads each row with the pack's title
        host.until(h -> h.shows("T-250 service pack"), 20000);
        assertEquals("T-250 service pack", ((android.widget.TextView) host.find("main1")).getText().toString());
        // the handler outlives a test's app: an earlier test's install of the same pack leaves no progress behind
        MediaPackageDownloadHandler.getInstance().mediaPackageProgressMap.clear();
        host.click("T-250 service pack");

        File docs = new File(host.app().getFilesDir(), ".Knowledge/dealer/complete_1/complete_1_docs");
        host.until(h -> MediaPackageDownloadHandler.getInstance().mediaPackageProgressMap.getOrDefault("1", 0) > 2, 60000);

        assertTrue(new File(docs, "complete_1.json").exists());
        assertTrue(new File(docs, "doc_3.json").exists());
        // each document is indexed in a local Couchbase document keyed <pack>_<document>
        Database db = CouchbaseHandler.getInstance().getCouchDatabase();
        assertTrue(db.getExistingLocalDocument("1_1") != null && db.getExistingLocalDocument("1_3") != null);
        assertTrue(host.fragments().contains(MEDIA));
        // its delta (found by the lookup after install) follows; the rescanned list shows the pack, whose arrow opens its details
        File delta = new File(host.app().getFilesDir(), ".Knowledge/dealer/delta_1_2_v1/delta_1_2_v1_docs/delta_2.json");
        host.until(h -> delta.exists() && h.dialog() == null && h.shows("T-250 service pack"), 60000).run(2000).click("text_media_pack_arrow_icon");
        host.until(h -> h.shows("Complete"), 60000);
        // delete removes the pack's folder, its local documents and its row
        host.click("text_media_pack_delete").until(h -> !h.shows("T-250 service pack"), 60000);
        assertTrue(!docs.exists());
        assertTrue(db.getExistingLocalDocument("1_1") == null && db.getExistingLocalDocument("1_3") == null);
    }

    /**
     * The install's log on the server gives the device's storage in bytes (the host's: 32 GB free of 64 GB), and its end
     * (all of it installed) as the install's end, not as a second start.
     */
    @Test
    public void aPackInstallLogsTheStorageInBytesAndItsEndAsTheInstallEnd() throws Exception {
        AppHost host = home("dealer", "dealer123").click("Media Packages");
        host.until(h -> h.fragments().contains(MEDIA), 20000).click("et_media_package_search_icon");
        host.until(h -> h.shows("T-250 service pack"), 20000).click("T-250 service pack");
        host.until(h -> actions(h).contains("\"mediaPackInfo\"") && actions(h).contains("\"installPercent\":100"), 60000);

        String log = actions(host);
        assertTrue(log, log.contains("\"freeBytes\":34359738368") && log.contains("\"totalBytes\":68719476736"));
        assertTrue(log, log.contains("\"actionSubType\":\"Install Start\"") && log.contains("\"actionSubType\":\"Install End\""));
    }

    private static String actions(AppHost host) {
        try {
            HttpURLConnection log = (HttpURLConnection) new URL(CommonUtilities.getInstance().getBaseURL(host.app())
                    + "/useractionlog/retrieve").openConnection();
            log.setRequestProperty("Cookie", CommonUtilities.getInstance().getAppCookie(host.app()));
            log.setDoOutput(true);
            log.getOutputStream().write("{\"actionType\":\"INSTL\"}".getBytes(StandardCharsets.UTF_8));
            return new String(log.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A pack installed without size info (its complete_ file has no kcInfo) opens its summary all the same. */
    @Test
    public void anInstalledPackWithoutSizeInfoOpensItsSummary() throws Exception {
        AppHost host = home("dealer", "dealer123");
        File docs = new File(host.app().getFilesDir(), ".Knowledge/dealer/complete_9/complete_9_docs");
        docs.mkdirs();
        Files.write(new File(docs, "complete_9.json").toPath(), "{\"id\": 9, \"title\": \"T-400 service pack\", \"subtype\": \"Complete\"}".getBytes());
        host.click("Media Packages").until(h -> h.shows("T-400 service pack"), 20000).click("text_media_pack_info_icon");
        host.until(h -> h.shows("Summary"), 20000);

        assertTrue(host.shows("T-400 service pack") && host.fragments().contains(MEDIA));
    }

    @Test
    public void aTruncatedInnerZipIsNotReportedAsUnpacked() throws Exception {
        // an inner zip whose download broke off halfway through its only entry
        File dir = Files.createTempDirectory("pack").toFile();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("doc_1.json"));
            byte[] data = new byte[20000];
            new Random(1).nextBytes(data);
            zip.write(data);
            zip.closeEntry();
        }
        Files.write(new File(dir, "complete_1_docs.zip").toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));

        assertFalse(Utils.getInstance().unPackZipFileCDM(null, "complete_1_docs.zip", "Knowledge", dir));
    }

    /** A pack picked from a file manager that names its document by its full path is copied into the cache under its file name. */
    @Test
    public void aPickedPackNamedByItsFullPathIsCopiedIntoTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri pack = Uri.parse("content://standin.files/document/7");
        Robolectric.setupContentProvider(PathNamedDocument.class, "standin.files");
        shadowOf(context.getContentResolver()).registerInputStream(pack, new ByteArrayInputStream("PK".getBytes()));

        String copy = FileUtils.getRemotePath(context, pack, null, null);
        assertEquals(new File(context.getCacheDir(), "complete_1_v1.zip").getAbsolutePath(), copy);
        assertEquals("PK", new String(Files.readAllBytes(new File(copy).toPath())));
    }

    /** A file manager's document provider that gives the document's full path as its display name. */
    public static class PathNamedDocument extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"/storage/emulated/0/Download/complete_1_v1.zip"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/zip"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
