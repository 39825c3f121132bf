/*
 * Callback receiving the captured signature bytes and customer name.
 */
package com.selvimex.androidutils;

import android.os.Bundle;

public interface TermsListener {
    void onSignatureCaptured(Bundle bundle);
}
