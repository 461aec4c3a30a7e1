package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.annotations.Encodable;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.util.List;

/**
 * Holds a list of m_2 entries and provides the JSON encoder used to serialize them.
 */
@Encodable
public abstract class j_2 {

 /**
  * The list must be non-null; d throws a NullPointerException otherwise.
  */
 public static j_2 a(List<m_2> list) {
  return new d(list);
 }

 public static DataEncoder b() {
  JsonDataEncoderBuilder encoderBuilder = new JsonDataEncoderBuilder();
  encoderBuilder.configureWith(b.a_4);
  encoderBuilder.ignoreNullValues(true);
  return encoderBuilder.build();
 }

 @Encodable.Field
 public abstract List<m_2> c();
}
