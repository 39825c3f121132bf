package com.selvimex.partscatalog.fragments;

/**
 * The parts catalog home kept by PartsCatalogSpecs; it is the get-started screen.
 */
public class PartsCatalogHomeFragment extends PartsCatalogGetStartFragment {
}
