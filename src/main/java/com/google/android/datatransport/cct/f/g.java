package com.google.android.datatransport.cct.f;

import java.util.List;
import java.util.Objects;

/**
 * The value class of m_2 (a log request), made by its Builder g.b.
 */
final class g extends m_2 {
 private final long requestTimeMs;
 private final long requestUptimeMs;
 private final ClientInfo clientInfo;
 private final Integer logSource;
 private final String logSourceName;
 private final List<LogEvent> logEvents;
 private final QosTier qosTier;

 private g(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource,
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
 public Integer d() {
  return logSource;
 }

 @Override
 public long g() {
  return requestTimeMs;
 }

 @Override
 public long h() {
  return requestUptimeMs;
 }

 @Override
 public String e() {
  return logSourceName;
 }

 @Override
 public ClientInfo b() {
  return clientInfo;
 }

 @Override
 public QosTier f() {
  return qosTier;
 }

 @Override
 public List<LogEvent> c() {
  return logEvents;
 }

 @Override
 public boolean equals(Object o) {
  if (!(o instanceof m_2)) {
   return false;
  }
  m_2 that = (m_2) o;
  return requestTimeMs == that.g() && requestUptimeMs == that.h()
    && Objects.equals(clientInfo, that.b()) && Objects.equals(logSource, that.d())
    && Objects.equals(logSourceName, that.e()) && Objects.equals(logEvents, that.c())
    && qosTier == that.f();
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

 static final class b extends m_2.a {
  private long requestTimeMs;
  private long requestUptimeMs;
  private ClientInfo clientInfo;
  private Integer logSource;
  private String logSourceName;
  private List<LogEvent> logEvents;
  private QosTier qosTier;

  b() {
  }

  @Override
  public m_2.a c(List<LogEvent> list) {
   this.logEvents = list;
   return this;
  }

  @Override
  public m_2.a h(long requestUptimeMs) {
   this.requestUptimeMs = requestUptimeMs;
   return this;
  }

  @Override
  public m_2.a f(QosTier qosTier) {
   this.qosTier = qosTier;
   return this;
  }

  @Override
  m_2.a d(Integer value) {
   this.logSource = value;
   return this;
  }

  @Override
  public m_2.a b(ClientInfo clientInfo) {
   this.clientInfo = clientInfo;
   return this;
  }

  @Override
  m_2.a e(String value) {
   this.logSourceName = value;
   return this;
  }

  @Override
  public m_2.a g(long requestTimeMs) {
   this.requestTimeMs = requestTimeMs;
   return this;
  }

  @Override
  public m_2 a() {
   return new g(requestTimeMs, requestUptimeMs, clientInfo, logSource, logSourceName, logEvents, qosTier);
  }
 }
}
