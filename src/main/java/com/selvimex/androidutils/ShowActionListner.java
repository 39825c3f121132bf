package com.selvimex.androidutils;

/**
 * Called back once a save / lock-release flow has finished and the caller may go on with its action.
 */
public interface ShowActionListner {
    void handleAction();
}
