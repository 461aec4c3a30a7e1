/*
 * Shows a table of the 29 Ramadan days for a location, with sehri and iftar times, and a separate
 * top row for today. A location arrives three ways: read from LocationProvider on resume, chosen
 * in LocationDialog with this fragment as callback, or sent by broadcast to LocationReceiver.
 * Valid coordinates are saved and passed to updateLocation, which leads to loadCalendarAsync.
 * There buildCalendar fills the day list and today's labels on a worker thread, then onPostExecute
 * attaches the adapter and shows or hides the top row. onCreateView creates the views, handler,
 * store and receiver that the later callbacks use.
 */
package app.ramadan.calendar.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.HijriCalendar;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationDialog;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationHelper;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.prayertimes.main.LocationProvider;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.ramadan.IslamicCalender.CalendarAct;

import app.calendar.converter.HijriConverter;
import app.ramadan.calendar.adapter.CalendarAdapter;
import app.ramadan.calendar.adapter.CalendarDay;

import app.ramadan.timings.PrayerTimesCalculator;
import app.location.LocationCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class RamadanCalendarFragment extends Fragment implements LocationCallback {
    Context context;
    RecyclerView recyclerView;
    CalendarAdapter adapter;
    LinearLayout topRowLayout;

    /**
     * Today's labels, written by buildCalendar on the worker thread and read in onPostExecute.
     */
    String sehriTime,iftarTime;
    String dayMonthLabel, ramadanDayLabel;
    /**
     * getActivity() is null until the fragment is attached, so this sets context to null; the
     * usable context is set by newInstance and again in onCreateView.
     */
    public RamadanCalendarFragment() {
       context=getActivity();
        new ArrayList<>();
    }
    /**
     * 1-based Ramadan day of today, set by buildCalendar; 0 means no match, and onPostExecute then
     * hides the top row.
     */
    int todayPosition;
    private void showMessage(String message) {
        // context must be set before this is called.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets context at once; onCreateView sets it again from the attached activity.
     */
    public static RamadanCalendarFragment newInstance(CalendarAct context) {
        RamadanCalendarFragment f = new RamadanCalendarFragment();
        f.context = context;
        return f;
    }

    private double latitude;
    private double longitude;
    private String city;
    /**
     * Set to the current time in updateLocation and passed to prayerTimesCalculator in
     * refreshCalendar.
     */
    private Calendar calendar;
    private TextView gregorianDateTop,ramadanDateTop,sehriTop,iftarTop;
    private LinearLayout locationTimingsLayout;
    int todayDate;
    //class that contains the timings
    private PrayerTimesCalculator prayerTimesCalculator;
    LocationReceiver timingsReceiver;
    LocationDialog locationDialog;
    LocationProvider locationStore ;
    private TextView cityText;
    /**
     * resetFlagTask clears ignoreUpdate when run on handler; onPause removes any pending run of
     * it.
     */
    Handler handler;
    Runnable resetFlagTask;
    protected boolean ignoreUpdate;

    @Override
    public void onPause() {
        super.onPause();
        // handler is created in onCreateView, which runs before onPause.
        handler.removeCallbacks(resetFlagTask);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the stored location on every resume, which rebuilds the calendar when the
        // coordinates are valid; both stored values must parse as doubles.
        onLocationResolved(locationStore.getCity(), Double.parseDouble(locationStore.getLatitude()),
                Double.parseDouble(locationStore.getLongitude()));
        if(locationDialog != null) {
            locationDialog.refresh();
        }
    }

    @Override
    public void onLocationResolved(String address, double latitude, double longitude) {
        cityText.setVisibility(View.VISIBLE);
        // 0 or -2 for either coordinate counts as no location: nothing is saved, the calendar is
        // not rebuilt, and the user is asked to set one.
        if (latitude == 0 || longitude == 0 || latitude == -2 || longitude == -2) {
            cityText.setText(context.getString(R.string.set) + " " + context.getString(R.string.location));
            showMessage(context.getString(R.string.set) + " " + context.getString(R.string.location));
        }
        else {
            this.city = address;
            this.latitude = latitude;
            this.longitude = longitude;
            // Stored before rebuilding, so the next onResume reads the same place.
            saveLocation(address, this.latitude + "", this.longitude + "");
            updateLocation(address, latitude, longitude);
        }
    }

    private void saveLocation(String address, String latitude, String longitude) {
        // Replaces locationStore, so later reads such as showSavedCity and onResume use this
        // instance.
        locationStore = new LocationProvider(context);
        locationStore.save(address, latitude, longitude);

    }

    private void showSavedCity() {
        cityText.setText(locationStore.getCity());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getActivity();
        View view=inflater.inflate(R.layout.ramazan_calender,container,false);
        recyclerView=view.findViewById(R.id.recycler_ramazan);
        topRowLayout = view.findViewById(R.id.llRowTop);
        ramadanDateTop= view.findViewById(R.id.tv_r_dateTop);
        gregorianDateTop= view.findViewById(R.id.tv_g_dateTop);
        sehriTop= view.findViewById(R.id.tv_sehriTop);
        iftarTop= view.findViewById(R.id.tv_iftarTop);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        prayerTimesCalculator= new PrayerTimesCalculator(context);
        final LocationHelper locationHelper = new LocationHelper(context);
        locationStore = new LocationProvider(context);
        handler = new Handler();

        resetFlagTask = new Runnable() {
            @Override
            public void run() {
                ignoreUpdate = false;
            }
        };

        timingsReceiver = new LocationReceiver();
        // Paired with unregisterReceiver in onDestroyView. The action string must match the one the
        // sender uses.
        context.registerReceiver(timingsReceiver, new IntentFilter("timings_location_receiver"));
        locationTimingsLayout = view.findViewById(R.id.layout_locationTimings);
        cityText = view.findViewById(R.id.tv_city);
        // An empty stored city means no location yet, so the top row stays hidden. The table
        // itself is built later, when onResume passes the stored location to onLocationResolved.
        if (locationStore.getCity().equals("")) {
            cityText.setText( "Set Location");
            showMessage("Please set Location");
            topRowLayout.setVisibility(View.GONE);
        }
        else {
            showSavedCity();
        }

        locationTimingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made unless the current one is showing, in which case the click
                // does nothing; the fragment is passed as the LocationCallback.
                if(locationDialog == null) {
                    locationDialog = new LocationDialog(context, RamadanCalendarFragment.this);
                } else {
                    if(!locationDialog.isShowing()) {
                        locationDialog = new LocationDialog(context, RamadanCalendarFragment.this);
                    } else {
                        return;
                    }
                }
                locationDialog.show();
            }
        });


        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // context is the activity set in onCreateView, the same object the receiver was registered
        // on.
        context.unregisterReceiver(timingsReceiver);
    }

    public void buildCalendar() {
        // Runs on the AsyncTask worker thread; it only fills fields and the adapter, and views are
        // touched later in onPostExecute.
        Calendar today = Calendar.getInstance();
        todayDate = today.get(Calendar.DAY_OF_MONTH);
        HijriCalendar hijriCalendar = new HijriCalendar(context);
        // Hijri year of today's date; the Ramadan of that year is the one tabled.
        int hijriYear = new HijriConverter(context).toHijri(todayDate, today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR), true).get("YEAR");
        List<CalendarDay> days = new ArrayList<>();
        // d is the Ramadan day, 1 to 29, matching the adapter's fixed count.
        for (int d = 1; d <= 29; d++) {
            CalendarDay day = new CalendarDay();
            // Ramadan of the current Hijri year. The result is used as a Gregorian day, month and
            // year.
            HashMap<String, Integer> gregorianDate = hijriCalendar.getGregorianDate(d, 8, hijriYear, 30, true);
            int[] date = new int[]{gregorianDate.get("DAY"),gregorianDate.get("MONTH"),gregorianDate.get("YEAR")};
            day.setGregorianDate(date);
            // GregorianCalendar months are 0-based, so the 1-based month is reduced by one.
            Calendar cal = new GregorianCalendar(date[2], date[1]-1, date[0]);
            // A new calculator for each day, reading the latitude and longitude fields set before
            // the rebuild.
            day.setEvents(new PrayerTimesCalculator(context).getTimings(cal, latitude, longitude));
                days.add(day);
            // Matches the full date, so the top row shows only when today is in the table.
            if (todayDate == date[0] && today.get(Calendar.MONTH) + 1 == date[1] && today.get(Calendar.YEAR) == date[2]) {
                // pos is the list index and todayPosition the 1-based day; for d = 5, pos is 4,
                // the label is "5" and todayPosition is 5.
                int pos = d-1;
                todayPosition = d;
                String [] months = context.getResources().getStringArray(R.array.month_name);
                ArrayList<String> timeEvents = days.get(pos).getEvents();
                // Month 3 picks months[2], giving a label such as "14" plus that name.
                dayMonthLabel=date[0]+" "+months[date[1]-1];
                ramadanDayLabel=(pos+1)+"";
                sehriTime=timeEvents.get(0);
                iftarTime=timeEvents.get(4);
            }


        }

        // The adapter reads today's date itself to hide the matching row.
        adapter=new CalendarAdapter(days, (Activity) context);
    }
    public void refreshCalendar()
    {
       ArrayList<String> times = prayerTimesCalculator.getTimings(calendar,latitude,longitude);
        loadCalendarAsync();
    }
    //async
    public void loadCalendarAsync() {

        // buildCalendar runs off the main thread; onPostExecute runs on it and is the only step
        // here that touches views.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Void doInBackground(Void... aVoid) {

                buildCalendar();


                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Each build makes a new adapter, which replaces the previous list.
                recyclerView.setAdapter(adapter);
                // todayPosition stays 0 only when no Ramadan day matched today.
                if(todayPosition!=0)
                { topRowLayout.setVisibility(View.VISIBLE);
                    gregorianDateTop.setText(dayMonthLabel);
                    ramadanDateTop.setText(ramadanDayLabel);
                    sehriTop.setText(sehriTime);
                    iftarTop.setText(iftarTime);
                }
                else {
                    topRowLayout.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
    /**
     * Shows the city and rebuilds the calendar. buildCalendar reads the latitude and longitude
     * fields, not these parameters, so callers set the fields first.
     */
    public void updateLocation(String address, double latitude, double longitude) {
        this.city=address;
        cityText.setText(city);
        Date date = new Date();
       calendar = Calendar.getInstance();
        calendar.setTime(date);
        refreshCalendar();

    }
    /**
     * Handles location broadcasts sent with the action registered in onCreateView, reading the
     * extras city, lat and lng.
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            ignoreUpdate = false;
            try {
                final String address = intent.getStringExtra("city");
                // A missing lat or lng defaults to 0, which the check below treats as no location.
                double latitude = intent.getDoubleExtra("lat", 0);
                double longitude = intent.getDoubleExtra("lng", 0);
                cityText.setVisibility(View.VISIBLE);

                if (latitude == 0 || longitude == 0 || latitude == -2 || longitude == -2) {
                    cityText.setText( "Set Location");

                    Toast.makeText(getActivity(), "Please Set Location!", Toast.LENGTH_SHORT).show();
                    topRowLayout.setVisibility(View.GONE);
                }
                else {
                    RamadanCalendarFragment.this.city=address;
                    RamadanCalendarFragment.this.latitude = latitude;
                    RamadanCalendarFragment.this.longitude = longitude;
                    // Same steps as onLocationResolved: save, then rebuild.
                    saveLocation(city, RamadanCalendarFragment.this.latitude + "", RamadanCalendarFragment.this.longitude + "");
                    updateLocation(city, RamadanCalendarFragment.this.latitude, RamadanCalendarFragment.this.longitude);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
