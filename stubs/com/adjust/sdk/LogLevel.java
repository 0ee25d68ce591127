package com.adjust.sdk;

// Stand-in for Adjust LogLevel.
public enum LogLevel {
    VERBOSE
}
