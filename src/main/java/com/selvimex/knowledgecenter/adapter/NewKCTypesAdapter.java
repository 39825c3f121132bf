/*
 * Supplies list rows for a list of ClientMeta entries, each row showing a label and an icon glyph
 * drawn in a custom font. getCount, getItem and getItemId treat a null list as empty. getView
 * recycles rows through a ViewHolder stored as the view's tag, then fills the label and a default
 * icon. It replaces that icon with a name taken from the first attribute's value when that value
 * has at least two space-separated words.
 */
package com.selvimex.knowledgecenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.knowledgecenter.R;

import java.util.List;

public class NewKCTypesAdapter extends BaseAdapter {

    List<ClientMeta> kcTypesList;
    Context context;
    Typeface typeface;

    LayoutInflater inflater;


    public NewKCTypesAdapter(Context context, List<ClientMeta> kcTypesList) {
        this.context = context;
        this.kcTypesList = kcTypesList;
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if (kcTypesList != null) {
            return kcTypesList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        if (kcTypesList != null) {
            return kcTypesList.get(i);
        } else {
            return null;
        }


    }

    @Override
    public long getItemId(int i) {
        if (kcTypesList != null) {
            // The id is simply the position; a null list gives 0.
            return i;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        try {


            if (convertView == null) {
                convertView = inflater.inflate(R.layout.kc_types_list_item, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // Rows are only filled when the list has entries; otherwise the inflated or recycled
            // row is returned unchanged.
            if (kcTypesList != null && kcTypesList.size() > 0) {

                ClientMeta metaObj = kcTypesList.get(i);
                if (metaObj.getLabelName() != null && !metaObj.getLabelName().isEmpty()) {
                    holder.txt_kc_type_label.setText(metaObj.getLabelName());
                } else {
                    holder.txt_kc_type_label.setText("");
                }
                // The default icon is set before the attribute check so a recycled row never keeps
                // the previous row's icon when this entry has no usable attribute value.
                holder.txt_kc_type_icon.setText(context.getString(R.string.icon_knowledge_objects));

                if (metaObj.getAttributes() != null && metaObj.getAttributes().size() > 0) {
                    String[] parts = null;
                    if (metaObj.getAttributes().get(0).getValue() != null) {
                        String part = metaObj.getAttributes().get(0).getValue();
                        parts = part.split(" ");
                    }

                    // The icon name is the second word, after its first '-'
                    if (parts != null && parts.length > 1) {
                        System.out.println("@@@ icon" + parts[1].substring(parts[1].indexOf('-') + 1));
                        // Example: a value of "fa fa-book" splits into ["fa", "fa-book"];
                        // indexOf('-') on "fa-book" is 2, so substring(3) gives "book". A second
                        // word without '-' gives indexOf -1 and substring(0), so the whole word is
                        // used.
                        holder.txt_kc_type_icon.setText(parts[1].substring(parts[1].indexOf('-') + 1));
                    }
                }
            }


        } catch (Exception e) {
            // Any failure while binding is only printed, so the row may be left partly filled;
            // convertView is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Looks up the two TextViews once per inflated row. Only the icon view gets the custom font,
     * loaded here from the same asset as the adapter's field; the label keeps its default font.
     */
    private class ViewHolder {

        TextView txt_kc_type_icon, txt_kc_type_label;

        public ViewHolder(View view) {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
            txt_kc_type_icon = (TextView) view.findViewById(R.id.txt_kc_type_icon);
            txt_kc_type_icon.setTypeface(typeface);

            txt_kc_type_label = (TextView) view.findViewById(R.id.txt_kc_type_label);
        }
    }

}
