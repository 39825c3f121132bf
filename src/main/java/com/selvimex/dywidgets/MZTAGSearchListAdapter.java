/*
 * Shows each search result as one text row holding its master_Name value, and reports taps to an
 * ItemClickListener with that value and the row position. The list is held by reference and never
 * changed here.
 */
package com.selvimex.dywidgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.home.HomeList;

import java.util.List;

public class MZTAGSearchListAdapter extends RecyclerView.Adapter<MZTAGSearchListAdapter.MyViewHolder> {
    AppCompatActivity context;

    List<HomeList> searchList;

    ItemClickListener onItemClickListner;
    private int selectedItem = 0;

    public MZTAGSearchListAdapter(AppCompatActivity context, List<HomeList> searchList, ItemClickListener onItemClickListner) {
        this.context = context;
        this.searchList = searchList;
        this.onItemClickListner = onItemClickListner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mztagseach_layout_itemview, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder,  int position) {
        // Rows are recycled, so the text is cleared first; a result without a master_Name
        // attribute then shows blank and reports null when tapped.
        Object entity = searchList.get(position);
        String finalValue = null;
        holder.mztagsearchview_txt.setText(null);

        if (entity != null) {
            // The attribute name is matched case-insensitively; if several attributes match, the
            // last one wins.
            for (int i=0;i<searchList.get(position).getAttributes().length;i++){

                if (searchList.get(position).getAttributes()[i].getName().equalsIgnoreCase("master_Name")) {
                    finalValue = searchList.get(position).getAttributes()[i].getValue();
                    holder.mztagsearchview_txt.setText(searchList.get(position).getAttributes()[i].getValue());

                }
            }

        }
        // The background is reset on every bind so that a recycled row does not keep the selected
        // fill from an earlier tap.
        holder.mztagsearchview_txt.setBackgroundColor(context.getResources().getColor(R.color.white));

        String finalValue1 = finalValue;
        holder.mztagsearchview_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tapped row gets the selected fill; rows tapped earlier keep it until
                // they are rebound.
                holder.mztagsearchview_txt.setBackgroundColor(context.getResources().getColor(R.color.selected_item_fill));
                onItemClickListner.onItemClick(finalValue1,position);

            }
        });

    }


    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mztagsearchview_txt;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mztagsearchview_txt = (TextView) itemView.findViewById(R.id.mztagsearchview_txt);
        }
    }

    /**
     * Implemented by the lookup activity to receive the chosen master_Name value.
     */
    public interface ItemClickListener {
        void onItemClick(String text,int position);
    }

}
