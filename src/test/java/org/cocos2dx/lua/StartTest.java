/*
 * Checks that starting the game readies every wrapper and that JavaUtils' named callbacks answer
 * Lua as expected. The get_init_data answer is parsed as JSON after its "get_init_data: " prefix.
 * logged searches a log tag for a message start and is shared with AdsTest and PushTest.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesEveryWrapperAndGetInitDataReachesLua() throws Exception {
        StartGame.start();
        assertFalse(JavaUtils.getFCMToken().isEmpty());
        assertTrue(JavaUtils.isRewardedOK());
        assertEquals("false", JavaUtils.isLoggedIn());
        // Billing, AIHelp and Flurry show that they are ready only through their logs.
        assertTrue(logged("GooglePaySDKLog", "onBillingSetupFinished: 0"));
        assertTrue(logged("AIHelpSDK", "初始化AIHelp成功！！"));
        assertTrue(logged("FlurrySDK", "初始化FlurrySDK成功！！"));

        JavaUtils.luaCallBackByFuncName("get_init_data", "");
        JSONObject data = new JSONObject(Lua.last().substring("get_init_data: ".length()));
        assertEquals(JavaUtils.getFCMToken(), data.getString("fcmToken"));
        assertEquals(JavaUtils.getCurrentTimeZone(), data.getString("timezone"));
        // appInfo is a JSON string nested inside the data, so it is parsed a second time; its
        // versionCode matches what get_apk_code answers.
        assertEquals("37", String.valueOf(new JSONObject(data.getString("appInfo")).getInt("versionCode")));
        // A start without extraData leaves extras out.
        assertFalse(data.has("extras"));
    }

    @Test
    public void extraDataOfTheStartingOrANewIntentReachesGetInitData() throws Exception {
        StartGame.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("extraData", "{k=v}");
        // A second activity built with extraData replaces what get_init_data reports.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        JavaUtils.luaCallBackByFuncName("get_init_data", "");
        assertEquals("{k=v}", new JSONObject(Lua.last().substring("get_init_data: ".length())).getString("extras"));

        // newIntent reaches onNewIntent, which passes the new extraData on.
        controller.newIntent(new Intent(intent).putExtra("extraData", "{k=w}"));
        JavaUtils.luaCallBackByFuncName("get_init_data", "");
        assertEquals("{k=w}", new JSONObject(Lua.last().substring("get_init_data: ".length())).getString("extras"));
    }

    @Test
    public void namedCallbacksAnswerOrEchoTheirText() {
        StartGame.start();
        JavaUtils.luaCallBackByFuncName("get_apk_code", "");
        // is_start_ad ignores its text and answers start_ad, while other names echo their text.
        // luaCallBackByFuncId answers as "callback N".
        JavaUtils.luaCallBackByFuncName("is_start_ad", "anything");
        JavaUtils.luaCallBackByFuncName("G_Other", "as given");
        JavaUtils.luaCallBackByFuncId(7, "by id");
        assertEquals("[get_apk_code: 37, is_start_ad: start_ad, G_Other: as given, callback 7: by id]", Lua.received().toString());
    }

    /**
     * Matches on the start of the message only.
     */
    static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
