package com.selvimex.androidPDIManager;

public final class R {
    private R() {
    }
}
