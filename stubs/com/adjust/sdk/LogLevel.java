// Stand-in for Adjust LogLevel.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
