package com.selvimex.androidutils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selvimex.androidutils.gallery.GalleryImagesActivty;
import com.selvimex.dywidgets.MZActivity_Edit_SO;
import com.selvimex.mediapackage.MediaPackageTest;
import com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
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
        host.click("\uD83D\uDCCE 0").until(h -> h.dialog() != null, 20000).click("Photo library");
        assertTrue(host.screen(), host.screen().contains("no activity for Intent { act=android.intent.action.CHOOSER"));

        Activity form = host.current();
        File picked = new File(form.getCacheDir(), "filter.png");
        Files.copy(new File("stubs/data/files/part-200.png").toPath(), picked.toPath());
        shadowOf(form).callOnActivityResult(MZActivity_Edit_SO.ATTACHMENT_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        host.until(h -> h.current() instanceof GalleryImagesActivty && h.shows("filter.png"), 60000);

        host.click("Save").until(h -> h.current() instanceof WarrantyClaims_template_activity, 20000);
        assertTrue(ShadowToast.showedToast("Saved to the gallery"));
        assertTrue(new File(form.getFilesDir(), "mizedir/gallery/filter.png").exists());
    }
}
