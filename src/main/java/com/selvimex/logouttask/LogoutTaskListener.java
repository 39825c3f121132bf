package com.selvimex.logouttask;

import com.selvimex.domain.MizeResponse;

/**
 * Receives the parsed logout response from LogoutTask (and DoLogOut).
 */
public interface LogoutTaskListener {
    void onDoLogoutService(MizeResponse mizeResponse);
}
