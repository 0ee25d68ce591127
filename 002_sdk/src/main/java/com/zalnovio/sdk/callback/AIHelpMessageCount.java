package com.zalnovio.sdk.callback;

/**
 * Unread AIHelp message count.
 */
public interface AIHelpMessageCount {
    /**
     * count is the number of unread messages; zero means none are waiting.
     */
    void onMessageCountArrived(int count);
}
