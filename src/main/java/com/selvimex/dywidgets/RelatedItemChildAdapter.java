/*
 * Binds a list of HomeList records to rows of related_item_child_layout inside a RecyclerView,
 * showing six named attribute values per row and opening the record on tap. Each bind scans the
 * record's attribute array by name, fills the matching text views and keeps the master_EntityId
 * value. The row's click listener passes that id, with the sbName given at construction, to
 * SBNavUtils.openItemFromSB. The list and activity are held by reference and read on every bind
 * and count.
 */
package com.selvimex.dywidgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.home.HomeList;

import java.util.List;

public class RelatedItemChildAdapter extends RecyclerView.Adapter<RelatedItemChildAdapter.MyViewHolder> {
    /**
     * Records shown one per row; getItemCount returns its size, so the list must be non-null
     * before the RecyclerView asks for a count.
     */
    List<HomeList> homeLists;
    /**
     * Passed unchanged to openItemFromSB on every row's tap, so all rows of one adapter open
     * through the same name.
     */
    String sbName;
    AppCompatActivity context;

public RelatedItemChildAdapter(AppCompatActivity context, List<HomeList> homeLists, String sbName){
    this.context = context;
    this.homeLists = homeLists;
    this.sbName = sbName;
}
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_item_child_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeList homeList1 = homeLists.get(position);
        String masterEntityId = null;
        // Holders are recycled, so all six fields are cleared first; a record lacking one of the
        // names then shows an empty field instead of a value left from an earlier row.
        holder.value_customerName.setText("");
        holder.value_prdserial.setText("");
        holder.value_model.setText("");
        holder.value_status.setText("");
        holder.value_masterId.setText("");
        holder.value_rqtype.setText("");
        // Each attribute is matched by exact name; other names are ignored, a null value shows as
        // empty text, and if a name appears twice the later value wins, so product_Model=X1
        // followed by product_Model=X2 leaves the model field showing X2.
        for (int i = 0; i < homeList1.getAttributes().length; i++) {
            switch (homeList1.getAttributes()[i].getName()) {
                case "product_CustomerName":
                    holder.value_customerName.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "product_Serial":
                    holder.value_prdserial.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "product_Model":
                    holder.value_model.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "master_EntityStatusName":
                    holder.value_status.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "master_EntityCode":
                    holder.value_masterId.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "master_EntitySubCategoryName":
                    holder.value_rqtype.setText(homeList1.getAttributes()[i].getValue() != null ? homeList1.getAttributes()[i].getValue() : "");
                    break;
                case "master_EntityId":
                    // Kept only for the click; if no master_EntityId attribute exists it stays
                    // null and null is what the listener passes on.
                    masterEntityId = homeList1.getAttributes()[i].getValue();
                    break;
            }
        }
        // The anonymous listener can capture only an effectively final local, so the id is copied
        // here once the loop has finished.
        String finalMasterEntityId = masterEntityId;
        holder.ll_childview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                new SBNavUtils().openItemFromSB(context, sbName, finalMasterEntityId, -1, null, bundle);

            }
        });
    }

    @Override
    public int getItemCount() {
        return homeLists.size();
    }

    /**
     * Holds the row container and the six value views, looked up once per inflated row and reused
     * on each bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_childview;
        private TextView value_customerName, value_status, value_masterId, value_rqtype, value_model, value_prdserial;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // onBindViewHolder sets the click listener on this container, so a tap anywhere in it
            // opens the record.
            ll_childview = itemView.findViewById(R.id.ll_childview);
            value_masterId = itemView.findViewById(R.id.value_masterId);
            value_customerName = itemView.findViewById(R.id.value_customerName);
            value_prdserial = itemView.findViewById(R.id.value_prdserial);
            value_model = itemView.findViewById(R.id.value_model);
            value_rqtype = itemView.findViewById(R.id.value_rqtype);
            value_status = itemView.findViewById(R.id.value_status);
        }
    }
}
