/*
 * Binds a list of SurahModel verses to rows showing the Arabic text, optionally transliterated
 * through ArabicText, with its number appended in green between light-shade marks, plus one of
 * five translation lines picked by a stored index. Rows are recycled through a ViewHolder kept as
 * the view tag, so getView resets the background before highlighting the row at
 * AppController.currentAyah. The transliteration switch, typeface and highlighted ayah come from
 * the AppController application object and font sizes from SurahViewHelper on each bind, so
 * changes show once rows are redrawn.
 */
package app.quran.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.activities.ReadingActivity;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.farhan.quran.model.SurahModel;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaabbas.nearmosques.utils.AppController;

import app.home.quran.data.verse.Constants;
import app.lib.quran.reader.core.shared.features.quran.settings.SurahViewHelper;
import app.quran.text.ArabicText;

import java.util.HashMap;
import java.util.List;

public class VerseAdapter extends BaseAdapter {

    /**
     * Overwritten from SurahViewHelper on every bind, so they hold the sizes last applied and stay
     * 0 until the first row is bound.
     */
    public int arabicTextSize = 0;
    public int translationTextSize = 0;
    /**
     * getView only adds a false entry per position the first time it is bound.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private HashMap<Integer, ImageView> imageViews;
    private HashMap<Integer, TextView> translationViews;
    private HashMap<Integer, TextView> urduViews;
    private HashMap<Integer, TextView> arabicViews;
    private ReadingActivity activity;
    private List<SurahModel> verses;
    /**
     * Selects the numbering scheme in getView: surahs 1 and 9 number from the first row, others
     * treat row 0 as an unnumbered header.
     */
    private int surahNumber;
    /**
     * Only checked when a row is inflated; values 7 and 11 right-align the translation.
     */
    private int translationIndex;
    private SurahViewHelper surahViewHelper;


    public VerseAdapter(ReadingActivity activity, List<SurahModel> verses, int surahNumber, int translationIndex) {
        imageViews = new HashMap<>();
        translationViews = new HashMap<>();
        urduViews = new HashMap<>();
        arabicViews = new HashMap<>();
        checkedStates = new HashMap<>();
        this.activity = activity;
        this.verses = verses;
        this.surahNumber = surahNumber;
        activity.getResources().getString(R.string.device);
        this.translationIndex = translationIndex;
        // One helper serves all binds; fonts are read from it on every getView.
        surahViewHelper = new SurahViewHelper(activity);
    }

    @Override
    public int getCount() {

        return verses.size();
    }

