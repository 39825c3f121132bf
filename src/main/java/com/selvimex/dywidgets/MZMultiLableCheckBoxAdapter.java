/*
 * Shows one checkbox per list row, labels it from the row's displaykey entry, and keeps its tick
 * in step with a per-row "Y"/"N" flag in the domain JSON. The key templates come from
 * MZMultiLableCheckBox, and a running total lives in the hosting MZBaseDyActivity's checkboxCount.
 * The constructor resets that total to zero, and every bind recounts it. Toggling a row writes its
 * flag and the new count, then refreshes the activity and its field-group dialog. When the last
 * row binds, the title checkbox passed in is ticked or cleared from that total and the activity's
 * isItemChecked.
 */
package com.selvimex.dywidgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class MZMultiLableCheckBoxAdapter extends RecyclerView.Adapter<MZMultiLableCheckBoxAdapter.MyViewHolder> {
    private AppCompatActivity mzContext;
    private List<Object> list;
    private String displaykey;
    private MZDomainUtils domUtils;
    private boolean isChecked;
    /**
     * Key template holding "updateIndex"; each row swaps in its own position.
     */
    String isItemSerialChecked;
    String updateMapModelKey;
    private CheckBox tv_mzlabelcheckbox_tittle;
    /**
     * Set in both branches of the toggle listener just before it is tested, so updateUI runs on
     * every toggle.
     */
    boolean needUpdate = false;

    public MZMultiLableCheckBoxAdapter(AppCompatActivity mzContext, List<Object> list, String displaykey, MZDomainUtils domUtils, String isItemSerialChecked, String updateMapModelKey, CheckBox tv_mzlabelcheckbox_tittle) {
        this.mzContext = mzContext;
        this.list = list;
        this.displaykey = displaykey;
        this.domUtils = domUtils;
        this.isItemSerialChecked = isItemSerialChecked;
        this.updateMapModelKey = updateMapModelKey;
        this.tv_mzlabelcheckbox_tittle = tv_mzlabelcheckbox_tittle;
        ((MZBaseDyActivity) mzContext).checkboxCount = 0;
    }

    @NonNull
    @Override
    public MZMultiLableCheckBoxAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mz_multilablecheckbox_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The row at position 3 uses the template with "updateIndex" replaced by "3".
        String replacedMapModelKey = isItemSerialChecked.replace("updateIndex", position + "");
        // Detaching first keeps the setChecked calls below from firing a listener attached for an
        // earlier row on this recycled holder.
        holder.mz_chckbox.setOnCheckedChangeListener(null);

        // Rows that are not maps get no label or stored state, but still get a listener.
        if (list.get(position) instanceof LinkedHashMap) {
            LinkedHashMap obObject = (LinkedHashMap) list.get(position);
            Object displayAsName = obObject.get(displaykey);
            holder.mz_chckbox.setText(displayAsName.toString());

            try {
                String curentCheckedStatus = domUtils.getValue(replacedMapModelKey);
                // checkboxCount is recounted from the stored row flags; the last-row check compares
                // it with the list size.
                ((MZBaseDyActivity) mzContext).checkboxCount = countCheckedRows();
                // Any stored value other than "Y" (in any case) shows unchecked; a failed lookup
                // leaves the previous tick.
                if (curentCheckedStatus.equalsIgnoreCase("Y")) {
                    holder.mz_chckbox.setChecked(true);
                } else {
                    holder.mz_chckbox.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.mz_chckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The count changes before updateDomainValues, so the stored total includes this
                // toggle: with 2 checked, ticking a third stores "3".
                if (isChecked) {
                    ((MZBaseDyActivity) mzContext).checkboxCount = ((MZBaseDyActivity) mzContext).checkboxCount + 1;

                    updateDomainValues("Y", replacedMapModelKey);
                    // Setting the same state again does not call the listener a second time, since
                    // a CompoundButton only notifies on a change.
                    holder.mz_chckbox.setChecked(true);
                    needUpdate = true;
                } else {
                    ((MZBaseDyActivity) mzContext).checkboxCount = ((MZBaseDyActivity) mzContext).checkboxCount - 1;
                    updateDomainValues("N", replacedMapModelKey);
                    holder.mz_chckbox.setChecked(false);
                    needUpdate = true;
                }
                if (needUpdate) {
                    if (mzContext instanceof MZBaseDyActivity) {
                        ((MZBaseDyActivity) mzContext).updateUI();
                    }
                }
                if (mzContext instanceof MZBaseDyActivity) {
                    if (((MZBaseDyActivity) mzContext).showingFieldGroupDialog != null) {
                        ((MZBaseDyActivity) mzContext).showingFieldGroupDialog.invalidateViews(domUtils);
                    }
                }
            }
        });

        // Only the bind of the last position updates the title. With 4 rows and isItemChecked
        // true, a count of 4 ticks it and 3 clears it. With isItemChecked false, it is cleared.
        if (position == list.size() - 1) {
            if (((MZBaseDyActivity) mzContext).isItemChecked) {
                if (((MZBaseDyActivity) mzContext).checkboxCount == list.size()) {
                    tv_mzlabelcheckbox_tittle.setChecked(true);
                } else {
                    tv_mzlabelcheckbox_tittle.setChecked(false);
                }
            } else {
                tv_mzlabelcheckbox_tittle.setChecked(false);
            }
        }
    }

    /**
     * Writes labelName at mapModelKey, then the current checkboxCount at updateMapModelKey. Each
     * step parses the activity's string and pushes the result to domUtils, so the second write
     * keeps the first. A failure is logged and skips the steps after it.
     */
    private void updateDomainValues(String labelName, String mapModelKey) {
        try {
            ((MZBaseDyActivity) mzContext).domObjJSonString = (domUtils.setValueAndRetUpdateJSON(
                    mapModelKey, labelName, new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString), ((MZBaseDyActivity) mzContext).templateJSONObject)).toString();
            domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) mzContext).domObjJSonString);

            ((MZBaseDyActivity) mzContext).domObjJSonString = (domUtils.setValueAndRetUpdateJSON(
                    updateMapModelKey, ((MZBaseDyActivity) mzContext).checkboxCount + "", new JSONObject(((MZBaseDyActivity) mzContext).domObjJSonString), ((MZBaseDyActivity) mzContext).templateJSONObject)).toString();
            domUtils.setDomainObjectAndUpdate(((MZBaseDyActivity) mzContext).domObjJSonString);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows whose stored flag reads "Y"; rows that are not maps and failed lookups add
     * nothing. It scans the whole list, so each bind does one lookup per row.
     */
    private int countCheckedRows() {
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof LinkedHashMap) {
                try {
                    if (domUtils.getValue(isItemSerialChecked.replace("updateIndex", i + "")).equalsIgnoreCase("Y")) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row checkbox, found once per inflated row view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox mz_chckbox;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mz_chckbox = itemView.findViewById(R.id.mz_chckbox);
        }
    }
}
