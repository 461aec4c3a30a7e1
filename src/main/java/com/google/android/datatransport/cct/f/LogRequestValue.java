/*
 * Stores seven request fields that are set once by the private constructor, which only
 * Builder.build calls, passing everything gathered so far. Equality and hashing cover all seven
 * fields, so equal requests built separately act as one key in hash-based collections.
 */
package com.google.android.datatransport.cct.f;

import java.util.List;
import java.util.Objects;

/**
 * The value class of LogRequest, made by its Builder.
 */
final class LogRequestValue extends LogRequest {
 private final long requestTimeMs;
 private final long requestUptimeMs;
 private final ClientInfo clientInfo;
 private final Integer logSource;
 private final String logSourceName;
 /**
  * Holds the list reference given to the builder, not a copy, so later changes to that list show
  * through this request.
  */
 private final List<LogEvent> logEvents;
 private final QosTier qosTier;

 private LogRequestValue(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource,
   String logSourceName, List<LogEvent> logEvents, QosTier qosTier) {
  this.requestTimeMs = requestTimeMs;
  this.requestUptimeMs = requestUptimeMs;
  this.clientInfo = clientInfo;
  this.logSource = logSource;
  this.logSourceName = logSourceName;
  this.logEvents = logEvents;
  this.qosTier = qosTier;
 }

 @Override
 public Integer getLogSource() {
  return logSource;
 }

 @Override
 public long getRequestTimeMs() {
  return requestTimeMs;
 }

 @Override
 public long getRequestUptimeMs() {
  return requestUptimeMs;
 }

 @Override
 public String getLogSourceName() {
  return logSourceName;
 }

 @Override
 public ClientInfo getClientInfo() {
  return clientInfo;
 }

 @Override
 public QosTier getQosTier() {
  return qosTier;
 }

 @Override
 public List<LogEvent> getLogEvents() {
  return logEvents;
 }

 @Override
 public boolean equals(Object o) {
  // Accepts any LogRequest and compares through its getters, so a different implementation with
  // equal values counts as equal. Null fails the instanceof test and returns false.
  if (!(o instanceof LogRequest)) {
   return false;
  }
  LogRequest that = (LogRequest) o;
  // The longs compare by value and the nullable fields through Objects.equals, so two nulls match;
  // qosTier is compared by reference.
  return requestTimeMs == that.getRequestTimeMs() && requestUptimeMs == that.getRequestUptimeMs()
    && Objects.equals(clientInfo, that.getClientInfo()) && Objects.equals(logSource, that.getLogSource())
    && Objects.equals(logSourceName, that.getLogSourceName()) && Objects.equals(logEvents, that.getLogEvents())
    && qosTier == that.getQosTier();
 }

 @Override
 public int hashCode() {
  return Objects.hash(requestTimeMs, requestUptimeMs, clientInfo, logSource, logSourceName, logEvents, qosTier);
 }

 @Override
 public String toString() {
  return "LogRequest{requestTimeMs=" + requestTimeMs + ", requestUptimeMs=" + requestUptimeMs
    + ", clientInfo=" + clientInfo + ", logSource=" + logSource + ", logSourceName=" + logSourceName
    + ", logEvents=" + logEvents + ", qosTier=" + qosTier + "}";
 }

 /**
  * A field that is never set keeps its default, 0 for the times and null for the rest. build makes
  * no checks, so a request can lack events or a client.
  */
 static final class Builder extends LogRequest.Builder {
  private long requestTimeMs;
  private long requestUptimeMs;
  private ClientInfo clientInfo;
  private Integer logSource;
  private String logSourceName;
  private List<LogEvent> logEvents;
  private QosTier qosTier;

  Builder() {
  }

  @Override
  public LogRequest.Builder setLogEvents(List<LogEvent> list) {
   this.logEvents = list;
   return this;
  }

  @Override
  public LogRequest.Builder setRequestUptimeMs(long requestUptimeMs) {
   this.requestUptimeMs = requestUptimeMs;
   return this;
  }

  @Override
  public LogRequest.Builder setQosTier(QosTier qosTier) {
   this.qosTier = qosTier;
   return this;
  }

  @Override
  LogRequest.Builder setLogSource(Integer value) {
   this.logSource = value;
   return this;
  }

  @Override
  public LogRequest.Builder setClientInfo(ClientInfo clientInfo) {
   this.clientInfo = clientInfo;
   return this;
  }

  @Override
  LogRequest.Builder setLogSourceName(String value) {
   this.logSourceName = value;
   return this;
  }

  @Override
  public LogRequest.Builder setRequestTimeMs(long requestTimeMs) {
   this.requestTimeMs = requestTimeMs;
   return this;
  }

  @Override
  public LogRequest build() {
   // Each call makes a new request from the current fields, so the builder can be changed and
   // built again without affecting earlier results, apart from the shared list.
   return new LogRequestValue(requestTimeMs, requestUptimeMs, clientInfo, logSource, logSourceName, logEvents, qosTier);
  }
 }
}
