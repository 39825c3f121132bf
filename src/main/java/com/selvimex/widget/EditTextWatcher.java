/*
 * Debounces edits: each change cancels the report still waiting and schedules a new one on the
 * main looper.
 */
package com.selvimex.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText and reports its text to the listener once typing has paused for delayMs.
 * With notifyEmptyText false an empty text is not reported.
 */
public class EditTextWatcher implements TextWatcher {

    private final Activity activity;
    private final EditTextChangeListener listener;
    private final int delayMs;
    private final boolean notifyEmptyText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The one report waiting to run; each edit replaces it, so only the last text is delivered.
     */
    private Runnable pending;

    public EditTextWatcher(Activity activity, EditText editText, EditTextChangeListener listener, int delayMs, boolean notifyEmptyText) {
        this.activity = activity;
        this.listener = listener;
        this.delayMs = delayMs;
        this.notifyEmptyText = notifyEmptyText;
        if (editText != null) {
            // The watcher registers itself, so creating it starts the watching; with a null
            // editText nothing is registered.
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is captured now, so the delayed report carries the text of this edit.
        final String text = s == null ? "" : s.toString();
        if (pending != null) {
            // Cancelling comes before the empty check. So clearing the field also drops the
            // earlier report: typing "ab" and clearing it within delayMs reports nothing when
            // empty text is not notified.
            handler.removeCallbacks(pending);
        }
        if (text.isEmpty() && !notifyEmptyText) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                // Skips the call once the activity is finishing, because the delay can outlast the
                // screen.
                if (listener != null && (activity == null || !activity.isFinishing())) {
                    listener.OnEditTextChanged(text);
                }
            }
        };
        handler.postDelayed(pending, delayMs);
    }
}
