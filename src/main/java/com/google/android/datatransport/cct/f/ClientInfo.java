package com.google.android.datatransport.cct.f;

/**
 * The client information of a log request (LogRequest.getClientInfo()); encoded under "clientInfo" when set.
 */
public abstract class ClientInfo {
}
