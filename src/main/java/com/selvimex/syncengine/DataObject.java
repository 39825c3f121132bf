/*
 * Element type of the inbox client meta list SyncHandler returns.
 */
package com.selvimex.syncengine;

public class DataObject {
}
