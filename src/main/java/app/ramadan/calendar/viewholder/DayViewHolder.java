/*
 * Holds the views of one calendar row, looked up once from the inflated row layout so binding can
 * set text and colours without searching the view tree again.
 */
package app.ramadan.calendar.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;

public class DayViewHolder extends RecyclerView.ViewHolder {
    public TextView ramadanDateText,gregorianDateText,sehriText,iftarText;
    public LinearLayout rowLayout;
    /**
     * Each id must exist in the row layout, since the adapter uses every field during binding.
     */
    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
        gregorianDateText= itemView.findViewById(R.id.tv_g_date);
        ramadanDateText= itemView.findViewById(R.id.tv_r_date);
        sehriText= itemView.findViewById(R.id.tv_sehri);
        iftarText= itemView.findViewById(R.id.tv_iftar);
        rowLayout=itemView.findViewById(R.id.llRow);
    }
}
