/*
 * Lists part attributes in a RecyclerView, one row per PartAttribute, each showing the code, value
 * and unit of measure of its EntityAttribute beside three labels. The labels come from
 * LocalizationHelper, with the matching string resource passed as both arguments.
 * onCreateViewHolder inflates item_part_attrs_details, the holder caches its six TextViews once,
 * and onBindViewHolder fills them from the attribute at the bound position.
 */
package com.selvimex.partinformation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.common.EntityAttribute;
import com.selvimex.domain.part.PartAttribute;
import com.selvimex.partscatalog.R;

import java.util.List;

public class PartInfoAttrsAdapter extends RecyclerView.Adapter<PartInfoAttrsAdapter.DetailsHolder> {

    private final Context context;
    /**
     * Kept as passed in and read on every bind and count, so changes to the list show only after
     * the adapter is notified.
     */
    private final List<PartAttribute> partAttributes;

    public PartInfoAttrsAdapter(Context context, List<PartAttribute> partAttributes) {
        this.context = context;
        this.partAttributes = partAttributes;
    }

    @NonNull
    @Override
    public DetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_part_attrs_details, parent, false);
        return new PartInfoAttrsAdapter.DetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsHolder holder, int position) {
        // A part attribute with no EntityAttribute has the text of its row cleared.
        EntityAttribute entityAttribute = partAttributes.get(position).getEntityAttribute();
        if (entityAttribute != null) {
            holder.code_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.code), context.getString(R.string.code)));
            holder.code_value.setText(entityAttribute.getCode());
            holder.value_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.value), context.getString(R.string.value)));
            holder.value_txt.setText(entityAttribute.getValue());
            holder.uom_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.uom), context.getString(R.string.uom)));
            holder.uom_value.setText(entityAttribute.getUom());
        } else {
            // Clearing all six views, labels included, matters because holders are recycled:
            // without it a row would keep the text of the attribute it showed before.
            holder.code_key.setText(null);
            holder.code_value.setText(null);
            holder.value_key.setText(null);
            holder.value_txt.setText(null);
            holder.uom_key.setText(null);
            holder.uom_value.setText(null);
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return partAttributes.size();
    }

    class DetailsHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row so that binding does not search the view tree each time.
         */
        TextView code_key, code_value, value_key, value_txt, uom_key, uom_value;

        public DetailsHolder(@NonNull View itemView) {
            super(itemView);
            code_key = itemView.findViewById(R.id.code_key);
            code_value = itemView.findViewById(R.id.code_value);
            value_key = itemView.findViewById(R.id.value_key);
            value_txt = itemView.findViewById(R.id.value_txt);
            uom_key = itemView.findViewById(R.id.uom_key);
            uom_value = itemView.findViewById(R.id.uom_value);
        }
    }
}
