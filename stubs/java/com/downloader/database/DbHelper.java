// Stand-in for the PRDownloader library (not served by any registry): the download records, kept in
// memory for the life of the process (the library keeps them in SQLite).
package com.downloader.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DbHelper {
    private final Map<Integer, DownloadModel> models = new ConcurrentHashMap<>();

    public DownloadModel find(int id) {
        return models.get(id);
    }

    public void insertOrUpdate(DownloadModel model) {
        model.setLastModifiedAt(System.currentTimeMillis());
        models.put(model.getId(), model);
    }

    public void remove(int id) {
        models.remove(id);
    }
}
