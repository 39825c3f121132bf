/*
 * Tests a dynamic form's attachments with Robolectric, handing picked files back through
 * callOnActivityResult as the system picker would. One test takes a library picture through its
 * details screen into the app's gallery. One opens the details screen straight on a content Uri.
 * One checks that, after a multi-select refused for an oversized file, a later two-file pick still
 * fetches both. BigDocument stands behind the oversized Uri and reports only its size.
 */
package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvimex.Constants;
import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import standin.AppHost;

/**
 * An attachments field of a dynamic form (the new claim): the source choice, a picture from the photo library
 * (the system picker's answer handed back to the form), its details screen, saved into the app's gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void aPickedPictureOpensItsDetailsAndIsSavedIntoTheGallery() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("New");
        host.until(h -> h.current() instanceof WarrantyClaims_template_activity && h.shows("Attachments") && h.dialog() == null, 60000);
        // The dialog must appear before "Photo library" can be chosen from it.
        host.click("\uD83D\uDCCE 0").until(h -> h.dialog() != null, 20000).click("Photo library");
        // Robolectric has no activity to answer the chooser, so the screen shows that message; the
        // answer is delivered by hand next.
        assertTrue(host.screen(), host.screen().contains("no activity for Intent { act=android.intent.action.CHOOSER"));

        Activity form = host.current();
        File picked = new File(form.getCacheDir(), "filter.png");
        Files.copy(new File("stubs/data/files/part-200.png").toPath(), picked.toPath());
        // The picked file goes back under the form's attachment request code, as the picker's
        // result would.
        shadowOf(form).callOnActivityResult(MZActivity_Edit_SO.ATTACHMENT_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        host.until(h -> h.current() instanceof GalleryImagesActivty && h.shows("filter.png"), 60000);

        host.click("Save").until(h -> h.current() instanceof WarrantyClaims_template_activity, 20000);
        assertTrue(ShadowToast.showedToast("Saved to the gallery"));
        // Saving copies the file under the app's files directory with its name unchanged.
        assertTrue(new File(form.getFilesDir(), "mizedir/gallery/filter.png").exists());
    }

    @Test
    public void aContentUriOnTheDetailsScreenShowsItsPicture() throws Exception {
        Uri uri = Uri.parse("content://standin.documents/filter.png");
        // The stream is registered before the screen is built, so the content Uri can be read at
        // launch.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri,
                new FileInputStream("stubs/data/files/part-200.png"));
        Intent details = new Intent(RuntimeEnvironment.getApplication(), GalleryImagesActivty.class)
                .putExtra(Constants.GALLERY_KEY_SCREEN, Constants.GALLERY_DETAILS_SCREEN).putExtra("extra_output", uri.toString());
        ViewGroup content = Robolectric.buildActivity(GalleryImagesActivty.class, details).setup().get().findViewById(android.R.id.content);
        // The picture is the second child of the content root's first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(1) instanceof ImageView);
    }

    @Test
    public void aMultiSelectAfterOneWithAnOversizedFileFetchesEveryPickedFile() throws Exception {
        AppHost host = MediaPackageTest.home("dealer", "dealer123").click("Warranty Claims");
        host.until(h -> h.shows("Inbox"), 60000).click("New");
        host.until(h -> h.current() instanceof WarrantyClaims_template_activity && h.shows("Attachments") && h.dialog() == null, 60000);
        Activity form = host.current();

        // an earlier multi-select: one document over the 50 MB limit, refused with the size warning
        Uri big = Uri.parse("content://standin.documents/video.bin");
        // Registers BigDocument under the same authority as the Uri, so the size query reaches it.
        Robolectric.setupContentProvider(BigDocument.class, "standin.documents");
        // An empty stream is enough, since the refusal depends on the reported size alone.
        shadowOf(form.getContentResolver()).registerInputStream(big, new ByteArrayInputStream(new byte[0]));
        Intent first = new Intent();
        first.setClipData(ClipData.newRawUri("", big));
        shadowOf(form).callOnActivityResult(MZActivity_Edit_SO.ATTACHMENT_REQUEST_CODE, Activity.RESULT_OK, first);
        // The warning's OK must be pressed before the next pick.
        host.until(h -> h.shows("File size should not exceed 50MB"), 60000).click("OK");

        // then two pictures picked at once: both are fetched for their details screen
        int fetched = GalleryUtils.getInstance().countAttachment;
        // The counter's value before the second pick; the wait below needs it to rise by exactly
        // two.
        File a = new File(form.getCacheDir(), "a.png");
        File b = new File(form.getCacheDir(), "b.png");
        Files.copy(new File("stubs/data/files/part-200.png").toPath(), a.toPath());
        Files.copy(new File("stubs/data/files/part-200.png").toPath(), b.toPath());
        ClipData two = ClipData.newRawUri("", Uri.fromFile(a));
        two.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent second = new Intent();
        second.setClipData(two);
        shadowOf(form).callOnActivityResult(MZActivity_Edit_SO.ATTACHMENT_REQUEST_CODE, Activity.RESULT_OK, second);
        // Both files are counted, so the earlier refusal did not cut this batch short.
        host.until(h -> GalleryUtils.getInstance().countAttachment == fetched + 2, 20000);
        assertTrue(host.screen(), host.current() instanceof GalleryImagesActivty);
    }

    /** A file picker's document provider: its document is 60 MB. */
    public static class BigDocument extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection and selection and always answers with one SIZE column.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.SIZE});
            // 60L << 20 is 60 × 1,048,576 = 62,914,560 bytes, above the 50 MB limit.
            cursor.addRow(new Object[]{60L << 20});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/octet-stream"; }
        /**
         * The write methods do nothing; the test only queries this provider.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
