package net.aihelp.ui.listener;

// Stand-in for AIHelp OnAIHelpInitializedCallback.
public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
