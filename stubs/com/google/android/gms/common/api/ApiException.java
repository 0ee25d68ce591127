package com.google.android.gms.common.api;

// Stand-in for Google Play services ApiException: a failed call, its message led by the status code.
public class ApiException extends Exception {
    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
    }
}
