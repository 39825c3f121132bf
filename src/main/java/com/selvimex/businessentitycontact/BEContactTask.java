/*
 * Retrieves a business entity's contact details through BEContactTaskManager, which reports back
 * to this object. On completion the listener receives the raw response and, if the call succeeded,
 * the first item mapped to BusinessEntityContact. Start and progress events are not forwarded.
 */
package com.selvimex.businessentitycontact;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityContact;

public class BEContactTask implements AsyncTaskListener {

        BEContactTaskListener businessEntityContactRetrieveTaskListener;

        public BEContactTask(BEContactTaskListener businessEntityContactRetrieveTaskListener) {

                this.businessEntityContactRetrieveTaskListener = businessEntityContactRetrieveTaskListener;
        }

        public void retrieveBEContactDetails(Activity activity, Bundle bundle) {

                BEContactTaskManager businessEntityContactRetrieveTaskManager = new BEContactTaskManager(activity, bundle, this);
                businessEntityContactRetrieveTaskManager.execute();
        }

        @Override
        public void OnTaskCompleted(MizeResponse mizeResponse) {

                // This call is forwarded before any check, so the listener sees every response,
                // including null.
                businessEntityContactRetrieveTaskListener.onBusinessEntityContactRetrieveTaskCompleted(mizeResponse);
                // The typed callback needs a SUCCESS status (case ignored) and a non-empty item
                // list whose first entry is non-null. Only that first item is used.
                if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null &&
                    mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeResponse.getItems() != null &&
                    !mizeResponse.getItems().isEmpty() && mizeResponse.getItems().get(0) != null) {
                        // The item is converted to Gson JSON and back to map it onto
                        // BusinessEntityContact. No try/catch surrounds this conversion, so a
                        // mapping exception propagates out of OnTaskCompleted.
                        String businessEntityString = new Gson().toJson(mizeResponse.getItems().get(0));
                        BusinessEntityContact businessEntityContact = new Gson().fromJson(businessEntityString, BusinessEntityContact.class);
                        businessEntityContactRetrieveTaskListener.getBEContactAfterRetrieved(businessEntityContact);
                }
        }

        @Override
        public void OnTaskInProgress(int progressPercentage) {

        }

        @Override
        public void OnTaskStarted() {

        }

}
