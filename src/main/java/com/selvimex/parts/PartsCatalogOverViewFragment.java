package com.selvimex.parts;

import com.selvimex.partscatalog.fragments.PartsCatalogGetStartFragment;

/**
 * Parts catalog home of the new UI (PartsSpecs.newUI); it offers the same searches as the
 * get-started screen.
 */
public class PartsCatalogOverViewFragment extends PartsCatalogGetStartFragment {
}
