package com.selvimex.logintask;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the parsed login response (items[0] is the user session) from LoginTask.
 */
public interface LoginTaskListener {
    void onDoSignInTask(MizeResponse mizeResponse);
}
