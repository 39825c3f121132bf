package com.torlenex;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;

/**
 * The attributes task for callers that count or list an entity's records: it fetches the
 * entity's search attributes, whose result definition they then post with the search.
 */
public class CountAttributes extends AttributesAsyncTaskManager<String> {

    public CountAttributes(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        super(context, bundle, listener, hideProgress);
    }
}
