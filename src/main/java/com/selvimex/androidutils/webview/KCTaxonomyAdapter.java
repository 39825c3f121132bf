/*
 * RecyclerView adapter that turns a list of KCTaxonomyModel rows into header/value items inflated
 * from kc_taxonomy_list_item. Each row shows its header as given; a value containing commas is
 * split and reflowed onto separate lines by markNewLine, and any other value is shown unchanged.
 */
package com.selvimex.androidutils.webview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;

import java.util.List;

public class KCTaxonomyAdapter extends RecyclerView.Adapter<KCTaxonomyAdapter.KCTaxonomyHolder> {
    /**
     * Held by reference, and getItemCount reads its size on each call, so the adapter reflects
     * whatever the owner's list holds.
     */
    List<KCTaxonomyModel> knowledgeItemMetas ;
    private Activity activity;

    public KCTaxonomyAdapter(Activity activity, List<KCTaxonomyModel> knowledgeItemMetas) {
        this.activity=activity;
        this.knowledgeItemMetas = knowledgeItemMetas;
    }
    @NonNull
    @Override
    public KCTaxonomyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout params resolve.
        View view = inflater.inflate(R.layout.kc_taxonomy_list_item, parent, false);
        return new KCTaxonomyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KCTaxonomyHolder holder, int position) {
       KCTaxonomyModel knowledgeItemMeta = knowledgeItemMetas.get(position);
        if(knowledgeItemMeta != null){
            if(knowledgeItemMeta.getHeader()!= null){
                holder.kc_header.setText(knowledgeItemMeta.getHeader());
            }
            if(knowledgeItemMeta.getValue() != null){
                // Example: "A,B" splits into A and B and is shown as A, blank line, B, blank line;
                // text without a comma skips markNewLine.
                if(knowledgeItemMeta.getValue().contains(",")){
                    String[] values=knowledgeItemMeta.getValue().split(",");
                    String listString= markNewLine(values);
                    holder.kcText.setText(listString);
                }else{
                    holder.kcText.setText(knowledgeItemMeta.getValue());
                }

            }
        }

    }
    @Override
    public int getItemCount() {
        return knowledgeItemMetas.size();
    }
    class KCTaxonomyHolder extends RecyclerView.ViewHolder {
        TextView kc_header, kcText;
        public KCTaxonomyHolder(@NonNull View itemView) {
            super(itemView);
            kc_header = (TextView) itemView.findViewById(R.id.kc_header);
            kcText = (TextView) itemView.findViewById(R.id.kc_guided_title);
        }
    }

    /**
     * Appends every element followed by two line breaks, the last one included, so the output ends
     * in a blank line, and an empty array gives an empty string. Elements are not trimmed, so the
     * space in "A, B" stays at the start of the second line.
     */
    public String markNewLine(String[] values ) {
        String list = "";
        for(int i=0;i<values.length;i++) {
            list=list+values[i] + "\n\n";

        }
        return list;

    }
}
