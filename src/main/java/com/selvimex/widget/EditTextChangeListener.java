/*
 * EditTextWatcher calls this with the settled text once typing pauses.
 */
package com.selvimex.widget;

public interface EditTextChangeListener {
    void OnEditTextChanged(String text);
}
