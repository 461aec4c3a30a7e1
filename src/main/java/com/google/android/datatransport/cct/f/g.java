package com.google.android.datatransport.cct.f;

import java.util.List;
import java.util.Objects;

/**
 * The value class of m_2 (a log request), made by its Builder g.b.
 */
final class g extends m_2 {
 private final long requestTimeMs;
 private final long requestUptimeMs;
 private final k_2 clientInfo;
 private final Integer logSource;
 private final String logSourceName;
 private final List<l_2> logEvents;
 private final p_2 qosTier;

 private g(long requestTimeMs, long requestUptimeMs, k_2 clientInfo, Integer logSource,
   String logSourceName, List<l_2> logEvents, p_2 qosTier) {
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
 public k_2 b() {
  return clientInfo;
 }

 @Override
 public p_2 f() {
  return qosTier;
 }

 @Override
 public List<l_2> c() {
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
  private k_2 clientInfo;
  private Integer logSource;
  private String logSourceName;
  private List<l_2> logEvents;
  private p_2 qosTier;

  b() {
  }

  @Override
  public m_2.a c(List<l_2> list) {
   this.logEvents = list;
   return this;
  }

  @Override
  public m_2.a h(long requestUptimeMs) {
   this.requestUptimeMs = requestUptimeMs;
   return this;
  }

  @Override
  public m_2.a f(p_2 qosTier) {
   this.qosTier = qosTier;
   return this;
  }

  @Override
  m_2.a d(Integer value) {
   this.logSource = value;
   return this;
  }

  @Override
  public m_2.a b(k_2 clientInfo) {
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
