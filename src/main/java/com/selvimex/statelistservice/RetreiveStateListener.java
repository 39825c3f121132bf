package com.selvimex.statelistservice;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the states of a country (items = State{name, code}).
 */
public interface RetreiveStateListener {
    void onRetreiveListOfStates(MizeResponse mizeResponse);
}
