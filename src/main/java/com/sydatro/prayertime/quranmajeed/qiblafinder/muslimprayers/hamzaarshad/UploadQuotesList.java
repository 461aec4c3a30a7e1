package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

import androidx.annotation.Keep;

/** One child of the content server's "quotes" node: the quote as HTML text. */
@Keep
public class UploadQuotesList {

    public String quote;

    public UploadQuotesList() {
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }
}
