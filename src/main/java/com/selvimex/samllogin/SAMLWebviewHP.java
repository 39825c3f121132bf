package com.selvimex.samllogin;

/**
 * The sign-in page of the HP (OpenID) flavour; LoginFragment starts it for the OpenID link. It
 * returns the assertion the same way as SAMLWebview.
 */
public class SAMLWebviewHP extends SAMLWebview {
}
