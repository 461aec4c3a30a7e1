package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

/**
 * Encoder configuration for a batch of log requests: registers the field encoders of
 * BatchedLogRequest and LogRequest (and of their value classes BatchedLogRequestValue and LogRequestValue,
 * since encoders are looked up by the runtime class).
 */
public final class BatchedLogRequestEncoderConfig implements Configurator {
 public static final Configurator CONFIG = new BatchedLogRequestEncoderConfig();

 private static final ObjectEncoder<BatchedLogRequest> BATCH = (batch, ctx) -> ctx.add(FieldDescriptor.of("logRequest"), batch.getLogRequests());

 private static final ObjectEncoder<LogRequest> REQUEST = (request, ctx) -> {
  ctx.add(FieldDescriptor.of("requestTimeMs"), request.getRequestTimeMs());
  ctx.add(FieldDescriptor.of("requestUptimeMs"), request.getRequestUptimeMs());
  ctx.add(FieldDescriptor.of("clientInfo"), request.getClientInfo());
  ctx.add(FieldDescriptor.of("logSource"), request.getLogSource());
  ctx.add(FieldDescriptor.of("logSourceName"), request.getLogSourceName());
  ctx.add(FieldDescriptor.of("logEvent"), request.getLogEvents());
  ctx.add(FieldDescriptor.of("qosTier"), request.getQosTier());
 };

 private BatchedLogRequestEncoderConfig() {
 }

 @Override
 public void configure(EncoderConfig<?> cfg) {
  cfg.registerEncoder(BatchedLogRequest.class, BATCH);
  cfg.registerEncoder(BatchedLogRequestValue.class, BATCH);
  cfg.registerEncoder(LogRequest.class, REQUEST);
  cfg.registerEncoder(LogRequestValue.class, REQUEST);
 }
}
