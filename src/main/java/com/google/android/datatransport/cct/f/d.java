package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

final class d extends j_2 {

 private final List<m_2> logRequests;

 d(List<m_2> logRequests) {
  // Null is rejected up front, so equals, hashCode and toString never need a null check.
  if (logRequests == null) {
   throw new NullPointerException("Null logRequests");
  }
  this.logRequests = logRequests;
 }

 @Encodable.Field
 @Override
 public List<m_2> c() {
  return logRequests;
 }

 @Override
 public boolean equals(Object o) {
  if (o == this) {
   return true;
  }
  // Any j_2 whose list is equal counts as equal, not only instances of this class.
  if (o instanceof j_2) {
   j_2 that = (j_2) o;
   return this.logRequests.equals(that.c());
  }
  return false;
 }

 @Override
 public int hashCode() {
  // For an empty list the list hash is 1, so the result is 1000003 ^ 1 = 1000002.
  int h = 1;
  h *= 1000003;
  h ^= this.logRequests.hashCode();
  return h; }

 @Override
 public String toString() { return "BatchedLogRequest{" +
   "logRequests=" + logRequests +
   "}"; }

}
