package app.calendar.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DateAdjustPrefs 
{
	Context context;
	SharedPreferences prefs;
	
	int offset = 0;
	
	public DateAdjustPrefs(Context context) 
	{
		this.context = context;
		prefs = this.context.getSharedPreferences("DateAdjustPref", Context.MODE_PRIVATE);
	    prefs.edit();
	}
	
	/**
	 * Falls back to 1 when nothing has been saved under AdjustValue. The Hijri dates shown are
	 * the tabular Islamic dates moved by AdjustValue - 2 days (1: one day behind, 2: none).
	 */
	public int getAdjustValue()
	{
		return prefs.getInt("AdjustValue", 1);
	}

	/**
	 * Saves the adjustment that getAdjustValue returns (written by SettingsActivity).
	 */
	public void setAdjustValue(int value)
	{
		prefs.edit().putInt("AdjustValue", value).apply();
	}
}
