package com.google.android.gms.ads.initialization;

// Stand-in for Google Mobile Ads InitializationStatus: the result handed to the init listener.
public class InitializationStatus {
}
