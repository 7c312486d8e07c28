// Stand-in for the Play services client library: thrown where Play services needs an update. The
// advertising id stand-in never needs it, but the fragment catches it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
