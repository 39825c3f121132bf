/*
 * Fills a grid with one card per CategorySection, showing the section's localized name and its
 * record count. The first time a card view is inflated, getView saves its sub-views and the
 * layout's original background, text colors and value text size in a ViewHolder kept as the view's
 * tag. Every later bind either applies the section's own colors or puts those saved defaults back,
 * so a recycled card never keeps the previous item's styling.
 */
package com.selvimex.categoryinformation.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.common.CategorySection;

import java.util.LinkedList;

public class KnowledgeCardsGridAdapter extends ArrayAdapter<CategorySection> {
	/**
	 * The activity supplies the layout inflater, the asset manager for the typeface, and the
	 * context for localized strings.
	 */
	private AppCompatActivity activity;
	private int rowLayout;
	private LinkedList<CategorySection> gridItemList;
	private Typeface typeface;

	public KnowledgeCardsGridAdapter(AppCompatActivity activity, LinkedList<CategorySection> gridItemList) {
		super(activity, R.layout.ctgry_grid_item, gridItemList);
		this.activity = activity;
		this.rowLayout = R.layout.ctgry_grid_item;
		this.gridItemList = gridItemList;
		// Loaded once per adapter and shared by every card's add button.
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + "ccmize" + ".ttf");
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A null convertView means nothing is being recycled, so the layout is inflated and looked
		// up once; recycled views get their holder back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.card_layout = (CardView)convertView.findViewById(R.id.card_layout);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.ctgry_info_grid_item_label);
			viewHolder.valueTxt = (TextView) convertView.findViewById(R.id.ctgry_item_count_text);
			viewHolder.addCircularButton = (TextView) convertView.findViewById(R.id.addCircularButton);
			viewHolder.countProgressBar =  (ProgressBar) convertView.findViewById(R.id.ctgry_panel_item_progressbar);			
			// Read right after inflation, before any bind changes them, so these hold the layout's
			// own defaults that the else branches below restore.
			viewHolder.defaultCardBackground = viewHolder.card_layout.getBackground();
			viewHolder.defaultValueColors = viewHolder.valueTxt.getTextColors();
			viewHolder.defaultNameColors = viewHolder.nameTxt.getTextColors();
			viewHolder.defaultValueTextSize = viewHolder.valueTxt.getTextSize();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.nameTxt.setText(LocalizationHelper.getInstance().getLocaleString(gridItemList.get(position).getNameLocaleCode(), gridItemList.get(position).getName()));
		// A null record count is shown as "0".
		viewHolder.valueTxt.setText(gridItemList.get(position).getTotalRecords() != null ? gridItemList.get(position).getTotalRecords() : "0");

		viewHolder.addCircularButton.setTypeface(typeface);
		viewHolder.addCircularButton.setText(LocalizationHelper.getInstance().getLocaleString(activity,
				R.string.LOCALE_LABEL_ADD, R.string.STRING_ADD));
		// Both views are hidden on every bind, so no card ever shows them.
		viewHolder.addCircularButton.setVisibility(View.GONE);
		viewHolder.countProgressBar.setVisibility(View.GONE);

		// A null or empty color string falls back to the saved default background.
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException for
		// text it cannot parse.
		if(gridItemList.get(position).getHeaderBGColor() != null && !gridItemList.get(position).getHeaderBGColor().isEmpty()){
			viewHolder.card_layout.setBackgroundColor(Color.parseColor(gridItemList.get(position).getHeaderBGColor()));			
		} else {
			viewHolder.card_layout.setBackground(viewHolder.defaultCardBackground);
		}
		
		if(gridItemList.get(position).getHeaderTextColor() != null && !gridItemList.get(position).getHeaderTextColor().isEmpty()){
			viewHolder.valueTxt.setTextColor(Color.parseColor(gridItemList.get(position).getHeaderTextColor()));
			viewHolder.nameTxt.setTextColor(Color.parseColor(gridItemList.get(position).getHeaderTextColor()));
			// This overload treats 30 as scaled sp. The restore below passes COMPLEX_UNIT_PX
			// because getTextSize returned pixels: a saved 48.0 must go back as 48px, not 48sp.
			viewHolder.valueTxt.setTextSize(30);
		} else {
			viewHolder.valueTxt.setTextColor(viewHolder.defaultValueColors);
			viewHolder.nameTxt.setTextColor(viewHolder.defaultNameColors);
			viewHolder.valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultValueTextSize);
		}

		return convertView;
	}

	static class ViewHolder {
		CardView card_layout;
		TextView nameTxt;
		TextView valueTxt;
		TextView addCircularButton;
		ProgressBar countProgressBar;
		Drawable defaultCardBackground;
		ColorStateList defaultValueColors;
		ColorStateList defaultNameColors;
		float defaultValueTextSize;
	}
}
