package net.aihelp.ui.listener;

// Stand-in for AIHelp OnMessageCountArrivedCallback.
public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int count);
}
