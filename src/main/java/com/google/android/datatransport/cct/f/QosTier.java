package com.google.android.datatransport.cct.f;

/**
 * The quality-of-service tier of a log request (LogRequest.getQosTier()); encoded by its name.
 */
public enum QosTier {
 DEFAULT,
 UNMETERED_ONLY,
 UNMETERED_OR_DAILY,
 FAST_IF_RADIO_AWAKE,
 NEVER
}
