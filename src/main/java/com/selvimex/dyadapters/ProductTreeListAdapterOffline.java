/*
 * Feeds a ListView of offline catalog entries, one tree_drawer_layout_item row per entry. getView
 * reuses convertView when one is given and writes the entry's name, or its value, as the title. It
 * shows a right-arrow icon only for entries that have children and hides it otherwise, so recycled
 * rows don't keep a stale arrow.
 */
package com.selvimex.dyadapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.product.OfflineProductCatalogModel;

import java.util.List;

public class ProductTreeListAdapterOffline extends BaseAdapter {

    public final LayoutInflater inflater;
    ListView listView;
    /**
     * Like checkIcon, this is reassigned on each getView call and so points at whichever row was
     * bound most recently.
     */
    TextView title;
    Context context;
    boolean showSelection;
    public TextView checkIcon;
    List<OfflineProductCatalogModel> offlineBrandsList;
    Typeface typeface;

    public ProductTreeListAdapterOffline(Context context, List<OfflineProductCatalogModel> offlineBrandsList, Typeface typeface, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.offlineBrandsList = offlineBrandsList;
        this.typeface = typeface;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of an exception.
        if (offlineBrandsList != null)
            return offlineBrandsList.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return offlineBrandsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift if the list is reordered.
        return position;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            // Only new rows are inflated. A recycled convertView is reused and rewritten below.
            view = inflater.inflate(R.layout.tree_drawer_layout_item, null);
        }

        title = view.findViewById(R.id.txtBrand);
        checkIcon = view.findViewById(R.id.txtCheck);
        // Styling is reapplied on every bind, whether the row is new or recycled.
        checkIcon.setTypeface(typeface, Typeface.BOLD);
        checkIcon.setTextColor(context.getResources().getColor(R.color.black));


        // A null entry skips every update, so a recycled row keeps the text and arrow of its
        // earlier item.
        if (offlineBrandsList != null && offlineBrandsList.get(position) != null) {

            // Name is preferred and value is the fallback. If both are null, the title is
            // cleared.
            if (offlineBrandsList.get(position).getName() != null)
                title.setText(this.offlineBrandsList.get(position).getName().trim());
            else if (offlineBrandsList.get(position).getValue() != null)
                title.setText(this.offlineBrandsList.get(position).getValue().trim());
            else
                title.setText("");

            // Example: an entry with two children shows the arrow, and one with an empty or null
            // child list hides it.
            if (offlineBrandsList.get(position).getOfflineChildList() != null &&
                    offlineBrandsList.get(position).getOfflineChildList().size() > 0) {
                checkIcon.setText(context.getResources().getString(R.string.right_arrow_icon));
                checkIcon.setVisibility(View.VISIBLE);

            } else
                checkIcon.setVisibility(View.GONE);


        }


        return view;
    }

}
