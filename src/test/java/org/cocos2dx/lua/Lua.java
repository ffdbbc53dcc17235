/*
 * Reads back, oldest first, the messages logged under the tag "Lua"; last gives the newest one, or
 * null when there is none.
 */
package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the Lua side received, as the Cocos2dxLuaJavaBridge stand-in logs it. */
final class Lua {
    static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String last() {
        List<String> messages = received();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
