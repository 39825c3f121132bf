package com.selvimex.common;

/**
 * Local store of inbox data. Utils only keeps a reference to it; nothing reads or writes through
 * it yet.
 */
public class MZInboxDatabaseHelper {
}
