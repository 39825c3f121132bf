// Stand-in for the PRDownloader library (not served by any registry): holds the configuration and,
// when the database is enabled, the download records.
package com.downloader.internal;

import com.downloader.PRDownloaderConfig;
import com.downloader.database.DbHelper;

public class ComponentHolder {
    private static final ComponentHolder INSTANCE = new ComponentHolder();
    private DbHelper dbHelper;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public void init(PRDownloaderConfig config) {
        if (config != null && config.isDatabaseEnabled()) {
            if (dbHelper == null) {
                dbHelper = new DbHelper();
            }
        } else {
            dbHelper = null;
        }
    }

    public DbHelper getDbHelper() {
        return dbHelper;
    }
}
