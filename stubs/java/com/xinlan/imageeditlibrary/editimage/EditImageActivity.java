// Plain stand-in for the xinlan image editor (not served): no editing tools; it saves the image
// unchanged to the requested output and returns it under "extra_output", as the editor does.
package com.xinlan.imageeditlibrary.editimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EditImageActivity extends Activity {

    public static final String FILE_PATH = "file_path";
    public static final String EXTRA_OUTPUT = "extra_output";

    public static void start(Activity context, String editImagePath, String outputPath, int requestCode) {
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra(FILE_PATH, editImagePath);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the real editor, which opens its editing screen and answers only when the user saves,
     * this copies the image at once in onCreate and finishes without showing anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String input = getIntent().getStringExtra(FILE_PATH);
        String output = getIntent().getStringExtra(EXTRA_OUTPUT);
        try (InputStream in = open(input); OutputStream out = new FileOutputStream(file(output))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            Intent result = new Intent();
            result.putExtra(EXTRA_OUTPUT, output);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(String path) throws Exception {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? new java.io.FileInputStream(path) : getContentResolver().openInputStream(uri);
    }

    private File file(String path) {
        Uri uri = Uri.parse(path);
        return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : new File(path);
    }
}
