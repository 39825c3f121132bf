package com.selvimex.statelistservice;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 *This class retrieves the list of states for a given country and passes the response
 * on to the RetreiveStateListener.
 *
 */
public class RetrieveStates implements AsyncTaskListener {
    public RetreiveStateListener retreiveStateListener;

    public  RetrieveStates(RetreiveStateListener retreiveStateListener)
    {
        this.retreiveStateListener=retreiveStateListener;
    }

    /**
     * API call to get the list of states for the chosen country
     *
     * @param clientContext
     * @param country
     */
    public void getListOfStates(Activity clientContext, Bundle country) {
        // The states arrive later through OnTaskCompleted, not from this call.
        new RetrieveStateAsyncManager(clientContext,country,this).execute();
    }

    @Override
    public void OnTaskStarted(){

    }

    @Override
    public void OnTaskCompleted(MizeResponse response){
        // The listener given to the constructor receives every completed response, so it must not
        // be null.
        retreiveStateListener.onRetreiveListOfStates(response);
    }

    @Override
    public void OnTaskInProgress(int progress){

    }
}
