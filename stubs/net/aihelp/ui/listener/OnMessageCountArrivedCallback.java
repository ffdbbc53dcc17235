package net.aihelp.ui.listener;

/** Stand-in for AIHelp's unread-count callback (no AIHelp here). */
public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int count);
}
