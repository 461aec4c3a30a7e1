/*
 * Turns each CalendarDay into one table row showing the Gregorian day and month name, the Ramadan
 * day number, and the sehri and iftar times. Today's date is captured when the adapter is built.
 * During binding, each row's full date is compared with it: a matching row is hidden and styled
 * apart, and every other row is shown with the normal colours. Row views come from DayViewHolder
 * and the row layout inflated in onCreateViewHolder.
 */
package app.ramadan.calendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ramadan.calendar.viewholder.DayViewHolder;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Binds the fragment's fixed 29-day list to rows, marking today by its full date.
 */
public class CalendarAdapter extends RecyclerView.Adapter<DayViewHolder> {
    Activity activity;
    List<CalendarDay> days;
    String[] monthNames;
    /**
     * Day of month captured once in the constructor; month and year come from the today field,
     * also fixed at construction, so the today check uses the moment the adapter was built.
     */
    int todayDay=0;
    Calendar today = Calendar.getInstance();

    public CalendarAdapter(List<CalendarDay> days, Activity activity) {
        this.activity = activity;
        // Indexed by month minus one, so the array must list the months in order from the first.
        monthNames = activity.getResources().getStringArray(R.array.month_name);
        this.days = days;
        Calendar cal = Calendar.getInstance();
        todayDay = cal.get(Calendar.DAY_OF_MONTH);

    }

    @Override
    public int getItemCount()
    {

        // Fixed count: the days list must hold at least 29 entries or get fails during binding;
        // buildCalendar builds exactly 29.
        return 29;
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        CalendarDay day=this.days.get(position);
        int[] date=day.getGregorianDate();
        // date holds day, 1-based month and year; day 14 of month 3 shows "14" followed by
        // monthNames[2].
        holder.gregorianDateText.setText(date[0]+" "+monthNames[date[1]-1]);
        // The Ramadan day is the 1-based position, so row 0 shows day 1.
        holder.ramadanDateText.setText((position+1)+"");
        ArrayList<String> times=this.days.get(position).getEvents();
        // Events entry 0 is shown as sehri and entry 4 as iftar, so each list needs at least five
        // entries.
        holder.sehriText.setText(times.get(0));
        holder.iftarText.setText(times.get(4));
        int black = R.color.black;
        int white = R.color.white;
        // Holds a colour resource id, resolved through getColor for each text view below.
        int textColor;
        // Compares the full date. Today's row is hidden because the fragment shows the same
        // values in its top row.
        if (date[0]==todayDay && date[1]==today.get(Calendar.MONTH)+1 && date[2]==today.get(Calendar.YEAR)) {
            holder.rowLayout.setVisibility(View.GONE);
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimaryDark));
            textColor = white;
        }
        else {
            holder.rowLayout.setVisibility(View.VISIBLE);
            holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.selection_color_primary));
            textColor = black;
        }
        holder.gregorianDateText.setTextColor(activity.getResources().getColor(textColor));
        holder.ramadanDateText.setTextColor(activity.getResources().getColor(textColor));
        holder.sehriText.setTextColor(activity.getResources().getColor(textColor));
        holder.iftarText.setTextColor(activity.getResources().getColor(textColor));

    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rows_ramazan_calender, parent, false);
        return new DayViewHolder(v);
    }
}
