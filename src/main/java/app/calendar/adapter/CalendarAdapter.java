/*
 * Supplies one grid cell per RouteStep in the month list, showing its Gregorian day number and the
 * Hijri day from HijriConverter. Each cell's colors and background come from the step's status
 * string, its specialDayIndex and shared AppState values: the selected position, a pending
 * highlightDay, and the todayIsSpecial fields that this adapter writes. When a pending
 * highlightDay matches a cell, the adapter clears the request and calls
 * CalendarFragment.updateHeader, which redraws the grid through notifyDataSetChanged. Views are
 * reused through a ViewHolder kept in the view tag.
 */
package app.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import app.calendar.view.CalendarFragment;
import app.route.RouteStep;

import app.prayer.core.base.common.module.features.shared.state.AppState;
import app.calendar.converter.HijriConverter;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {
	
	private final Context context;
	private final List<RouteStep> days;
	HijriConverter converter;
	/**
	 * Receives updateHeader calls when a pending highlighted day is drawn.
	 */
	CalendarFragment callback;
	
	
	/**
	 * Collects every cell that the first hover branch paints. When a highlightDay request arrives,
	 * all of them are set transparent so that only the requested day stays highlighted. The list
	 * is only ever added to.
	 */
	List<LinearLayout> hoverCells = new ArrayList<>();

	public CalendarAdapter(Context context, List<RouteStep> objects, CalendarFragment callback) {
		this.context = context;
		this.days = objects;
		converter = new HijriConverter(context);
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return this.days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		int hover = AppState.selectedPosition;
		
		// Computed before the view is reused. The step's day and year strings are parsed as
		// integers and its 1-based month is passed as is, so a non-numeric day or year throws
		// NumberFormatException.
		String hijriDate = String.valueOf(converter.toHijri(Integer.parseInt(days.get(position).day), days.get(position).month, Integer.parseInt(days.get(position).year), true).get("DAY"));

		if(convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.calendar_item, null);

			holder = new ViewHolder();
			
			holder.georgianDate = convertView.findViewById(R.id.tv_georgian_date);
			
			holder.hijriDate = convertView.findViewById(R.id.tv_hijri_date);
			holder.dataCell = convertView.findViewById(R.id.data_cell);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// A recycled view may still carry another day's highlight, so the background, text and
		// visibility are reset before the rules below apply.
		holder.dataCell.setBackgroundColor(Color.TRANSPARENT);
		holder.hijriDate.setText(hijriDate);
		holder.georgianDate.setText(days.get(position).day);

		holder.hijriDate.setVisibility(View.VISIBLE);
		holder.georgianDate.setVisibility(View.VISIBLE);
		
		if(days.get(position).status.equals("notWithin")) {
			holder.hijriDate.setTextColor(context.getResources().getColor(R.color.grey));
			holder.georgianDate.setTextColor(context.getResources().getColor(R.color.grey));
		}
		else {
			
			holder.hijriDate.setTextColor(context.getResources().getColor(R.color.colorPrimary));
			holder.georgianDate.setTextColor(Color.BLACK);
			
			// Handles a selected day that is neither today nor special: it gets the hover
			// background with white text. While a highlightDay request is pending, the Gregorian
			// digits stay black.
			if(position == hover && !days.get(position).status.equals("current") && days.get(position).specialDayIndex == -1) {
				holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
				holder.georgianDate.setTextColor(Color.WHITE);
				holder.hijriDate.setTextColor(Color.WHITE);
				hoverCells.add(holder.dataCell);

				if(AppState.highlightDay > -1)
					holder.georgianDate.setTextColor(Color.BLACK);
			}
			
			// A day requested from outside the calendar replaces the previous highlight
			if(AppState.highlightDay > -1) {
				for (int i = 0; i < hoverCells.size(); i++) {
					hoverCells.get(i).setBackgroundColor(Color.TRANSPARENT);
				}

				// Only cells of the shown month reach this branch, so the day number alone picks
				// one cell. highlightDay is reset before updateHeader because updateHeader calls
				// notifyDataSetChanged, and the redraw must not match again.
				if(days.get(position).day.equals(String.valueOf(AppState.highlightDay))) {
					holder.georgianDate.setTextColor(Color.WHITE);
					holder.hijriDate.setTextColor(Color.WHITE);
					holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
					AppState.highlightDay = -1;
					callback.updateHeader(Integer.valueOf(days.get(position).day), days.get(position).month, Integer.valueOf(days.get(position).year));
				}
			}
			// Handles a selected cell that is both today and a special day. Besides the highlight,
			// it records in AppState that today is special and which special day it is.
			if(position == hover && days.get(position).status.equals("current") && days.get(position).specialDayIndex != -1) {
				holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
				holder.georgianDate.setTextColor(Color.WHITE);
				holder.hijriDate.setTextColor(Color.WHITE);
				
				AppState.todayIsSpecial = true;
				AppState.todaySpecialIndex = days.get(position).specialDayIndex;
				
			}
			else if(position == hover && days.get(position).status.equals("current") || position == hover && days.get(position).specialDayIndex != -1) {
				holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
				holder.georgianDate.setTextColor(Color.WHITE);
				holder.hijriDate.setTextColor(Color.WHITE);

			}
			else {
				// Today, when not selected, gets the hover background but keeps the default text
				// colors, unless it is also special (the check below).
				if(days.get(position).status.equals("current")) {
					holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
				}
			}
			
			
			if(position != hover && days.get(position).status.equals("current") && days.get(position).specialDayIndex != -1) {
				holder.dataCell.setBackgroundResource(R.drawable.bg_row_hover);
				holder.georgianDate.setTextColor(Color.WHITE);
				holder.hijriDate.setTextColor(Color.WHITE);
				
			}
			
		}
		return convertView;
	}

	private class ViewHolder {

		TextView georgianDate;
		TextView hijriDate;
		
		LinearLayout dataCell;

	}
}
