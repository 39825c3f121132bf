/*
 * Writes a string as a UTF-8 text file into a folder on the first mounted removable storage volume
 * that StorageManager reports. The outcome is returned as 1, 0 or -1. One lazily created shared
 * instance serves all callers and holds no state.
 */
package com.selvimex.androidutils.USBHost;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a text file onto an attached removable (USB) volume.
 */
public class USBHostManager {

    private static USBHostManager instance;

    private USBHostManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized USBHostManager getInstance() {
        if (instance == null) {
            instance = new USBHostManager();
        }
        return instance;
    }

    /**
     * Saves data as &lt;folder&gt;/&lt;fileName&gt;.txt on the first mounted removable volume.
     *
     * @return 1 when saved, 0 when no removable volume is mounted, -1 when writing failed
     */
    public int saveDataToUSB(AppCompatActivity activity, String folder, String fileName, String data) {
        File root = findRemovableVolume(activity);
        if (root == null) {
            return 0;
        }
        try {
            File dir = new File(root, folder);
            // A folder that already exists is reused. A false result from mkdirs while the folder
            // is still missing means it could not be created.
            if (!dir.exists() && !dir.mkdirs()) {
                return -1;
            }
            // Characters such as slash, colon and asterisk are replaced, so "a/b:c" becomes
            // "a_b_c.txt". A file with that name is truncated and overwritten.
            File out = new File(dir, fileName.replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt");
            FileOutputStream stream = new FileOutputStream(out);
            try {
                // Null data produces an empty file.
                stream.write((data != null ? data : "").getBytes(StandardCharsets.UTF_8));
            } finally {
                stream.close();
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private File findRemovableVolume(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (storageManager == null) {
            return null;
        }
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            // The first volume that passes all three checks wins, in the order getStorageVolumes
            // returns them.
            if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && volume.getDirectory() != null) {
                return volume.getDirectory();
            }
        }
        return null;
    }
}
