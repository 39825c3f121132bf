package com.selvimex.entityactivity;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.common.GenericPostDataAsyncTaskPost;

/**
 * Entry point for entity activities (assignments, notifications) of a record. Saves go to
 * POST /entityActivity/save; notification lookups go to the service URL the caller names.
 */
public class EntityActivityHandler {

    public static final String ENTITY_ACTIVITY_SAVE_URL = "/entityActivity/save";

    private static EntityActivityHandler instance;
    private final EntityActivtyManager entityActivtyManager = new EntityActivtyManager();

    private EntityActivityHandler() {
    }

    public static synchronized EntityActivityHandler getInstance() {
        if (instance == null) {
            instance = new EntityActivityHandler();
        }
        return instance;
    }

    public EntityActivtyManager getEntityActivtyManager() {
        return entityActivtyManager;
    }

    /**
     * Posts the EntityActivity JSON held under "postString" to the save service. The listener gets
     * the parsed response.
     */
    public void saveEntityActivity(Activity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        Bundle postBundle = new Bundle();
        postBundle.putString("URL", ENTITY_ACTIVITY_SAVE_URL);
        postBundle.putString("postString", bundle.getString("postString"));
        new GenericPostDataAsyncTaskPost(activity, postBundle, listener, hideProgress)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    /**
     * Runs the requests of the entity activity module.
     */
    public static class EntityActivtyManager {

        /**
         * Posts "POST_DATA" to "SERVICE_URL" (for example /notificationhelper/retrieveAllNotifications)
         * and hands the parsed response to the listener.
         */
        public void retrieveEmailNotifications(Activity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
            Bundle postBundle = new Bundle();
            postBundle.putString("URL", bundle.getString("SERVICE_URL"));
            postBundle.putString("postString", bundle.getString("POST_DATA"));
            new GenericPostDataAsyncTaskPost(activity, postBundle, listener, hideProgress)
                    .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }
}
