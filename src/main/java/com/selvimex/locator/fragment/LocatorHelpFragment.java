package com.selvimex.locator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.androidutils.localization.LocalizationHelper;

/** How to use the locator: search a place, pick a category, switch between map and list. */
public class LocatorHelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        TextView textView = new TextView(getActivity());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(LocalizationHelper.getInstance().getLocaleString("LABEL_LOCATOR_HELP",
                "Enter a place or use your current location, choose a category and search. "
                        + "The results are shown on the map; the list icon shows them as a list. "
                        + "Tap a result to see its address and get directions."));
        scrollView.addView(textView);
        return scrollView;
    }
}
