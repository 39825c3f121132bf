package com.selvimex.knowledgecenter.adapter;

/**
 * Type of KCGlobalSearchResultsFragment.globalSearchResultsDisplayAdapter, a field that is never
 * assigned; the result rows are drawn by KCSearchResultsAdapter.
 */
public class KCSearchResultsDisplayAdapter {
}
