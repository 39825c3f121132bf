package com.selvimex;

import android.app.Activity;
import android.os.Bundle;

/**
 * Network call class to perform asynctask for the API calls in all activities. This class will be having basic properties like
 * showProgressDialog, closeProgressDialog, onPreExecute, onPostExecute methods.
 */
public class MZAsyncCoroutineNoType extends AsyncTaskManager
{


    /**
     * hideProgress takes the shared CommonUtilities default through the parent constructor.
     */
    public MZAsyncCoroutineNoType(Activity context, Bundle data, AsyncTaskListener listener) {
        super(context, data, listener);
    }

}
