/*
 * Lists the items of a part kit in a RecyclerView, each row showing the part code, a Part # line
 * built from the part id and a Quantity line. The isFromViewAll flag chosen at construction
 * decides whether all items are shown or only the first.
 */
package com.selvimex.partinformation.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.domain.part.PartKitItem;
import com.selvimex.partscatalog.R;

import java.util.List;

public class PartInfoKitItemsViewAdapter extends RecyclerView.Adapter<PartInfoKitItemsViewAdapter.PartInfoKitItemHolder> {

    private final Activity activity;
    private final List<PartKitItem> partKitItems;
    private boolean isFromViewAll;

    public PartInfoKitItemsViewAdapter(Activity activity, List<PartKitItem> partKitItems,boolean isFromViewAll) {
        this.activity = activity;
        this.partKitItems = partKitItems;
        this.isFromViewAll = isFromViewAll;
    }

    @NonNull
    @Override
    public PartInfoKitItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored activity.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_part_kit_related, parent, false);
        return new PartInfoKitItemsViewAdapter.PartInfoKitItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PartInfoKitItemHolder holder, int position) {
        PartKitItem item = partKitItems.get(position);
        holder.part_txt.setText(item.getPart().getCode());
        // The labels are fixed English text joined to the values, not localized resources.
        holder.part_code.setText("Part #:"+item.getPart().getId());
        holder.part_qty.setText("Quantity:"+item.getPartQty());
    }

    @Override
    public int getItemCount() {
        // Outside the view-all mode the count is fixed at 1, so only position 0 is bound and the
        // list must hold at least one item.
        if(!isFromViewAll)
            return 1;
        else
            return partKitItems.size();
    }

    class PartInfoKitItemHolder extends RecyclerView.ViewHolder{

        TextView part_txt,part_code,part_qty;

        public PartInfoKitItemHolder(@NonNull View itemView) {
            super(itemView);

            part_txt = itemView.findViewById(R.id.part_txt);
            part_code = itemView.findViewById(R.id.part_code);
            part_qty = itemView.findViewById(R.id.part_qty);
        }
    }
}
