package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    /**
     * This is the opening of a picture object; callers append the file name, the closing quote and
     * three braces that close data, picture and the user.
     */
    private static final String PIC = "\"picture\":{\"data\":{\"url\":\"https://pic/";
    private HttpServer server;
    /**
     * Body served at /me/friends; each test that fetches friends sets it before calling.
     */
    private String friends;
    /**
     * Body served at /me. The handler reads this field at request time, so reassigning it shapes
     * the next reply.
     */
    private String me = "{\"id\":\"u1\",\"name\":\"Ann\"," + PIC + "u1.png\"}}}";
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/me", ex -> reply(ex, me));
        server.createContext("/me/friends", ex -> reply(ex, friends));
        server.start();
        System.setProperty(GraphRequest.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        activity = StartGame.start();
        // Logging out first makes every test start signed out.
        JavaUtils.logout();
    }

    @After
    public void tearDown() {
        // Turns off the friend url switch, which a test may have set to 1.
        JavaUtils.isShowFriendURL(0);
        JavaUtils.logout();
        System.clearProperty(GraphRequest.BASE_URL_PROPERTY);
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange ex, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Sending the exact byte length gives the client a fixed-length body.
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Answers the login screen that faceBookLogin(cbf) opened. */
    private String answerLogin(int cbf, int resultCode, Intent data) {
        JavaUtils.faceBookLogin(cbf);
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Only a screen with ACTION_LOGIN is accepted here.
        assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
        // The screen's own requestCode is handed back, as Android does when that screen returns.
        activity.onActivityResult(screen.requestCode, resultCode, data);
        return Lua.last();
    }

    private void signIn() {
        answerLogin(1, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "u1").putExtra(LoginManager.EXTRA_TOKEN, "t1"));
    }

    @Test
    public void loginAnswersTheUserIdThenSignedInStateAndLogout() {
        assertEquals("false", JavaUtils.isLoggedIn());
        assertEquals("", JavaUtils.getFacebookId());
        // RESULT_OK with a user id and token answers error 0, with the id as MSG.
        assertEquals("callback 5: {\"error\":0,\"MSG\":\"u7\"}", answerLogin(5, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "u7").putExtra(LoginManager.EXTRA_TOKEN, "t7")));
        assertEquals("true", JavaUtils.isLoggedIn());
        assertEquals("u7", JavaUtils.getFacebookId());

        // Once signed in, a login answers from the session without opening a screen.
        JavaUtils.faceBookLogin(6);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("callback 6: {\"error\":0,\"MSG\":\"u7\"}", Lua.last());

        JavaUtils.logout();
        assertEquals("false", JavaUtils.isLoggedIn());
        assertEquals("", JavaUtils.getFacebookId());
    }

    @Test
    public void loginCancelAndAnswerWithoutAccountReachLua() {
        assertEquals("callback 7: {\"error\":1,\"MSG\":\"cancel\"}", answerLogin(7, Activity.RESULT_CANCELED, null));
        // RESULT_OK without a user id or token counts as error 2.
        assertEquals("callback 8: {\"error\":2,\"MSG\":\"error\"}", answerLogin(8, Activity.RESULT_OK, new Intent()));
        assertEquals("false", JavaUtils.isLoggedIn());
    }

    @Test
    public void profileComesFromGraphMe() throws Exception {
        signIn();
        JavaUtils.getMeFBInfo(61);
        JavaUtils.getMe(62);
        StartGame.settle(1000);
        // getMeFBInfo and getMe both answer the same profile: id, name, the picture url flattened
        // to url, and the session token.
        String profile = "{\"id\":\"u1\",\"name\":\"Ann\",\"url\":\"https://pic/u1.png\",\"token\":\"t1\"}";
        assertTrue(Lua.received().contains("callback 61: " + profile));
        assertTrue(Lua.received().contains("callback 62: " + profile));
    }

    @Test
    public void repliesMissingFieldsOrWithQuotesStillAnswerAndUnreadableOnesFreeTheSlot() throws Exception {
        signIn();
        // The name holds quotes and a backslash, which checks that the answer is escaped JSON; the
        // expected text is built with JSONObject for the same reason.
        me = "{\"id\":\"u1\",\"name\":\"A \\\"B\\\\C\\\"\"}";
        friends = "{\"data\":[{\"id\":\"f1\",\"name\":\"Bo\"}]}";
        JavaUtils.getMeFBInfo(91);
        JavaUtils.getMe(92);
        JavaUtils.getFriendsFBInfos(93);
        StartGame.settle(1000);
        // With no picture in the reply, there is no url key at all.
        String noPicture = new JSONObject().put("id", "u1").put("name", "A \"B\\C\"").put("token", "t1").toString();
        assertTrue(Lua.received().containsAll(List.of("callback 91: " + noPicture, "callback 92: " + noPicture,
                "callback 93: [{\"id\":\"f1\",\"name\":\"Bo\"}]")));

        me = "{}";
        friends = "{}";
        JavaUtils.getMeFBInfo(94);
        JavaUtils.getMe(95);
        JavaUtils.getFriendsFBInfos(96);
        StartGame.settle(1000);
        // A me reply without a name still answers, with an empty name. An empty friends list
        // answers {}.
        me = "{\"id\":\"u1\"}";
        friends = "{\"data\":[]}";
        JavaUtils.getMeFBInfo(97);
        JavaUtils.getMe(98);
        JavaUtils.getFriendsFBInfos(99);
        StartGame.settle(1000);
        // Seven messages: the sign-in answer, the three from the first round and the three from
        // this round. So the {} round sent nothing, yet it didn't stop this round from answering.
        assertEquals(7, Lua.received().size());
        assertTrue(Lua.received().containsAll(List.of("callback 97: {\"id\":\"u1\",\"name\":\"\",\"token\":\"t1\"}",
                "callback 98: {\"id\":\"u1\",\"name\":\"\",\"token\":\"t1\"}", "callback 99: {}")));
    }

    @Test
    public void friendsComeFromGraphWithUrlOnlyWhenAskedOrEmptyAsBraces() throws Exception {
        signIn();
        friends = "{\"data\":[{\"id\":\"f1\",\"name\":\"Bo\"," + PIC + "f1.png\"}}}]}";
        JavaUtils.getFriendsFBInfos(71);
        StartGame.settle(1000);
        // By default the picture is dropped from each friend.
        assertEquals("callback 71: [{\"id\":\"f1\",\"name\":\"Bo\"}]", Lua.last());

        // 1 turns the friends' url on.
        JavaUtils.isShowFriendURL(1);
        JavaUtils.getFriendsFBInfos(72);
        StartGame.settle(1000);
        // org.json writes "/" as "\/"; Lua's decoder reads both alike.
        assertEquals("callback 72: " + new JSONArray("[{\"id\":\"f1\",\"name\":\"Bo\",\"url\":\"https://pic/f1.png\"}]"), Lua.last());

        // An empty data array answers {} rather than [].
        friends = "{\"data\":[]}";
        JavaUtils.getFriendsFBInfos(73);
        StartGame.settle(1000);
        assertEquals("callback 73: {}", Lua.last());
    }

    @Test
    public void gameRequestOpensTheShareScreenWithLinkAndQuote() {
        signIn();
        // The text becomes the share quote and the URL becomes the link.
        JavaUtils.gameRequest("Play with me", "https://game/invite");
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ShareDialog.ACTION_SHARE, share.intent.getAction());
        assertEquals("https://game/invite", share.intent.getStringExtra(ShareDialog.EXTRA_LINK));
        assertEquals("Play with me", share.intent.getStringExtra(ShareDialog.EXTRA_QUOTE));
    }

    @Test
    public void signedOutCallsGetNoAnswerNoScreenAndFreeTheirSlots() throws Exception {
        // While signed out, none of these calls may reach Lua or start a screen.
        JavaUtils.getMeFBInfo(81);
        JavaUtils.getMe(82);
        JavaUtils.getFriendsFBInfos(83);
        JavaUtils.gameRequest("q", "https://game/invite");
        StartGame.settle(300);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(Lua.received().isEmpty());

        // After signing in, the same calls answer, so the signed-out calls left nothing in their
        // way.
        signIn();
        friends = "{\"data\":[]}";
        JavaUtils.getMeFBInfo(84);
        JavaUtils.getMe(85);
        JavaUtils.getFriendsFBInfos(86);
        StartGame.settle(1000);
        // Joining everything into one string lets a failing assert print all that Lua received.
        String all = Lua.received().toString();
        assertTrue(all, all.contains("callback 84: ") && all.contains("callback 85: ") && all.contains("callback 86: {}"));
    }
}
