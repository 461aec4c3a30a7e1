package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.DuaModel;

/**
 * One kalma as the content server holds it: the same title and recording link as a dua.
 */
public class KalmaModel extends DuaModel {
}
