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
	 * Falls back to 1 when nothing has been saved under AdjustValue.
	 */
	public int getAdjustValue()
	{
		return prefs.getInt("AdjustValue", 1);
	}
}
