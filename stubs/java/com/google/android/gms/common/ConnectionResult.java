// Stand-in for Google Play services' ConnectionResult, handed to a failed connection's listener
// (the stand-in client never fails to connect).
package com.google.android.gms.common;

public class ConnectionResult {
}
