/*
 * State is static and shared; init and the callback setter may come in either order, and the
 * callback runs when the second of them arrives, and again on each later init.
 */
package net.aihelp.init;

import android.content.Context;
import android.util.Log;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.OperationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

/**
 * Stand-in for AIHelpSupport (no AIHelp or its server here). init keeps its settings; the
 * initialised callback runs once init has run; screens are not opened, only written to the log.
 */
public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    static Context context;
    static String appKey, domain, appId, language;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback callback;

    public static void init(Context ctx, String key, String dom, String id, String lang) {
        context = ctx;
        appKey = key;
        domain = dom;
        appId = id;
        language = lang;
        initialized = true;
        Log.i(TAG, "init appId=" + id + " domain=" + dom + " language=" + lang);
        if (callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback cb) {
        callback = cb;
        if (initialized && cb != null) {
            cb.onAIHelpInitialized();
        }
    }

    /** No server, so there are never unread messages. */
    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback cb) {
        cb.onMessageCountArrived(0);
    }

    public static void showConversation(ConversationConfig config) {
        Log.i(TAG, "showConversation " + config);
    }

    public static void showAllFAQSections(FaqConfig config) {
        Log.i(TAG, "showAllFAQSections " + config);
    }

    public static void showOperation(OperationConfig config) {
        Log.i(TAG, "showOperation " + config);
    }

    public static void updateUserInfo(UserConfig config) {
        Log.i(TAG, "updateUserInfo " + config);
    }

    public static void updateSDKLanguage(String lang) {
        language = lang;
        Log.i(TAG, "updateSDKLanguage " + lang);
    }
}
