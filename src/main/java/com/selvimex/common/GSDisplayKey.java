package com.selvimex.common;

/** The displayKeys entry of a search definition; the app reads none of its members. */
public class GSDisplayKey {
}
