package com.selvimex.pdi.fragment;

import androidx.fragment.app.Fragment;

/**
 * The sections list of a PDI inspection. isEdited is set when a field changes, so leaving asks to
 * save; isProgressRequiredForAttachment makes attachment widgets show their upload progress.
 */
public class ExpandableListFragment extends Fragment {
    public static boolean isEdited = false;
    public static boolean isProgressRequiredForAttachment = false;
}
