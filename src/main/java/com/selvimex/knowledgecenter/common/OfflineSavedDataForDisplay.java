package com.selvimex.knowledgecenter.common;

/**
 * Element type of KCGlobalSearchResultsFragment.offlinesavedmetadata, a list that is declared but
 * never filled; the offline rows are shown from Couchbase documents instead.
 */
public class OfflineSavedDataForDisplay {
}
