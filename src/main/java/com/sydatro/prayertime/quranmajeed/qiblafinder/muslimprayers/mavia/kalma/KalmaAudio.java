package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.kalma;

import com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.mavia.dua.DuaAudio;

/**
 * The kalma's recording screen: the same player as DuaAudio ("key" = recording, "name" = title).
 */
public class KalmaAudio extends DuaAudio {
}
