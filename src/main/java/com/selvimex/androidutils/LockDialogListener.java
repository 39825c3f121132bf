package com.selvimex.androidutils;

/**
 * Callbacks of the record-lock dialog.
 */
public interface LockDialogListener {
    void OnChat(String message);

    void OnDialogClosed(String action);

    void OnLockReleaseClicked(String message);
}
