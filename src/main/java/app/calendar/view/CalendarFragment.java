/*
 * Shows one Gregorian month as a list of day cells padded to whole Sunday-first weeks, with greyed
 * days from the neighbouring months. A header gives the selected Gregorian date and its Hijri
 * equivalent. onCreateView builds the current month through fillMonth, hands the list to
 * CalendarAdapter and wires the previous and next buttons. Those buttons step the 1-based month
 * and year; showMonth then refills the same list, picks the selected cell, stores it in
 * AppState.selectedPosition and calls updateHeader, which also refreshes the adapter. The fragment
 * registers itself in AppState.calendarFragment.
 */
package app.calendar.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.sampleapp.BaseFragment;

import app.calendar.adapter.CalendarAdapter;
import app.route.RouteStep;

import app.prayer.core.base.common.module.features.shared.state.AppState;
import app.calendar.converter.HijriConverter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat") public class CalendarFragment extends BaseFragment {
	
	private Calendar calendar;
	private String[] monthNames;
	
	private List<RouteStep> days;
	
	private int daysInMonth;
	private int currentMonth;
	private int currentYear;
	private int today;
	
	/**
	 * Month lengths for a non-leap year, with index 0 for January; fillMonth adds the leap day.
	 */
	private final int[] daysPerMonth = {
		    31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31
	};
	
	HijriConverter converter;
	
	TextView headerTitle, georgianDateView, hijriDateView;
	ImageButton previousButton, nextButton;
	GridView grid;
	CalendarAdapter adapter;

	/**
	 * The shown month (1 to 12) and year, stepped by nextMonth and previousMonth.
	 */
	int month, year;
	String todayString;
	
	/**
	 * The index is 0-based, like the Calendar month constants.
	 */
	private String getMonthName(int i) {
		return monthNames[i];
	}
	
	private int getDaysInMonth(int i) {
		return daysPerMonth[i];
	}
	
	public static CalendarFragment newInstance(CalendarAct context) {
		return new CalendarFragment();
	}
	
	/**
	 * Appends cells for the 1-based month of year: the tail of the previous month, every day of
	 * this month, then the head of the next month. The neighbouring cells are marked notWithin
	 * with specialDayIndex -1. The method does not clear the list, and it sets selectedIndex only
	 * when today falls in this month.
	 */
	private void fillMonth(int month, int year){
		Calendar current = Calendar.getInstance();
		setToday(current.get(Calendar.DAY_OF_MONTH));
		setDayOfWeek(current.get(Calendar.DAY_OF_WEEK));
		
		month--;
		
		int prevMonth;
		int prevMonthsYear;
		int nextMonth=month+1;
		int nextMonthsYear;
		int daysInPrevMonth;
		
		String monthName = getMonthName(month);
		daysInMonth = getDaysInMonth(month);
		
		GregorianCalendar firstOfMonth = new GregorianCalendar(year,month,1);
		
		// In every branch daysInPrevMonth receives the length of the month before the shown one.
		// The trailing cells count back from it.
		if (month==Calendar.DECEMBER)
		{
		   prevMonth = month-1;
		   prevMonthsYear = year;
		   daysInPrevMonth = getDaysInMonth(prevMonth);
		   nextMonth = Calendar.JANUARY;
		   nextMonthsYear = year+1;
		}
		else if (month==Calendar.JANUARY)
		{
		   prevMonth = Calendar.DECEMBER;
		   prevMonthsYear = year-1;
		   nextMonthsYear = year;
		   nextMonth=Calendar.FEBRUARY;
		   daysInPrevMonth = getDaysInMonth(Calendar.DECEMBER);
		}
		else
		{
		   prevMonth = month-1;
		   prevMonthsYear = year;
		   nextMonth = month + 1;
		   nextMonthsYear = year;
		   daysInPrevMonth = getDaysInMonth(prevMonth);
		}


		// Sunday is DAY_OF_WEEK 1, so this counts the cells before the 1st in a Sunday-first week.
		// Example: March 2024 starts on a Friday (6), which gives 5 trailing cells.
		int currentWeekDay = firstOfMonth.get(Calendar.DAY_OF_WEEK) - 1;

		// Example continued: 2024 is a leap year and the month is March, so February's 28 becomes
		// 29 and the trailing cells read 25 to 29.
		if (firstOfMonth.isLeapYear(firstOfMonth.get(Calendar.YEAR)))
		{
		   if (month==Calendar.FEBRUARY)
		      ++daysInMonth;
		   else if (month==Calendar.MARCH)
		      ++daysInPrevMonth;
		}

		// Trailing Month days
		for (int i=0;i<currentWeekDay;i++)
		{
		   RouteStep day = new RouteStep(String.valueOf((daysInPrevMonth-currentWeekDay+1)+i), prevMonth+1, getMonthName(prevMonth), String.valueOf(prevMonthsYear), "notWithin", -1);
		   days.add(day);
		}
		
		// Current Month Days
		for (int i=1;i<=daysInMonth;i++)
		{
			if(i == getToday())
			{
				String currentDay = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
				String currentMonthName = getMonthName(month);
				String currentDayString = currentDay + "-" + currentMonthName + "-" + year;
				
				String status = "within";
				// The day number alone would match in every month, so the full date must equal
				// todayString. This holds only while month_name entries equal the English full
				// month names used by dateFormat.
				if(todayString.equals(currentDayString))
				{
					// This is the index today's cell is about to take; it later serves as the
					// initial and current-month selection.
					selectedIndex = days.size();
					status = "current";
				}
				RouteStep day = new RouteStep(String.valueOf(i), month+1, currentMonthName, String.valueOf(year), status, getSpecialDayIndex(i, month + 1, year));
				days.add(day);
			}
			else
			{
				RouteStep day = new RouteStep(String.valueOf(i), month+1, getMonthName(month), String.valueOf(year), "within", getSpecialDayIndex(i, month + 1, year));
				days.add(day);
			}
		}
		// Leading Month days
		for (int i=0; i < days.size() % 7;i++)
		{
			// The loop bound is re-read as the list grows, so the loop adds seven minus the
			// remainder and stops at a whole number of weeks; with no remainder it adds nothing.
			// Example: 5 + 31 = 36 cells leave a remainder of 1, so days 1 to 6 of April bring the
			// list to 42.
			RouteStep day = new RouteStep(String.valueOf(i+1), nextMonth + 1, getMonthName(nextMonth), String.valueOf(nextMonthsYear), "notWithin", -1);
			days.add(day);
		}
	}
	
	public void setDayOfWeek(int i) {
		
	}

	private void setToday(int i) {
		today = i;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.layout_calender;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {

		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {


	}
	
	// Position of the day's Hijri date in the list of special days, or -1
	public int getSpecialDayIndex(int day, int month, int year) {
		// Each entry is a Hijri day and month joined by a dash, using the month numbering that
		// HijriConverter returns.
		String specialDays[] = {"1-0", "10-0", "12-2", "1-8", "27-8", "1-9", "10-11", "11-11"};
		HashMap<String, Integer> converted = converter.toHijri(day, month, year, true);
		day = converted.get("DAY");
		month = converted.get("MONTH");
		
		// Only these months hold an entry, so any other month returns -1 without a search.
		if(month == 0 || month == 2 || month == 8 || month == 9 || month == 11 ) {
			String hijriDayMonth = String.valueOf(day) + "-" + String.valueOf(month);	
			for (int i = 0; i < specialDays.length; i++) {
				if(hijriDayMonth.equals(specialDays[i]))
					return i;
			}
			return -1;

		}
		return -1;
		
	}
	
	public int getToday() {
		return today;
	}

	

	/**
	 * Puts the Gregorian day in front of the title text, so 15 with "March, 2024" gives "15 March,
	 * 2024"; the title must therefore already show the matching month. It then shows the
	 * converter's formatted Hijri date and redraws the grid so the adapter reads the current
	 * AppState selection.
	 */
	public void updateHeader(int day, int month, int year) {
		String date = converter.formatHijri(day, month,year);
		georgianDateView.setText(String.valueOf(day) + " " + headerTitle.getText().toString());

		hijriDateView.setText(date);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	int selectedIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		AppState.calendarFragment = this;
		
		monthNames = getResources().getStringArray(R.array.month_name);
		getResources().getStringArray(R.array.days_name);
		
		View v = inflater.inflate(R.layout.layout_calender, container, false);
		converter = new HijriConverter(getActivity());
		days = new ArrayList<RouteStep>();
		
		calendar = Calendar.getInstance(Locale.getDefault());
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		// Produces strings such as 05-March-2024, which fillMonth compares against to find today.
		// The dateFormat field is set when the fragment is constructed, before this runs.
		todayString = dateFormat.format(new Date());
		
		grid = v.findViewById(R.id.gridCalendar);
		headerTitle = v.findViewById(R.id.header_title);
		georgianDateView = v.findViewById(R.id.tv_georgian_date);
		hijriDateView = v.findViewById(R.id.tv_hijri_date);
		previousButton = v.findViewById(R.id.iv_previous);
		nextButton = v.findViewById(R.id.iv_next);

		currentMonth = month;
		currentYear = year;
		
		fillMonth(month, year);
		
		// fillMonth has just stored today's cell index in selectedIndex, so the grid opens with
		// today selected.
		AppState.selectedPosition = selectedIndex;
		
		adapter = new CalendarAdapter(getActivity(), days, this);
		grid.setAdapter(adapter);
		headerTitle.setText(DateFormat.format("MMMM, yyyy", calendar.getTime()));

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				previousMonth();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nextMonth();

			}
		});

		return v;
	}

	public boolean suppressRefresh = false;
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the header from the selected cell on each resume, so AppState.selectedPosition
		// must index into days here. suppressRefresh skips a single refresh and is cleared
		// afterwards.
		if(!suppressRefresh)
			updateHeader(Integer.parseInt(days.get(AppState.selectedPosition).day), days.get(AppState.selectedPosition).month, Integer.parseInt(days.get(AppState.selectedPosition).year));

		suppressRefresh = false;
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMM-yyyy", Locale.ENGLISH);

	public void showMonth(int month, int year, String status) {
		
		days.clear();
		// This local shadows the field, which still holds today's index from the last fill of the
		// current month.
		int selectedIndex = 0;
		
		fillMonth(month, year);
		calendar.set(year, month - 1, 1);
		headerTitle.setText(DateFormat.format("MMMM, yyyy", calendar.getTime()));
		
		
		
		// For the current month, today's index is reused; otherwise the 1st of the shown month is
		// selected. Trailing cells never read below 28 - 6 + 1 = 23, so the first cell reading 1
		// is always the shown month's 1st. Example: March 2024 gives index 5.
		if(status.equals("current") || (month == currentMonth && year == currentYear)) {
			selectedIndex = this.selectedIndex;
		}
		else {
			for (int i = 0; i < days.size(); i++) {
				if(Integer.parseInt(days.get(i).day) == 1) {
					selectedIndex = i;
					break;
				}
			}
		}
		AppState.selectedPosition = selectedIndex;
		updateHeader(Integer.parseInt(days.get(selectedIndex).day), days.get(selectedIndex).month, Integer.parseInt(days.get(selectedIndex).year));
	}
	
	public void nextMonth() {
		AppState.selectedPosition = -1;
		// Wraps December to January of the next year; previousMonth mirrors this in the other
		// direction.
		if (month > 11) {
			this.month = 1;
			this.year = year + 1;
		} else
			this.month = this.month + 1;

		showMonth(this.month, year, "");
	}

	public void previousMonth() {
		AppState.selectedPosition = -1;
		if (this.month <= 1) {
			this.month = 12;
			this.year = year - 1;
		} else {
			this.month = this.month - 1;
		}

		showMonth(this.month, year, "");
	}
}