    @Override
    public Object getItem(int position) {
        return verses.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View vi = convertView;
        String text = verses.get(position).getArabicAyah();
        String trans = verses.get(position).getTranslation();
        String urdu = verses.get(position).getUrdu();
        String hindi = verses.get(position).getHindi();
        String turkish = verses.get(position).getTurkish();
        String russian = verses.get(position).getRussian();
        // The transliteration switch (AppController.transliterationOn) shows the verse in Latin letters.
        boolean transliterate = ((AppController) activity.getApplicationContext()).transliterationOn;
        LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout parameters declared on the item's root are dropped;
        // the holder built below is stored as the tag so recycled rows skip findViewById.
        if (vi == null) {
            vi = inflate.inflate(R.layout.quran_verse_item, null);
            holder = new ViewHolder();
            holder.ayahNumberView = vi.findViewById(R.id.tv_ayah_no);
            holder.ayahView = vi.findViewById(R.id.tv_ayah);
            holder.translationView = vi.findViewById(R.id.text_translation);
            holder.urduView = vi.findViewById(R.id.tv_urdu);
            holder.rowView = vi.findViewById(R.id.ayah_row);
            holder.hindiView = vi.findViewById(R.id.hindi);
            holder.turkishView = vi.findViewById(R.id.turkish);
            holder.russianView = vi.findViewById(R.id.russian);

            // Set only when a row is inflated. That is enough because translationIndex is fixed for
            // the adapter's lifetime, so every recycled row shares it.
            if (translationIndex == 7 || translationIndex == 11) {
                holder.translationView.setGravity(Gravity.RIGHT);
            }

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Surahs 9 and 1 label row p with QURAN_TEXT[p + 1], so row 0 shows QURAN_TEXT[1]; other
        // surahs label row p with QURAN_TEXT[p] and show row 0 as plain text with no appended
        // number.
        if (surahNumber == 9) {
            holder.ayahNumberView.setText(Constants.QURAN_TEXT[position + 1]);
            String number = "\u2591" + Constants.QURAN_TEXT[position + 1] + "\u2591";
            String verseText = transliterate ? ArabicText.transliterate(text) : text;
            // The verse joins the markup before Html.fromHtml, so any '<' or '&' in it is read as
            // HTML; the position-0 branch sets plain text and is not parsed.
            String htmls = verseText + "<font color='#037038'>" + number + "</font>";
            holder.ayahView.setText(Html.fromHtml(htmls), TextView.BufferType.SPANNABLE);
        } else if (surahNumber == 1) {
            holder.ayahNumberView.setText(Constants.QURAN_TEXT[position + 1]);
            String number = "\u2591" + Constants.QURAN_TEXT[position + 1] + "\u2591";
            String verseText = transliterate ? ArabicText.transliterate(text) : text;
            String htmls = verseText + "<font color='#037038'>" + number + "</font>";
            holder.ayahView.setText(Html.fromHtml(htmls), TextView.BufferType.SPANNABLE);
        } else if (position == 0) {
            String verseText = transliterate ? ArabicText.transliterate(text) : text;
            holder.ayahView.setText(verseText);
        } else {
            holder.ayahNumberView.setText(Constants.QURAN_TEXT[position]);
            String number = "\u2591" + Constants.QURAN_TEXT[position] + "\u2591";
            String verseText = transliterate ? ArabicText.transliterate(text) : text;
            String htmls = verseText + "<font color='#037038'>" + number + "</font>";
            holder.ayahView.setText(Html.fromHtml(htmls), TextView.BufferType.SPANNABLE);
        }
        holder.translationView.setText(trans);
        holder.urduView.setText(urdu);
        holder.hindiView.setText(hindi);
        holder.turkishView.setText(turkish);
        holder.russianView.setText(russian);
        // Read on every bind, so a change to the stored index appears on the next redraw; a value
        // outside 0 to 4 matches no branch and leaves whatever visibility the recycled row had.
        SharedPreferences sharedPref = activity.getSharedPreferences(
                "YOUR_PREF_NAME", Context.MODE_PRIVATE);
        // the stored value selects which translation line is shown
        int languageIndex = sharedPref.getInt("SNOW_DENSITY", 0);
        if (languageIndex == 0) {
            holder.translationView.setVisibility(View.VISIBLE);
            holder.urduView.setVisibility(View.GONE);
            holder.hindiView.setVisibility(View.GONE);
            holder.turkishView.setVisibility(View.GONE);
            holder.russianView.setVisibility(View.GONE);
        } else if (languageIndex == 1) {
            holder.translationView.setVisibility(View.GONE);
            holder.urduView.setVisibility(View.VISIBLE);
            holder.hindiView.setVisibility(View.GONE);
            holder.turkishView.setVisibility(View.GONE);
            holder.russianView.setVisibility(View.GONE);
        } else if (languageIndex == 2) {
            holder.translationView.setVisibility(View.GONE);
            holder.urduView.setVisibility(View.GONE);
            holder.hindiView.setVisibility(View.VISIBLE);
            holder.turkishView.setVisibility(View.GONE);
            holder.russianView.setVisibility(View.GONE);
        } else if (languageIndex == 3) {
            holder.translationView.setVisibility(View.GONE);
            holder.urduView.setVisibility(View.GONE);
            holder.hindiView.setVisibility(View.GONE);
            holder.turkishView.setVisibility(View.VISIBLE);
            holder.russianView.setVisibility(View.GONE);
        } else if (languageIndex == 4) {
            holder.translationView.setVisibility(View.GONE);
            holder.urduView.setVisibility(View.GONE);
            holder.hindiView.setVisibility(View.GONE);
            holder.turkishView.setVisibility(View.GONE);
            holder.russianView.setVisibility(View.VISIBLE);
        }
        if (!checkedStates.containsKey(position)) {
            checkedStates.put(position, false);
        }

        // Because imageViews stays empty this runs on every bind, overwriting each map's entry
        // with the view now showing that position; a recycled view can therefore sit under several
        // stale positions.
        if (!imageViews.containsKey(position)) {
            translationViews.put(position, holder.translationView);
            urduViews.put(position, holder.urduView);
            arabicViews.put(position, holder.ayahView);
        }

        // Reset first so a recycled row does not keep the highlight of the position it showed
        // before. Only the position equal to AppController.currentAyah is highlighted.
        holder.rowView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (position == ((AppController) activity.getApplicationContext()).currentAyah) {
            holder.rowView.setBackgroundResource(R.drawable.selection_color);
        }
        // Sizes are fetched per row and applied in sp; only the Arabic, main translation and Urdu
        // views get them, while the Hindi, Turkish and Russian views keep their layout size.
        translationTextSize = surahViewHelper.getTranslationFontSize();
        arabicTextSize = surahViewHelper.getArabicFontSize();
        holder.ayahView.setTextSize(arabicTextSize);
        holder.translationView.setTextSize(translationTextSize);
        holder.urduView.setTextSize(translationTextSize);
        // Row 0 hides the separate number view in every surah, although surahs 1 and 9 set a label
        // on it and still append the number inside the verse text.
        if (position == 0) holder.ayahNumberView.setVisibility(View.GONE);
        else holder.ayahNumberView.setVisibility(View.VISIBLE);

        // The typeface is taken from the application object on each bind, so swapping it there
        // changes rows as they are redrawn.
        holder.ayahView.setTypeface(((AppController) activity.getApplicationContext()).typeface);

        return vi;
    }

    /**
     * One per inflated row, kept as the view's tag; its fields are filled once at inflation.
     */
    private class ViewHolder {
        LinearLayout rowView;
        TextView ayahView;
        TextView ayahNumberView;
        TextView translationView;
        TextView urduView;
        TextView hindiView;
        TextView turkishView;
        TextView russianView;
    }
}
