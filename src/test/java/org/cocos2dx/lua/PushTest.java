/*
 * Checks Firebase messaging through JavaUtils and FbaseMessagingService in a game started by
 * Robolectric. Token and topic calls log under MyFirebaseMsgServiceq. A text message becomes a
 * notification whose tap reopens AppActivity with the message's extras. An image message shows
 * only after its images are fetched from a local HTTP server. notifications reads what the shadow
 * NotificationManager holds, and waitForNotifications polls it while letting the main looper run.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.and.kk.jackpot.storm.game.R;
import com.google.firebase.messaging.ak;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import org.cocos2dx.lua.sdkUtil.FbaseMessagingService;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void topicsTokenAndSendGoThroughFirebase() throws Exception {
        StartGame.start();
        String token = JavaUtils.getFCMToken();
        assertTrue(token.length() > 0);
        // get_init_data answers a JSON object whose fcmToken matches getFCMToken.
        JavaUtils.luaCallBackByFuncName("get_init_data", "");
        assertEquals(token, new JSONObject(Lua.last().substring("get_init_data: ".length())).getString("fcmToken"));

        JavaUtils.setSubscribe("news");
        JavaUtils.unSubscribe("news");
        // An empty topic is expected to fail and log the failure line.
        JavaUtils.setSubscribe("");
        // set_fcm_subscribe both subscribes to the topic and echoes its text to Lua.
        JavaUtils.luaCallBackByFuncName("set_fcm_subscribe", "sports");
        assertEquals("set_fcm_subscribe: sports", Lua.last());
        List<String> said = ShadowLog.getLogsForTag("MyFirebaseMsgServiceq").stream().map(l -> l.msg).collect(Collectors.toList());
        // The order matters: the token first, then one line per topic call in the order the calls
        // were made.
        assertEquals(List.of(token, "subscribeToTopic success!", "Un SubscribeToTopic success!", "subscribeToTopic faild!",
                "subscribeToTopic success!"), said);
        assertTrue(StartTest.logged("FirebaseMessaging", "subscribe sports"));

        // The arguments are sender id, message id, key and value, as the expected log line shows.
        JavaUtils.sendMessage(7, 42, "k", "v");
        assertTrue(StartTest.logged("FirebaseMessaging", "send to 7@fcm.googleapis.com id 42 data {k=v}"));
    }

    @Test
    public void textMessageNotifiesAndItsTapBringsExtrasToLua() throws Exception {
        StartGame.start();
        FbaseMessagingService service = Robolectric.setupService(FbaseMessagingService.class);
        ak message = new ak.a_2("sender").a("id").a("content_title", "Hi").a("content_text", "Win").a();
        service.onMessageReceived(message);

        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Win", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("Hi", n.extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        // The small icon must be the app's ic_fcm_slot drawable.
        assertEquals(R.mipmap.ic_fcm_slot, n.getSmallIcon().getResId());
        // The tap's intent targets AppActivity; starting an activity with it below stands for the
        // tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());

        Robolectric.buildActivity(AppActivity.class, tap).setup();
        JavaUtils.luaCallBackByFuncName("get_init_data", "");
        // The tapped intent's extraData reaches get_init_data unchanged.
        assertEquals(message.c().toString(), new JSONObject(Lua.last().substring("get_init_data: ".length())).getString("extras"));

        String old = JavaUtils.getFCMToken();
        // onNewToken replaces the token that JavaUtils reports, and finally puts the old one back.
        try {
            service.onNewToken("t2");
            assertEquals("t2", JavaUtils.getFCMToken());
        } finally {
            service.onNewToken(old);
        }
    }

    @Test
    public void imageMessageFetchesImagesThenShowsThemInNotifLayoutAndAFailedImageStillNotifies() throws Exception {
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> served = new Vector<>();
        server.createContext("/", exchange -> {
            served.add(exchange.getRequestURI().getPath());
            // gone.png answers 404 with no body, so the test can show that a failed image still
            // notifies.
            if (exchange.getRequestURI().getPath().equals("/gone.png")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            StartGame.start();
            FbaseMessagingService service = Robolectric.setupService(FbaseMessagingService.class);
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            service.onMessageReceived(new ak.a_2("sender").a("id").a("content_big_url", url + "/big.png")
                    .a("head_url", url + "/head.png").a("content_small_url", url + "/small.png").a());
            // Nothing shows at once; the notification waits for the image downloads.
            assertEquals(0, notifications().size());

            List<Notification> shown = waitForNotifications(1);
            assertEquals(1, shown.size());
            Notification n = shown.get(0);
            assertTrue(served.containsAll(List.of("/big.png", "/head.png", "/small.png")));
            // Image messages use the notif layout for the normal, expanded and heads-up views
            // alike.
            assertEquals(R.layout.notif, n.contentView.getLayoutId());
            assertEquals(R.layout.notif, n.bigContentView.getLayoutId());
            assertEquals(R.layout.notif, n.headsUpContentView.getLayoutId());

            // With its head image failing, this message must still notify, with its text as the
            // big text.
            service.onMessageReceived(new ak.a_2("sender").a("id").a("content_text", "Win").a("head_url", url + "/gone.png").a());
            shown = waitForNotifications(2);
            assertEquals(2, shown.size());
            assertTrue(shown.stream().anyMatch(s -> "Win".equals(String.valueOf(s.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)))));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutItsKeysShowsNothing() {
        StartGame.start();
        Robolectric.setupService(FbaseMessagingService.class)
                .onMessageReceived(new ak.a_2("sender").a("id").a("other", "x").a());
        // Without any of the keys used above, no notification is made.
        assertEquals(0, notifications().size());
    }

    private static List<Notification> waitForNotifications(int count) throws InterruptedException {
        // At most 100 rounds, each idling the looper for 100 ms of looper time and sleeping 50 ms
        // of real time, so about 5 s of waiting before giving up.
        for (int i = 0; i < 100 && notifications().size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return notifications();
    }

    private static List<Notification> notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
