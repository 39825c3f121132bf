package com.selvimex.common;

import java.util.ArrayList;

/** Progress and result of loading the entries of a catalog. */
public interface GetAsyncTaskListener {

    void OnTaskStarted();

    void OnTaskInProgress(int progressVal);

    void OnTaskCompleted(ArrayList<DropdownModel> dropdownModels, CatalogDefn catalogDefn);
}
