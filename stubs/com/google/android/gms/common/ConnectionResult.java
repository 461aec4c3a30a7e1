// Stand-in for Google Play services (play-services-base): the result of a failed connection.
// The stand-in client never fails to connect, so nothing creates one.
package com.google.android.gms.common;

public class ConnectionResult {
}
