package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Encoder configuration for a batch of log requests: registers the field encoders of j_2 and
 * m_2 (and of their value classes d and LogRequestValue, since encoders are looked up by the runtime class).
 */
public final class b implements Configurator {
 public static final Configurator a_4 = new b();

 private static final ObjectEncoder<j_2> BATCH = (batch, ctx) -> ctx.add(FieldDescriptor.of("logRequest"), batch.c());

 private static final ObjectEncoder<m_2> REQUEST = (request, ctx) -> {
  ctx.add(FieldDescriptor.of("requestTimeMs"), request.getRequestTimeMs());
  ctx.add(FieldDescriptor.of("requestUptimeMs"), request.getRequestUptimeMs());
  ctx.add(FieldDescriptor.of("clientInfo"), request.getClientInfo());
  ctx.add(FieldDescriptor.of("logSource"), request.getLogSource());
  ctx.add(FieldDescriptor.of("logSourceName"), request.getLogSourceName());
  ctx.add(FieldDescriptor.of("logEvent"), request.getLogEvents());
  ctx.add(FieldDescriptor.of("qosTier"), request.getQosTier());
 };

 private b() {
 }

 @Override
 public void configure(EncoderConfig<?> cfg) {
  cfg.registerEncoder(j_2.class, BATCH);
  cfg.registerEncoder(d.class, BATCH);
  cfg.registerEncoder(m_2.class, REQUEST);
  cfg.registerEncoder(LogRequestValue.class, REQUEST);
 }
}
