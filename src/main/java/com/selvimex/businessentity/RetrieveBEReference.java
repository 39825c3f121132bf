/*
 * Starts a BE reference fetch through BEReferenceAsyncTaskManager and passes the manager's start
 * and completion callbacks on to the BEReferenceListener given at construction. getBEReference
 * passes this object to the manager as its AsyncTaskListener.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class RetrieveBEReference implements AsyncTaskListener {

        BEReferenceListener beReferenceListener;

        public RetrieveBEReference(BEReferenceListener beReferenceListener) {

                this.beReferenceListener = beReferenceListener;
        }

        /**
         * Each call creates and executes a new manager, so repeated calls run separate fetches
         * that all report to the same listener.
         */
        public void getBEReference(Activity activity, Bundle bundle) {
                BEReferenceAsyncTaskManager beAsyncTaskManager = new BEReferenceAsyncTaskManager(activity, bundle, this);
                beAsyncTaskManager.execute();
        }

        @Override
        public void OnTaskStarted() {

                beReferenceListener.onBEReferenceTaskStarted();

        }

        @Override
        public void OnTaskCompleted(final MizeResponse mizeResponse) {
                beReferenceListener.onBEReferenceTaskCompleted(mizeResponse);
        }

        /**
         * Progress percentages are dropped, so the listener only hears about start and completion.
         */
        @Override
        public void OnTaskInProgress(int progressPercentage) {

        }
}
