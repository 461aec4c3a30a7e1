package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public abstract class LogRequest {
 public static Builder builder() {
  return new LogRequestValue.Builder();
 }

 public abstract Integer getLogSource();

 public abstract long getRequestTimeMs();

 public abstract long getRequestUptimeMs();

 public abstract String getLogSourceName();

 public abstract ClientInfo getClientInfo();

 public abstract QosTier getQosTier();

 /**
  * Only this list is marked as an encoded field among the accessors.
  */
 @Encodable.Field
 public abstract List<LogEvent> getLogEvents();

 public abstract static class Builder {
  public abstract Builder setLogEvents(List<LogEvent> list);

  public abstract Builder setRequestUptimeMs(long requestUptimeMs);

  public abstract Builder setQosTier(QosTier qosTier);

  abstract Builder setLogSource(Integer value);

  public abstract Builder setClientInfo(ClientInfo clientInfo);

  /**
   * Public int form of the package-private setLogSource(Integer), boxing the value and returning this for
   * chaining.
   */
  public Builder setSource(int value) {
   setLogSource(value);
   return this;
  }

  abstract Builder setLogSourceName(String value);

  /**
   * Public form of the package-private setLogSourceName(String), returning this so calls can be chained.
   */
  public Builder setSource(String value) {
   setLogSourceName(value);
   return this;
  }

  public abstract Builder setRequestTimeMs(long value);

  public abstract LogRequest build();

 }
}
