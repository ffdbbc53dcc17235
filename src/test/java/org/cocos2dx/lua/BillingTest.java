/*
 * Drives Google Play billing through JavaUtils and checks the JSON that each numbered Lua callback
 * gets back. A purchase succeeds only while b_2.pays is true, so tests set it around the purchase
 * and reset it in finally. Tests that buy also call surePurchase there, which the last test shows
 * consumes what is pending. answer parses the text after "callback N: " in the last Lua message.
 * decoded MIME-decodes a Base64 field, and logged searches the GooglePaySDKLog tag.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.android.billingclient.api.b_2;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Test
    public void paidGooglePaySendsThePurchaseToTheCallback() throws Exception {
        StartGame.start();
        try {
            b_2.pays = true;
            JavaUtils.googlePay("gold_paid", 1);
            // The answer carries errorCode ok, the product, this app's package name, an order id,
            // a purchase time, and a Base64 token and signature.
            JSONObject purchase = answer(1);
            assertEquals("ok", purchase.getString("errorCode"));
            assertEquals("gold_paid", purchase.getString("productId"));
            assertEquals(RuntimeEnvironment.getApplication().getPackageName(), purchase.getString("packageName"));
            assertFalse(purchase.getString("orderId").isEmpty());
            // The MIME decoder skips line breaks inside the Base64 text.
            assertTrue(decoded(purchase, "purchaseToken").length() > 0);
            assertTrue(decoded(purchase, "signature").length() > 0);
            assertTrue(purchase.getLong("purchaseTime") > 0);
        } finally {
            b_2.pays = false;
            JavaUtils.surePurchase();
        }
    }

    @Test
    public void unpaidFlowAnswersBErrorAndEmptyIdAnswersBItemError2() {
        StartGame.start();
        // With pays left false, the flow ends unpaid. The callback gets bError, and the SKU
        // details response is logged as an error with code 0.
        JavaUtils.googlePay("gold_unpaid", 21);
        assertEquals("callback 21: {\"errorCode\":\"bError\"}", Lua.last());
        assertTrue(ShadowLog.getLogsForTag("GooglePaySDKLog").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.startsWith("onSkuDetailsResponse code = 0")));
        // An empty product id gets bItemError2 instead.
        JavaUtils.googlePay("", 22);
        assertEquals("callback 22: {\"errorCode\":\"bItemError2\"}", Lua.last());
    }

    @Test
    public void buyingAnOwnedProductReportsTheOwnedPurchaseAgain() throws Exception {
        StartGame.start();
        try {
            b_2.pays = true;
            JavaUtils.googlePay("gold_owned", 41);
            String orderId = answer(41).getString("orderId");
            // Buying the same product again before surePurchase is expected to answer ok with the
            // same orderId, not a new order.
            JavaUtils.googlePay("gold_owned", 42);
            JSONObject again = answer(42);
            assertEquals("ok", again.getString("errorCode"));
            assertEquals(orderId, again.getString("orderId"));
        } finally {
            b_2.pays = false;
            JavaUtils.surePurchase();
        }
    }

    @Test
    public void pendingPurchasesAreListedUntilSurePurchaseConsumesThem() throws Exception {
        StartGame.start();
        // With nothing pending, G_SetUnSurePurchaseHandler receives {}; once there are entries it
        // receives a JSON array.
        JavaUtils.getUnSurePayInfo();
        assertEquals("G_SetUnSurePurchaseHandler: {}", Lua.last());
        String orderId;
        try {
            b_2.pays = true;
            JavaUtils.googlePay("gold_pending", 31);
            orderId = answer(31).getString("orderId");
        } finally {
            // Only pays is reset here, not surePurchase, so the purchase stays pending for the
            // checks below.
            b_2.pays = false;
        }

        // After queryPurchases, the pending list holds exactly one entry with the order just made.
        JavaUtils.queryPurchases();
        JavaUtils.getUnSurePayInfo();
        String prefix = "G_SetUnSurePurchaseHandler: ";
        assertTrue(Lua.last().startsWith(prefix));
        JSONArray pending = new JSONArray(Lua.last().substring(prefix.length()));
        assertEquals(1, pending.length());
        assertEquals(orderId, pending.getJSONObject(0).getString("orderId"));

        JavaUtils.getPurchaseHistory();
        assertTrue(logged("onPurchaseHistoryResponse:0", "gold_pending"));

        JavaUtils.surePurchase();
        // Once consumed, buying again with pays false gives bError, unlike the owned case that
        // repeated the order.
        JavaUtils.googlePay("gold_pending", 32);
        assertEquals("callback 32: {\"errorCode\":\"bError\"}", Lua.last());
    }

    private static JSONObject answer(int callback) throws Exception {
        String prefix = "callback " + callback + ": ";
        // Lua.last() is the assert message, so a failure shows what Lua actually got.
        assertTrue(Lua.last(), Lua.last().startsWith(prefix));
        return new JSONObject(Lua.last().substring(prefix.length()));
    }

    private static String decoded(JSONObject json, String key) throws Exception {
        return new String(Base64.getMimeDecoder().decode(json.getString(key)), "UTF-8");
    }

    /**
     * Both conditions are needed: the start picks the kind of response, and the part finds the
     * product.
     */
    private static boolean logged(String start, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePaySDKLog")) {
            if (item.msg.startsWith(start) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
