// Stand-in for Google Mobile Ads InitializationStatus: the result handed to the init listener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
