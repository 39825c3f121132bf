package com.selvimex.androiddomain;

public final class R {
    private R() {
    }
}
