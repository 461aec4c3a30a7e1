package com.google.android.datatransport.cct.f;

/**
 * One log event of a log request (LogRequest.getLogEvents()); the events are encoded under "logEvent".
 */
public abstract class LogEvent {
}
