/*
 * Shows one card per PartPrice in a RecyclerView, pairing localized labels for currency, start
 * date, end date, unit price, net price and list price with the matching values.
 * onCreateViewHolder inflates a card and looks up its views once through DetailsHolder, and
 * onBindViewHolder then only sets the text for that position.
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
import com.selvimex.domain.part.PartPrice;
import com.selvimex.partscatalog.R;

import java.util.List;

public class PartInfoPriceAdapter extends RecyclerView.Adapter<PartInfoPriceAdapter.DetailsHolder> {

    private final Context context;
    /**
     * Held by reference, not copied. getItemCount reads its size on each call, so changes the
     * caller makes show up once the adapter is notified.
     */
    private final List<PartPrice> partFields;

    public PartInfoPriceAdapter(Context context, List<PartPrice> partFields) {
        this.context = context;
        this.partFields = partFields;
    }

    @NonNull
    @Override
    public DetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_price_details, parent, false);
        return new DetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsHolder holder, int position) {

        PartPrice details = partFields.get(position);

        // Each label is resolved through LocalizationHelper on every bind, with the string
        // resource's text passed as both arguments.
        holder.details_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.currency), context.getString(R.string.currency)));
        // The currency pair uses the details_key and details_value fields.
        holder.details_value.setText(details.getCurrencyCode());

        holder.start_date_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.startdate), context.getString(R.string.startdate)));
        holder.start_date_value.setText(details.getStartDate());

        holder.end_date_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.enddate), context.getString(R.string.enddate)));
        holder.end_date_value.setText(details.getEndDate());

        holder.unit_price_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.unitprice), context.getString(R.string.unitprice)));
        holder.unit_price_value.setText(details.getUnitPrice());

        holder.netprice_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.netprice), context.getString(R.string.netprice)));
        holder.netprice_value.setText(details.getNetPrice());

        holder.list_price_key.setText(LocalizationHelper.getInstance().getLocaleMessage(context.getString(R.string.listprice), context.getString(R.string.listprice)));
        holder.list_price_value.setText(details.getListPrice());
    }

    @Override
    public int getItemCount() {
        return partFields.size();
    }

    /**
     * Finds each label and value view once per created card, so binding a reused card only sets
     * text.
     */
    class DetailsHolder extends RecyclerView.ViewHolder {

        TextView details_key;
        TextView details_value;

        TextView start_date_key;
        TextView start_date_value;

        TextView end_date_key;
        TextView end_date_value;

        TextView unit_price_key;
        TextView unit_price_value;

        TextView netprice_key;
        TextView netprice_value;

        TextView list_price_key;
        TextView list_price_value;

        TextView core_price_key;
        TextView core_price_value;


        public DetailsHolder(@NonNull View itemView) {
            super(itemView);

            details_key = itemView.findViewById(R.id.currency_key);
            details_value = itemView.findViewById(R.id.currency_value);
            details_key = itemView.findViewById(R.id.currency_key);

            start_date_key = itemView.findViewById(R.id.start_date_key);
            start_date_value = itemView.findViewById(R.id.start_date_value);

            end_date_key = itemView.findViewById(R.id.end_date_key);
            end_date_value = itemView.findViewById(R.id.end_date_value);

            unit_price_key = itemView.findViewById(R.id.unit_price_key);
            unit_price_value = itemView.findViewById(R.id.unit_price_value);

            netprice_key = itemView.findViewById(R.id.netprice_key);
            netprice_value = itemView.findViewById(R.id.netprice_value);

            list_price_key = itemView.findViewById(R.id.list_price_key);
            list_price_value = itemView.findViewById(R.id.list_price_value);

            core_price_key = itemView.findViewById(R.id.core_price_key);
            core_price_value = itemView.findViewById(R.id.core_price_value);
        }
    }
}
