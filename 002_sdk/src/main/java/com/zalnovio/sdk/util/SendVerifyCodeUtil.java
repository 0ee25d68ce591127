package com.zalnovio.sdk.util;

import android.widget.TextView;

/**
 * Countdown on a send button: while it runs the button is disabled and shows the count text
 * followed by the seconds left; at the end it shows the end text and is enabled again.
 */
public class SendVerifyCodeUtil {

    private final TextView textView;
    private String countText;
    private String endText;
    private int remaining;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining <= 0) {
                textView.setText(endText);
                textView.setEnabled(true);
                return;
            }
            textView.setText(countText + remaining);
            remaining--;
            MainLooper.getInstance().postDelayed(this, 1000);
        }
    };

    public SendVerifyCodeUtil(TextView textView) {
        this.textView = textView;
    }

    /**
     * Starts (or restarts) the countdown at count seconds, e.g. ("", "Next", 61) shows 61, 60 ... 1
     * and then "Next". Call on the main thread.
     */
    public void send(String countText, String endText, int count) {
        MainLooper.getInstance().removeCallbacks(tick);
        this.countText = countText;
        this.endText = endText;
        this.remaining = count;
        textView.setEnabled(false);
        tick.run();
    }
}
