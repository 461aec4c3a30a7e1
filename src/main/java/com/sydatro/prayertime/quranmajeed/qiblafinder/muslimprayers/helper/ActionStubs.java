/*
 * Each of the two methods throws a NullPointerException whenever called.
 */
package com.sydatro.prayertime.quranmajeed.qiblafinder.muslimprayers.helper;

public class ActionStubs {

   public void start() {
      throw null;
   }

   public void stop() {
      throw null;
   }
}
