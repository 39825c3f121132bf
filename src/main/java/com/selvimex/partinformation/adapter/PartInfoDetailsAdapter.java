/*
 * Shows a part's fields as label and value rows in a RecyclerView, one row per PartFields entry.
 * onBindViewHolder chooses a non-empty response value over the default value. It hides the row
 * when only the default applies and visibility is N. When the text style is bold, it makes both
 * texts bold and the value blue.
 */
package com.selvimex.partinformation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.model.PartFields;

import java.util.List;

public class PartInfoDetailsAdapter extends RecyclerView.Adapter<PartInfoDetailsAdapter.DetailsHolder>{

    private final Context context;
    private final List<PartFields> partFields;

    public PartInfoDetailsAdapter(Context context, List<PartFields> partFields) {
        this.context = context;
        this.partFields = partFields;
    }

    @NonNull
    @Override
    public DetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_part_details, parent, false);
        return new DetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsHolder holder, int position) {
        PartFields fields = partFields.get(position);
        // Concatenating with an empty string turns a null label into the text null rather than
        // clearing the view.
        holder.details_key.setText(""+fields.getLabelName());
        // Both views are made visible again on every bind because a recycled holder may have been
        // hidden by an earlier row.
        holder.details_key.setVisibility(View.VISIBLE);
        holder.details_value.setVisibility(View.VISIBLE);

        //Default Value not be considered if response value holds someother value
        if(fields.getValue()!=null && !fields.getValue().equals("")) {
            holder.details_value.setText("" + fields.getValue());
        }else{

            //If the response value is empty then default value should check with visibility,
            // if visibility is N then even it contains default value then field will be hidden
            holder.details_value.setText(fields.getDefaultValue() != null ? "" + fields.getDefaultValue() : "");
            // Visibility is checked only in this branch, so a field with a non-empty value stays
            // shown even when its visibility is N.
            if(fields.getVisibility()!=null && fields.getVisibility().equals("N")){
                holder.details_key.setVisibility(View.GONE);
                holder.details_value.setVisibility(View.GONE);
            }
        }

        if(fields.getTextStyle()!=null) {
            if (fields.getTextStyle().equals("bold")) {
                holder.details_key.setTypeface(holder.details_key.getTypeface(), Typeface.BOLD);
                holder.details_value.setTypeface(holder.details_key.getTypeface(), Typeface.BOLD);
                holder.details_value.setTextColor(context.getResources().getColor(R.color.action_bar_blue));
            } else {
                // Any text style other than bold sets only the label back to normal; a null style
                // leaves both views as they were.
                holder.details_key.setTypeface(holder.details_key.getTypeface(), Typeface.NORMAL);
            }
        }
    }

    @Override
    public int getItemCount() {
        return partFields.size();
    }
    class DetailsHolder extends RecyclerView.ViewHolder {
        TextView details_key, details_value;

        public DetailsHolder(@NonNull View itemView) {
            super(itemView);
            details_key = itemView.findViewById(R.id.details_key);
            details_value = itemView.findViewById(R.id.details_value);
        }
    }
}
