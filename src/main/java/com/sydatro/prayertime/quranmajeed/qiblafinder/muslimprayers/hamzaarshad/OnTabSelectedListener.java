package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.hamzaarshad;

/**
 * The quote editor's tool list: a tap on tool i (0 Wallpaper, 1 Select Quotes, 2 Write Quotes)
 * reaches onTabSelected(i). StickerAdapter reports its taps through it.
 */
public interface OnTabSelectedListener {
    void onTabSelected(int position);

    void onPageChanged(int prevSelected);
}
