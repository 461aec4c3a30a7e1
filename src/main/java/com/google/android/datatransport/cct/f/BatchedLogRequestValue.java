/*
 * Immutable value behind BatchedLogRequest.create, storing the list given at construction and
 * basing equality, hashing and text form on that list alone.
 */
package com.google.android.datatransport.cct.f;

import com.google.firebase.encoders.annotations.Encodable;

import java.util.List;

final class BatchedLogRequestValue extends BatchedLogRequest {

 private final List<LogRequest> logRequests;

 BatchedLogRequestValue(List<LogRequest> logRequests) {
  // Rejecting null here lets equals, hashCode and toString use the list without further checks.
  if (logRequests == null) {
   throw new NullPointerException("Null logRequests");
  }
  this.logRequests = logRequests;
 }

 @Encodable.Field
 @Override
 public List<LogRequest> getLogRequests() {
  return logRequests;
 }

 @Override
 public boolean equals(Object o) {
  if (o == this) {
   return true;
  }
  // Any BatchedLogRequest whose list is equal counts as equal, not only instances of this class.
  if (o instanceof BatchedLogRequest) {
   BatchedLogRequest that = (BatchedLogRequest) o;
   return this.logRequests.equals(that.getLogRequests());
  }
  return false;
 }

 @Override
 public int hashCode() {
  int h = 1;
  // Seeds the hash with a fixed multiplier before mixing in the list's hash, so equal lists always
  // give equal hashes, matching equals.
  h *= 1000003;
  h ^= this.logRequests.hashCode();
  return h; }

 @Override
 public String toString() { return "BatchedLogRequest{" +
   "logRequests=" + logRequests +
   "}"; }

}
