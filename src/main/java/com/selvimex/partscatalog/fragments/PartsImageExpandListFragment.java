package com.selvimex.partscatalog.fragments;

import androidx.fragment.app.Fragment;

import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;

/**
 * Parts list screen told by BomExapandableListAdapter when one of its parts was added to the
 * cart.
 */
public class PartsImageExpandListFragment extends Fragment {

    /** Refreshes the cart badge after a part was added from the list. */
    public void updatedCartCount() {
        PartsCatalogGlobalResultDisplayActivity activity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
        if (activity != null && !activity.isFinishing()) {
            activity.showCartCount();
        }
    }
}
