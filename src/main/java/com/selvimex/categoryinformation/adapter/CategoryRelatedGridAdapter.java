/*
 * Shows a card per related item with its localized name, optional header colours and a record
 * count. The first bind of a position with an entity name marks it in flight in counts and starts
 * a background count query; its callback stores the count and calls notifyDataSetChanged, so the
 * next bind of that position shows it.
 */
package com.selvimex.categoryinformation.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.categoryinformation.R;
import com.selvimex.categoryinformation.asynctask.CategoryRelatedItemCountTask;
import com.selvimex.categoryinformation.common.CategoryPanelGridItem;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductCategory;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Tiles of the items related to a category. Each tile shows its name and the number of records
 * matching its criteria for the selected category; counts are fetched once per tile.
 */
public class CategoryRelatedGridAdapter extends ArrayAdapter<CategoryPanelGridItem> {

	private final AppCompatActivity activity;
	private final ProductCategory productCategory;
	/**
	 * Count text by position: no key means not requested, "" means requested and waiting, any
	 * other value is the count to show.
	 */
	private final Map<Integer, String> counts = new HashMap<>();

	public CategoryRelatedGridAdapter(AppCompatActivity activity, LinkedList<CategoryPanelGridItem> gridItems, ProductCategory productCategory) {
		super(activity, R.layout.ctgry_grid_item, gridItems);
		this.activity = activity;
		this.productCategory = productCategory;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.ctgry_grid_item, parent, false);
		}
		CategoryPanelGridItem item = getItem(position);
		CardView card = (CardView) convertView.findViewById(R.id.card_layout);
		TextView nameTxt = (TextView) convertView.findViewById(R.id.ctgry_info_grid_item_label);
		final TextView countTxt = (TextView) convertView.findViewById(R.id.ctgry_item_count_text);
		final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.ctgry_panel_item_progressbar);
		// The add button is hidden on every tile.
		convertView.findViewById(R.id.addCircularButton).setVisibility(View.GONE);
		if (item == null) {
			return convertView;
		}
		nameTxt.setText(LocalizationHelper.getInstance().getLocaleString(item.getNameLocaleCode(), item.getName()));
		// Colours must be strings Color.parseColor accepts, such as "#1A73E8"; null or empty
		// values skip the call.
		if (item.getHeaderBGColor() != null && !item.getHeaderBGColor().isEmpty()) {
			card.setBackgroundColor(Color.parseColor(item.getHeaderBGColor()));
		}
		if (item.getHeaderTextColor() != null && !item.getHeaderTextColor().isEmpty()) {
			nameTxt.setTextColor(Color.parseColor(item.getHeaderTextColor()));
			countTxt.setTextColor(Color.parseColor(item.getHeaderTextColor()));
		}
		if (counts.containsKey(position)) {
			// An empty entry is a request still running, so the spinner stays; a stored count such
			// as "42" hides it.
			progressBar.setVisibility(counts.get(position).isEmpty() ? View.VISIBLE : View.GONE);
			countTxt.setText(counts.get(position));
		} else if (item.getItemEntityName() != null) {
			// Recorded before the request starts so a rebind while it runs does not send a second
			// query.
			counts.put(position, "");
			countTxt.setText("");
			progressBar.setVisibility(View.VISIBLE);
			String categoryCode = productCategory != null ? productCategory.getCategoryCode() : null;
			// Page 0 of size 1, since only the total in the reply meta is read; the category code
			// is passed as both entity and category code with no brand, so criteria keyed to
			// brandCode get no value.
			String body = CtgrySectionExpListAllAdapter.buildSearchRequest(item.getItemEntityName(), item.getAttributes(),
					null, categoryCode, null, categoryCode, 0, 1);
			new CategoryRelatedItemCountTask<Void>(activity, body, new AsyncTaskListener() {
				@Override
				public void OnTaskStarted() {
				}

				@Override
				public void OnTaskInProgress(int progress) {
				}

				@Override
				public void OnTaskCompleted(MizeResponse result) {
					// Falls back to "0" on any failure, non-SUCCESS status or missing total; a
					// SUCCESS reply with totalRecords 42 stores "42".
					String count = "0";
					if (result != null && result.getMeta() != null && "SUCCESS".equalsIgnoreCase(result.getMeta().getStatus())
							&& result.getMeta().getTotalRecords() != null) {
						count = String.valueOf(result.getMeta().getTotalRecords());
					}
					counts.put(position, count);
					CategoryRelatedGridAdapter.this.notifyDataSetChanged();
				}
			}).executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		} else {
			// Tiles without an entity name get no count and no spinner.
			progressBar.setVisibility(View.GONE);
			countTxt.setText("");
		}
		return convertView;
	}
}
