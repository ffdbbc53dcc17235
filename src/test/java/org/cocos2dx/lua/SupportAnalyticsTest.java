/*
 * Robolectric tests that call JavaUtils's static entry points after StartGame.start() and check
 * the messages logged under the "AIHelpSupport" and "Flurry" tags, plus what JavaUtils returns
 * about the app, the time zone and the network. Each log test clears ShadowLog after start, and
 * logs() gathers one tag's messages in call order. The comparisons use exact list equality, so an
 * extra, missing or reordered message fails a test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SupportAnalyticsTest {
    /**
     * Expected tail of a support message when the second argument reaches the third, as 100 of 100
     * does; the welcome carries the name passed first.
     */
    private static final String HUMAN = "intent=HUMAN_SUPPORT welcome=How can we help you, Ann? humanButton=true";

    @Test
    public void supportChatGreetsPlayersAtTheThresholdAndUpdatesUserAndLanguage() {
        StartGame.start();
        // Clearing after start drops whatever startup logged, which would otherwise head the
        // compared list.
        ShadowLog.clear();
        JavaUtils.startConversation("Ann", 100, 100);
        JavaUtils.startFAQs("Ann", 100, 100);
        JavaUtils.startOperation("Ann", 100, 100);
        JavaUtils.setUserInfo("{\"userId\":\"42\",\"userName\":\"Ann\",\"userTags\":\"vip\",\"custom\":{\"level\":3}}");
        JavaUtils.updateLanguage("fr");
        // Even at the threshold the operation page expects BOT_SUPPORT, index 2147483647
        // (Integer.MAX_VALUE) and title Slot, and the custom object comes back as compact JSON
        // text.
        assertEquals(List.of("showConversation " + HUMAN, "showAllFAQSections moment=ALWAYS " + HUMAN,
                "showOperation index=2147483647 title=Slot intent=BOT_SUPPORT welcome=How can we help you, Ann? humanButton=true",
                "updateUserInfo userId=42 userName=Ann userTags=vip custom={\"level\":3}",
                "updateSDKLanguage fr"), logs("AIHelpSupport"));
    }

    @Test
    public void belowTheThresholdSupportOpensTheDefaultPages() {
        StartGame.start();
        ShadowLog.clear();
        // 99 of 100 is one below the threshold, so every page expects BOT_SUPPORT with a null
        // welcome, and only the operation page expects humanButton=false, index 0 and a null
        // title.
        JavaUtils.startConversation("Ann", 99, 100);
        JavaUtils.startFAQs("Ann", 99, 100);
        JavaUtils.startOperation("Ann", 99, 100);
        String bot = "intent=BOT_SUPPORT welcome=null humanButton=";
        assertEquals(List.of("showConversation " + bot + "true", "showAllFAQSections moment=ALWAYS " + bot + "true",
                "showOperation index=0 title=null " + bot + "false"), logs("AIHelpSupport"));
    }

    @Test
    public void badOrIncompleteJsonUpdatesAndLogsNothing() {
        StartGame.start();
        ShadowLog.clear();
        JavaUtils.setUserInfo("{userId");
        // Valid JSON without a "custom" key is also expected to log nothing, so custom is needed
        // along with the other three keys.
        JavaUtils.setUserInfo("{\"userId\":\"42\",\"userName\":\"Ann\",\"userTags\":\"vip\"}");
        JavaUtils.logEventUseMap("spin", "{bet");
        assertEquals(List.of(), logs("AIHelpSupport"));
        assertEquals(List.of(), logs("Flurry"));
    }

    @Test
    public void analyticsCallsReachFlurry() {
        StartGame.start();
        ShadowLog.clear();
        // The JSON map is expected in Java Map text form, {bet=5}, and the 1 passed with bonus
        // below is expected as timed=true.
        JavaUtils.logEventUseMap("spin", "{\"bet\":5}");
        JavaUtils.logEventUseMapAndTime("bonus", "{\"lvl\":2}", 1);
        JavaUtils.endEventByMap("bonus", "{\"lvl\":2}");
        JavaUtils.setAge(30);
        JavaUtils.setGender((byte) 1);
        JavaUtils.setUserId("u42");
        JavaUtils.logError("Crash", "boom", "Lua");
        JavaUtils.logPayment("Coins", "coins_1", 2, "4.99", "USD", "t1", "{\"r\":\"x\"}");
        assertEquals(List.of("logEvent spin {bet=5}", "logEvent bonus {lvl=2} timed=true", "endTimedEvent bonus {lvl=2}",
                "setAge 30", "setGender 1", "setUserId u42", "onError Crash message=boom class=Lua",
                "logPayment Coins id=coins_1 quantity=2 price=4.99 currency=USD transaction=t1 {r=x}"), logs("Flurry"));
    }

    @Test
    public void deviceInfoDescribesAppZoneAndNetwork() throws Exception {
        Context app = StartGame.start().getApplicationContext();
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        // The expected key hash is built here: SHA-1 of the first signing certificate, standard
        // Base64, then a trailing newline.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(pkg.signatures[0].toByteArray());
        JSONObject info = new JSONObject(JavaUtils.get_app_info());
        assertEquals(app.getPackageName(), info.getString("packageName"));
        assertEquals(37, info.getInt("versionCode"));
        assertEquals("1.0.37", info.getString("versionName"));
        assertEquals(Base64.getEncoder().encodeToString(sha1) + "\n", info.getString("keyHash"));
        assertEquals("37", JavaUtils.getAppVersionCode());
        assertTrue(JavaUtils.isNetAvailable());

        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is swapped for this check and restored in finally, so later tests
            // in the same JVM see the original zone.
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            JSONObject tz = new JSONObject(JavaUtils.getCurrentTimeZone());
            assertEquals("PST America/Los_Angeles", tz.getString("timezone") + " " + tz.getString("timeId"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withNoNetworkTheNetIsNotAvailable() {
        Context app = StartGame.start().getApplicationContext();
        // Robolectric's ConnectivityManager reports a connected active network by default, which
        // is why the earlier test expects true; a null active network must read as no network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(JavaUtils.isNetAvailable());
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
