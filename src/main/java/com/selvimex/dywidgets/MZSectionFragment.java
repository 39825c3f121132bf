/*
 * Renders one section into a vertical layout wrapped in a ScrollView. It reads the section from
 * the host activity's summaryMetaObj by the two argument indexes and hands the section's fields to
 * MZDynamicViewContainer. When the host is not an MZBaseDyActivity, or an index is past the end of
 * its list, it returns the empty scroll view.
 */
package com.selvimex.dywidgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaSection;
import com.selvimex.uimodel.MZMetaSectionGroup;

/**
 * One section of the host MZBaseDyActivity's meta, chosen by the arguments "SG_INDEX" and
 * "SECTION_INDEX" (0-based), rendered against the activity's domain.
 */
public class MZSectionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        if (getActivity() instanceof MZBaseDyActivity) {
            MZBaseDyActivity activity = (MZBaseDyActivity) getActivity();
            // With no arguments, or a missing key, Bundle.getInt gives 0, so the first group and
            // the first section are used.
            int sgIndex = getArguments() != null ? getArguments().getInt("SG_INDEX") : 0;
            int secIndex = getArguments() != null ? getArguments().getInt("SECTION_INDEX") : 0;
            if (activity.summaryMetaObj != null && activity.summaryMetaObj.getSectionGroups() != null
                    && sgIndex < activity.summaryMetaObj.getSectionGroups().size()) {
                MZMetaSectionGroup group = activity.summaryMetaObj.getSectionGroups().get(sgIndex);
                if (group.getSections() != null && secIndex < group.getSections().size()) {
                    MZMetaSection section = group.getSections().get(secIndex);
                    // The domain utils are built once from the activity's JSON and stored on the
                    // activity, so later sections reuse the same instance.
                    if (activity.domUtils == null) {
                        activity.domUtils = MZDomainUtils.getInstance(activity.domObjJSonString);
                    }
                    // The id base is (sgIndex + 1) * 1000 + secIndex * 100; for example, group 1
                    // and section 2 give 2 * 1000 + 2 * 100 = 2200.
                    new MZDynamicViewContainer(activity, activity.domUtils, this)
                            .addFields(content, section.getFieldList(), (sgIndex + 1) * 1000 + secIndex * 100, section.getAttrs());
                }
            }
        }
        return scrollView;
    }
}
