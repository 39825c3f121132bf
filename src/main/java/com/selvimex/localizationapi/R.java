package com.selvimex.localizationapi;

public final class R {
    private R() {}
}
