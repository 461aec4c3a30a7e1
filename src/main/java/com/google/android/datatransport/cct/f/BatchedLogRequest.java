package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

/**
 * Holds a list of LogRequest entries and provides the JSON encoder used to serialize them.
 */
@Encodable
public abstract class BatchedLogRequest {

 /**
  * The list must be non-null; a NullPointerException is thrown otherwise.
  */
 public static BatchedLogRequest create(List<LogRequest> list) {
  return new BatchedLogRequestValue(list);
 }

 public static DataEncoder createDataEncoder() {
  JsonDataEncoderBuilder encoderBuilder = new JsonDataEncoderBuilder();
  encoderBuilder.configureWith(BatchedLogRequestEncoderConfig.CONFIG);
  encoderBuilder.ignoreNullValues(true);
  return encoderBuilder.build();
 }

 @Encodable.Field
 public abstract List<LogRequest> getLogRequests();
}
