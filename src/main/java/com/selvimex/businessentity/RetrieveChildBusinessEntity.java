/*
 * Runs a child business entity fetch through ChildBEAsyncTaskManager and forwards the start and
 * completion callbacks to the ChildBEListener supplied at construction. Progress reports are
 * ignored.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class RetrieveChildBusinessEntity implements AsyncTaskListener {

        ChildBEListener businessEntityListener;

        public RetrieveChildBusinessEntity(ChildBEListener businessEntityListener) {

                this.businessEntityListener = businessEntityListener;
        }

        public void getChildBusinessEntity(Activity activity, Bundle bundle) {
                ChildBEAsyncTaskManager beAsyncTaskManager = new ChildBEAsyncTaskManager(activity, bundle, this);
                beAsyncTaskManager.execute();
        }

        @Override
        public void OnTaskStarted() {

                businessEntityListener.onChildBETaskStarted();

        }

        @Override
        public void OnTaskCompleted(final MizeResponse mizeResponse) {

                // The response is passed on unchanged, including null or failed responses, and the
                // listener is left to read its status.
                businessEntityListener.onChildBETaskCompleted(mizeResponse);
        }

        @Override
        public void OnTaskInProgress(int progressPercentage) {

        }

}
