package net.aihelp.ui.listener;

/** Stand-in for AIHelp's init callback (no AIHelp here). */
public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
