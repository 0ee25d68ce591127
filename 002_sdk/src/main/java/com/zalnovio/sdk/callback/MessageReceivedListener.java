/*
 * Receives a Firebase Cloud Messaging RemoteMessage when one arrives.
 */
package com.zalnovio.sdk.callback;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Push message received.
 */
public interface MessageReceivedListener {
    void onMessageReceived(RemoteMessage message);
}
