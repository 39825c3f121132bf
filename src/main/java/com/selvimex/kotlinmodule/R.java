package com.selvimex.kotlinmodule;

public final class R {
    private R() {}
}
