/*
 * Gives out one search manager, built when the class loads and shared by all callers.
 */
package com.selvimex.searchapi;

/**
 * Hands out the search manager.
 */
public class SearchFactory {

    private static final MZSearchManager SEARCH_MANAGER = new MZSearchManager();

    private SearchFactory() {
    }

    public static MZSearchManager getMZSearchManager() {
        return SEARCH_MANAGER;
    }
}
