package com.selvimex.common;

/** Receives a tap on the button that a swipe uncovers at the right of a row. */
public abstract class SwipeControllerActions {

    public void onRightClicked(int position) {
    }
}
