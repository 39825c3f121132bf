/*
 * Binds offline categories into ListView rows the same way ProductTreeListAdapterOffline binds
 * brands, but the title comes from the name only. The arrow marks entries that have children, and
 * a tap on the title is forwarded to the ListView as an item click. getCount expects a non-null
 * list, although getView still checks for null.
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

public class ProductTreeListAdapterOfflineCategory extends BaseAdapter {

    public final LayoutInflater inflater;
    ListView listView;
    TextView title;
    Context context;
    boolean showSelection;
    int totalCount = 0;
    public TextView checkIcon;
    List<OfflineProductCatalogModel> offlineCategoryList;
    Typeface typeface;

    public ProductTreeListAdapterOfflineCategory(Context context, List<OfflineProductCatalogModel> offlineCategoryList, Typeface typeface, ListView listView) {
        this.context = context;
        this.listView = listView;
        this.offlineCategoryList = offlineCategoryList;
        this.typeface = typeface;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list throws here as soon as the ListView asks for the count.
        return offlineCategoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return offlineCategoryList.get(position);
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
        checkIcon.setTypeface(typeface, Typeface.BOLD);
        checkIcon.setTextColor(context.getResources().getColor(R.color.black));

        // A null entry skips the updates, so a recycled row keeps its earlier text and arrow.
        if (offlineCategoryList != null && offlineCategoryList.get(position) != null) {

            // There is no fallback to value. A null name clears the recycled view's old text.
            if (offlineCategoryList.get(position).getName() != null)
                title.setText(this.offlineCategoryList.get(position).getName().trim());
            else
                title.setText("");

            // Example: a category with three children shows the arrow, and one with a null or
            // empty child list hides it.
            if (offlineCategoryList.get(position).getOfflineChildList() != null &&
                    offlineCategoryList.get(position).getOfflineChildList().size() > 0) {
                checkIcon.setText(context.getResources().getString(R.string.right_arrow_icon));
                checkIcon.setVisibility(View.VISIBLE);

            } else
                checkIcon.setVisibility(View.GONE);


        }

        // The title's own click listener consumes the tap, so performItemClick passes it on to the
        // ListView's OnItemClickListener. The listener is replaced on every bind, so a recycled
        // row reports the position it was last bound to.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.performItemClick(title, position, title.getId());
            }
        });

        return view;
    }

}
