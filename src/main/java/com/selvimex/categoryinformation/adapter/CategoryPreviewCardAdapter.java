/*
 * Fills a list of label and value rows from card items: getView reuses or inflates the
 * ctgry_card_item row, localizes the label from the item's locale code with its default name as
 * fallback, and shows the item's value.
 */
package com.selvimex.categoryinformation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategoryPanelCardItem;

import java.util.LinkedList;

/**
 * Summary card of a category: one "label  value" row per configured card item.
 */
public class CategoryPreviewCardAdapter extends ArrayAdapter<CategoryPanelCardItem> {

	private final AppCompatActivity activity;

	public CategoryPreviewCardAdapter(AppCompatActivity activity, LinkedList<CategoryPanelCardItem> cardItems) {
		super(activity, R.layout.ctgry_card_item, cardItems);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list has no row to recycle; a recycled row is overwritten
			// below.
			convertView = activity.getLayoutInflater().inflate(R.layout.ctgry_card_item, parent, false);
		}
		CategoryPanelCardItem item = getItem(position);
		TextView label = (TextView) convertView.findViewById(R.id.tv_card_label);
		TextView value = (TextView) convertView.findViewById(R.id.tv_card_value);
		if (item != null) {
			label.setText(LocalizationHelper.getInstance().getLocaleString(item.getNameLocaleCode(), item.getDefaultNameTxt()));
			// A null value is shown as blank so a recycled row does not keep the previous item's
			// value.
			value.setText(item.getValue() != null ? item.getValue() : "");
		}
		return convertView;
	}
}
