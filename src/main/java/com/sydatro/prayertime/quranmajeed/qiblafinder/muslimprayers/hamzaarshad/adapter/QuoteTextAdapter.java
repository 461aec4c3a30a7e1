/*
 * Lists quote strings taken from UploadQuotesList items and renders each one as HTML-formatted
 * text. A tap passes the row's current adapter position to one registered listener. Rows are
 * inflated with the parent view's context.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.R;
import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad.UploadQuotesList;

import java.util.ArrayList;

public class QuoteTextAdapter extends RecyclerView.Adapter<QuoteTextAdapter.QuoteViewHolder> {

    /**
     * Holds the list reference passed to the constructor. Row count and binding both read it.
     */
    ArrayList<UploadQuotesList> quotes;
    private OnQuoteClickListener listener;

    public QuoteTextAdapter(Context context, ArrayList<UploadQuotesList> uploads) {
        quotes = uploads;
    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_quote_text, parent, false);
        return new QuoteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final QuoteViewHolder holder, final int position) {
        UploadQuotesList uploadQuotesList = quotes.get(position);
        String s = uploadQuotesList.getQuote();
        // Html.fromHtml interprets markup in the quote, so tags such as bold or line breaks appear
        // as styling instead of as literal text.
        holder.quoteText.setText(Html.fromHtml(s));
        holder.quoteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reads the holder's position when the tap happens instead of capturing the
                    // bind-time position, so a row that moved since binding still reports its
                    // current index. The listener should look the quote up by that index.
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    /**
     * Only one listener is kept, and null disables tap callbacks.
     */
    public void setListener(OnQuoteClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuoteClickListener {
        void onItemClick(View view, int position);
    }

    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        TextView quoteText;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.tv_quotes);
        }
    }

}
