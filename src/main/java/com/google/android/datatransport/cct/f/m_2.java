package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

public abstract class m_2 {
 public static a a() {
  return new g.b();
 }

 public abstract Integer d();

 public abstract long g();

 public abstract long h();

 public abstract String e();

 public abstract ClientInfo b();

 public abstract QosTier f();

 /**
  * Only this list is marked as an encoded field among the accessors.
  */
 @Encodable.Field
 public abstract List<LogEvent> c();

 public abstract static class a {
  public abstract a c(List<LogEvent> list);

  public abstract a h(long eventUptimeMs);

  public abstract a f(QosTier networkConnectionInfo);

  abstract a d(Integer value);

  public abstract a b(ClientInfo clientInfo);

  /**
   * Public int form of the package-private d(Integer), boxing the value and returning this for
   * chaining.
   */
  public a i(int value) {
   d(value);
   return this;
  }

  abstract a e(String value);

  /**
   * Public form of the package-private e(String), returning this so calls can be chained.
   */
  public a j(String value) {
   e(value);
   return this;
  }

  public abstract a g(long value);

  public abstract m_2 a();

 }
}
