/*
 * Binds a list of ResourceDefinitionCalendar objects to RecyclerView rows. Each row is inflated
 * from item_tech_calendar, and its four TextViews are looked up once in TechCalendarHolder.
 * onBindViewHolder then fills them from the calendar at the given position. The row count is the
 * list size, and the list is used as passed in.
 */
package com.selvimex.dywidgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvimex.androidutils.R;
import com.selvimex.domain.resource.ResourceDefinitionCalendar;

import java.util.List;

public class TechCalendarAdapter extends RecyclerView.Adapter<TechCalendarAdapter.TechCalendarHolder> {
	private final Tech360CalendarViewActivity tech360CalendarViewActivity;
	private final List<ResourceDefinitionCalendar> calendars;

	/**
	 * The activity reference is stored but not read by any of the methods shown. The list is kept
	 * as given, so later changes to it show up after a refresh.
	 */
	public TechCalendarAdapter(Tech360CalendarViewActivity tech360CalendarViewActivity, List<ResourceDefinitionCalendar> calendars) {
		this.tech360CalendarViewActivity = tech360CalendarViewActivity;
		this.calendars = calendars;
	}

	@NonNull
	@Override
	public TechCalendarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The row is inflated with the parent for layout params but not attached, which
		// RecyclerView requires because it adds the view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tech_calendar, parent, false);
		return new TechCalendarHolder(v);
	}

	@Override
	public void onBindViewHolder(@NonNull TechCalendarHolder holder, int position) {
		holder.calendar_name_value.setText(calendars.get(position).getCalendarName());
		holder.end_date_value.setText(calendars.get(position).getEndDate());
		holder.start_date_value.setText(calendars.get(position).getStartDate());
		// The shift is optional. Without one, this method clears the shift text.
		if (calendars.get(position).getShift() != null) {
			holder.shift_name_value.setText(calendars.get(position).getShift().getShiftName());
		} else {
			// Holders are recycled, so without this reset a row whose calendar has no shift would
			// keep the previous row's shift name.
			holder.shift_name_value.setText("");
		}
		holder.calendar_name_value.setText(calendars.get(position).getCalendarName());
	}

	@Override
	public int getItemCount() {
		return calendars.size();
	}

	class TechCalendarHolder extends RecyclerView.ViewHolder {
		private TextView calendar_name_value;
		private TextView end_date_value;
		private TextView start_date_value;
		private TextView shift_name_value;

		public TechCalendarHolder(@NonNull View itemView) {
			super(itemView);
			// Each view is looked up once per holder here, so binding only sets text and never
			// searches the view tree.
			calendar_name_value = itemView.findViewById(R.id.calendar_name_value);
			end_date_value = itemView.findViewById(R.id.end_date_value);
			start_date_value = itemView.findViewById(R.id.start_date_value);
			shift_name_value = itemView.findViewById(R.id.shift_name_value);
		}
	}
}
