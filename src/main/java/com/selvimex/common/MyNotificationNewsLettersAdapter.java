/*
 * Shows a searchable list in one of two modes, chosen by the constructor: catalog document types
 * with checkboxes, or context fields shown as plain text. In document-type mode, binding a row and
 * toggling its checkbox record the row's entry code in the include or exclude collection held by
 * the MyNotificationActivity instance. The filter always searches the full list captured at
 * construction, then swaps the displayed list reference and refreshes the view. Bind, item count
 * and filter all read whichever list the current mode uses.
 */
package com.selvimex.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.notification.NotificationSubscription;
import com.selvimex.domain.user.UserBrandMapping;
import com.selvimex.domain.voc.ContextField;

import java.util.ArrayList;
import java.util.List;

public class MyNotificationNewsLettersAdapter extends RecyclerView.Adapter<MyNotificationNewsLettersAdapter.MyViewHolder> implements Filterable {



    AppCompatActivity activity;
    /**
     * Document types currently displayed; filtering replaces this reference while initialDocTypes
     * keeps the full list.
     */
    private List<CatalogEntryCaches> docTypes;
    List<ContextField> contextFields;
    List<NotificationSubscription> subscriptions;
    List<UserBrandMapping> userBrandMappingList;
    /**
     * Set only by the document-type constructor; it decides which list binding and filtering use.
     */
    private boolean isKnowledgeType = false;
    /**
     * Full context-field list that every filter pass searches, so a narrower query never runs on
     * an already filtered result.
     */
    List<ContextField> initialContextFields;
    private List<CatalogEntryCaches> initialDocTypes;



    /**
     * Context-field mode: the displayed and the initial reference start as the same list object
     * and docTypes stays null.
     */
    public MyNotificationNewsLettersAdapter(AppCompatActivity activity, List<String> fields, List<ContextField> contextFields, List<UserBrandMapping> userBrandMappingList){
        this.activity = activity;
        this.userBrandMappingList = userBrandMappingList;
        this.contextFields = contextFields;
        this.initialContextFields = contextFields;
    }

    /**
     * Document-type mode: contextFields stays null, which getItemCount relies on to fall through
     * to docTypes.
     */
    public MyNotificationNewsLettersAdapter(AppCompatActivity activity,List<String> fields,List<CatalogEntryCaches> docTypes, List<UserBrandMapping> userBrandMappingList, boolean isKnowledgeType){
        this.activity = activity;
        this.userBrandMappingList = userBrandMappingList;
        this.docTypes = docTypes;
        this.initialDocTypes = docTypes;
        this.isKnowledgeType = isKnowledgeType;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_news_letter_tem, parent, false);
        return new MyViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull  MyViewHolder holder, int position) {
        if(isKnowledgeType) {
            holder.new_newsLetterItem.setText(docTypes.get(position).getEntryName());
            holder.checkBox.setVisibility(View.VISIBLE);
            // A code found in the exclude collection shows unchecked; any other code shows checked
            // and is added to the include collection, so every bound row that is not excluded
            // counts as included.
            if(MyNotificationActivity.getInstance().excludeDocTypes.contains(docTypes.get(position).getEntryCode())) {
                // The old listener is cleared before setChecked, because a recycled holder still
                // carries the listener of its previous row, which would otherwise fire and move
                // that row's code.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(false);

            } else {
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(true);
                MyNotificationActivity.getInstance().includeDocTypes.add(docTypes.get(position).getEntryCode());
            }
            // User toggles move the row's code from one collection to the other, so after a toggle
            // it sits in exactly one of them.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        MyNotificationActivity.getInstance().includeDocTypes.add(docTypes.get(position).getEntryCode());
                        MyNotificationActivity.getInstance().excludeDocTypes.remove(docTypes.get(position).getEntryCode());
                    } else {
                        MyNotificationActivity.getInstance().includeDocTypes.remove(docTypes.get(position).getEntryCode());
                        MyNotificationActivity.getInstance().excludeDocTypes.add(docTypes.get(position).getEntryCode());
                    }
                }
            });
        } else {
            // The field key value is preferred, and getValue is used when it is null or empty; the
            // checkbox is left as the layout defines it in this mode.
            if(contextFields.get(position).getFieldKeyValue() != null && !contextFields.get(position).getFieldKeyValue().isEmpty())
                holder.new_newsLetterItem.setText(contextFields.get(position).getFieldKeyValue());
            else
                holder.new_newsLetterItem.setText(contextFields.get(position).getValue());
        }


    }

    @Override
    public int getItemCount() {
        // contextFields is tested first; in document-type mode it is null, so a list of 5 doc
        // types gives a count of 5.
        if(contextFields != null)
            return contextFields.size();
        else if(docTypes != null)
            return docTypes.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List filterItems = new ArrayList<>();
                // An empty or null query restores the initial list object itself rather than a
                // copy.
                if(isKnowledgeType){
                    if (constraint == null || constraint.length() == 0) {
                        // No filter implemented we return all the list
                        filterResults.count = initialDocTypes.size();
                        filterResults.values = initialDocTypes;
                    } else {
                        for (CatalogEntryCaches dataItem : initialDocTypes) {
                            // Names are lowercased and searched for the query as a substring, so
                            // the query "invoice" matches "Sales Invoice".
                            if (dataItem.getEntryName() != null && dataItem.getEntryName().toLowerCase().contains(constraint)) {
                                filterItems.add(dataItem);
                            }
                        }
                        filterResults.count = filterItems.size();
                        filterResults.values = filterItems;
                    }
                } else {
                    filterItems = new ArrayList<>();
                    if (constraint == null || constraint.length() == 0) {
                        // No filter implemented we return all the list
                        filterResults.count = initialContextFields.size();
                        filterResults.values = initialContextFields;
                    } else {
                        for (ContextField dataItem : initialContextFields) {
                            // The else-if adds an item at most once, even when both its key value
                            // and its value match.
                            if (dataItem.getFieldKeyValue() != null && dataItem.getFieldKeyValue().toLowerCase().contains(constraint)) {
                                filterItems.add(dataItem);
                            } else if (dataItem.getValue() != null && dataItem.getValue().toLowerCase().contains(constraint)) {
                                filterItems.add(dataItem);
                            }
                        }
                        filterResults.count = filterItems.size();
                        filterResults.values = filterItems;
                    }
                }

                return filterResults;


            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if(isKnowledgeType){
                    // Only the reference shown by the adapter changes; the initial list remains
                    // the search source for the next query.
                    docTypes = (List<CatalogEntryCaches>) results.values;
                } else{
                    contextFields = (List<ContextField>) results.values;
                }
                // refresh the list with filtered data
                notifyDataSetChanged();
            }
        };
    }




    /**
     * Caches the row's text view and checkbox so binding does not look them up again.
     */
    public class MyViewHolder extends  RecyclerView.ViewHolder{

        TextView new_newsLetterItem;
        CheckBox checkBox;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            new_newsLetterItem = itemView.findViewById(R.id.new_newsLetterItem);
            checkBox = itemView.findViewById(R.id.newsLetterItemCheckbox);
        }
    }
}
