package com.selvimex.androidutils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.syncengine.SyncHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Overview of a smart block (selectedSB, set by the subclass before calling onCreateView): a list
 * of its actions. The actions come from the synced client meta entry "OVERVIEW-&lt;overview name&gt;"
 * (each child: labelName shown, labelCode the action, entityKey the smart block it acts on), else
 * from the string array "sb_overview_&lt;overview name&gt;" or the default New/Inbox/Search. A tap calls
 * onActionItemClicked(smart block, action).
 */
public abstract class SBOverviewFragment extends Fragment {

    protected String selectedSB;

    private final List<String> labels = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();
    private final List<String> targets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadActions();
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onActionItemClicked(targets.get(position), actions.get(position));
            }
        });
        return listView;
    }

    private void loadActions() {
        labels.clear();
        actions.clear();
        targets.clear();
        String overviewName = getOverviewName();
        ClientMeta overview = overviewName != null
                ? SyncHandler.getInstance().getSBClientMetaData(getActivity(), "OVERVIEW-" + overviewName) : null;
        if (overview != null && overview.getChildrens() != null) {
            for (ClientMeta child : overview.getChildrens()) {
                String action = child.getLabelCode() != null ? child.getLabelCode() : child.getLabelName();
                if (action == null) continue;
                actions.add(action);
                labels.add(child.getLabelName() != null ? child.getLabelName() : action);
                targets.add(child.getEntityKey() != null ? child.getEntityKey() : selectedSB);
            }
        }
        if (actions.isEmpty()) {
            int arrayId = overviewName != null ? getResources().getIdentifier("sb_overview_" + overviewName.toLowerCase(),
                    "array", getActivity().getPackageName()) : 0;
            String[] defaults = getResources().getStringArray(arrayId != 0 ? arrayId : R.array.sb_overview_default);
            for (String action : defaults) {
                actions.add(action);
                labels.add(action);
                targets.add(selectedSB);
            }
        }
    }

    /** Name of the overview whose actions are listed; the smart block itself by default. */
    protected String getOverviewName() {
        return selectedSB;
    }

    /** Runs the tapped action for the given smart block. */
    public abstract void onActionItemClicked(String whichSB, String selectedAction);
}
