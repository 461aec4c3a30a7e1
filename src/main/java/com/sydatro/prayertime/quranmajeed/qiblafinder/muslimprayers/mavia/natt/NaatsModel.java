package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.natt;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.DuaModel;

/**
 * One naat as the content server holds it: the same title and recording link as a dua.
 */
public class NaatsModel extends DuaModel {
}
