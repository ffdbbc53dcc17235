/*
 * Bridges in-app purchasing between the Cocos2d-x Lua game and billingClient: Lua asks for one
 * product ID, the first returned item is stored, observers are told to start the flow, and each
 * outcome reaches Lua as JSON. The pending Lua callback id in mLuaCallBack gates requests, and
 * sendToLua delivers on the GL thread and then clears it, so each query gets at most one reply.
 * initGoogleSDK must run before startLink or any query. After setup succeeds, owned purchases are
 * re-read: those where h() is true are consumed, and the first where it is false is kept for
 * getUnSurePurchaseList and reported to Lua.
 */
package org.cocos2dx.lua.sdkUtil;

import android.app.Activity;
import android.util.Base64;

import com.android.billingclient.api.b_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.j;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.JavaUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so the flow can be handed on: observers are notified with bFlow once an item
 * has been stored.
 */
public class GooglePaySDK extends Observable
        implements d,
        h,
        k,
        l,
        o {
    public enum MARKENUM {
        ERROR,
        BillingFlow
    }

    private static final String TAG = "GooglePaySDKLog";

    private b_2 billingClient;
    private Cocos2dxActivity mActivity;
    /**
     * Item from the latest onSkuDetailsResponse; launchFlow reads it, so launching before a
     * successful response passes null.
     */
    private m m_skuDetails;
    /**
     * Last purchase sent through notifyPurchase; surePurchase consumes it.
     */
    private i m_Purchase;
    /**
     * Purchases that processPurchases found with h() false; entries are only added here, and
     * getUnSurePurchaseList sends them all to Lua.
     */
    private List<i> unAcknowledgedPurchaseList;
    private List<i> unSurePurchaseList;
    private boolean isInitSuccess = false;

    /**
     * Lua function id awaiting a reply, or -1 when none; querySkuDetails ignores calls while it is
     * set, and sendToLua resets it after one delivery.
     */
    public int mLuaCallBack = -1;

    /**
     * Must run first: it sets mActivity and billingClient, which the other methods dereference,
     * and it passes this instance into the b_2 builder chain.
     */
    public void initGoogleSDK(Cocos2dxActivity activity) {
        mActivity = activity;
        billingClient = b_2.a(activity).a().a(this).b();

        unSurePurchaseList = new ArrayList<>();
        unAcknowledgedPurchaseList = new ArrayList<>();
    }

    /**
     * Calls billingClient.a(this) only when billingClient.a() returns false, so repeated calls do
     * not repeat that step; the outcome arrives in onBillingSetupFinished.
     */
    public void startLink() {
        if (!billingClient.a()) {
            billingClient.a(this);
        }
    }

    @Override
    public void onBillingSetupFinished(f billingResult) {
        int responseCode = billingResult.a();
        LogUtil.d(TAG, "onBillingSetupFinished: " + responseCode + " " + billingResult.b());
        // Only code 0 triggers the scan of owned purchases; any other code is logged and nothing
        // else happens.
        switch (responseCode) {
            case 0: // OK
                isInitSuccess = true;
                queryPurchases();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        LogUtil.e(TAG, "onBillingServiceDisconnected连接失败");
    }

    public void querySkuDetails(String p_pid,int _nLuaCallBack) {
        // A request made while a callback id is pending is dropped without any reply, so Lua must
        // wait for the previous answer.
        if (mLuaCallBack != -1) {
            return;
        }
        mLuaCallBack = _nLuaCallBack;
        // Even with no client, the empty JSON object is delivered so the pending callback id is
        // cleared.
        if (billingClient == null) {
            sendToLua("{}");
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(p_pid);

        // Queries the single requested ID under the "inapp" type.
        n params =
                n.d()
                        .a("inapp")
                        .a(skuList).a();
        billingClient.a(params, this);
    }

    @Override
    public void onSkuDetailsResponse(f billingResult, List<m> skuDetailsList) {
        LogUtil.e(TAG, "onSkuDetailsResponse code = " + billingResult.a() + " ,  msg = " + billingResult.b() + " , skuDetailsList = " + skuDetailsList);

        if (billingResult == null) {
            sendLuaCallBack(bItemError);
            return;
        }
        int responseCode = billingResult.a();
        String debugMessage = billingResult.b();

        // Code 0 with at least one item leads to the flow; 1 maps to bCancel, -1 and 2 to 6 map to
        // bError, and any other code maps to bItemError3.
        switch (responseCode) {
            case 0: // OK
                LogUtil.i(TAG, "onSkuDetailsRespinse: " + responseCode + "  " + debugMessage);
                if (skuDetailsList == null) {
                    LogUtil.w(TAG, "onSkuDetailsRespinse: null SkuDetails list");
                    sendLuaCallBack(bItemError1);
                } else {
                    // Only the first item is kept, because the break ends the loop after one pass.
                    // Observers then get bFlow and no Lua reply is sent yet, so mLuaCallBack stays
                    // set until the purchase result arrives.
                    if (skuDetailsList.size() > 0) {
                        for (m skuDetails : skuDetailsList) {
                            setlaunchPurchaseFlow(skuDetails);
                            break;
                        }
                        this.setChanged();
                        this.notifyObservers(bFlow);
                    } else {
                        LogUtil.e(TAG, "onSkuDetailsRespinse:skuDetailsList的长度为" + skuDetailsList.size());
                        sendLuaCallBack(bItemError2);
                    }
                }
                break;
            case 1: // USER_CANCELED
                LogUtil.i(TAG, "onSkuDetailsResponseB: " + responseCode + " " + debugMessage);
                sendLuaCallBack(bCancel);
                break;
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                LogUtil.e(TAG, "onSkuDetailsResponseA: " + responseCode + " " + debugMessage);
                sendLuaCallBack(bError);
                break;
            default:
                sendLuaCallBack(bItemError3);
                break;
        }
    }

    public static final String bCancel = "bCancel";
    public static final String bItemError1 = "bItemError1";
    public static final String bItemError2 = "bItemError2";
    public static final String bItemError3 = "bItemError3";
    public static final String bItemError = "bItemError";
    public static final String bFlow = "billingFlow";
    public static final String bError = "bError";

    /**
     * Starts the purchase with the item stored by onSkuDetailsResponse; the result comes back
     * through onPurchasesUpdated.
     */
    public void launchFlow(final Activity activity) {
        m skuDetails = getlaunchPurchaseFlow();

        e billingFlowParams = e.j()
                .a(skuDetails)
                .a();
        billingClient.a(activity,
                billingFlowParams);
    }

    @Override
    public void onPurchasesUpdated(f billingResult, List<i> purchases) {
        LogUtil.i(TAG, "onPurchaseUpdated:" + billingResult.a());

        if (billingResult == null) {
            sendLuaCallBack(bItemError);
            return;
        }

        int responseCode = billingResult.a();
        String debugMessage = billingResult.b();

        // Code 0 reports only the first purchase; 7 re-runs queryPurchases so an owned, unconsumed
        // item is reported again; 1, 5 and every other code send bError.
        switch (responseCode) {
            case 0: // OK
                // A non-null but empty list sends nothing, which leaves mLuaCallBack pending.
                if (purchases == null) {
                    sendLuaCallBack(bItemError);
                    notifyPurchase(null);
                } else {
                    for (i purchase : purchases) {
                        notifyPurchase(purchase);
                        break;
                    }
                }
                break;
            case 1: // USER_CANCELED
                LogUtil.i(TAG, "onPurchasesUpdated: User canceled the purchase");
                sendLuaCallBack(bError);
                break;
            case 7: // ITEM_ALREADY_OWNED
                LogUtil.i(TAG, "onPurchasesUpdated: The user already owns this item:" + purchases);
                LogUtil.i(TAG, "onPurchasesUpdated:" + debugMessage);
                queryPurchases();
                break;
            case 5: // DEVELOPER_ERROR
                sendLuaCallBack(bError);
                LogUtil.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                );
                break;
            default:
                LogUtil.e(TAG, "onPurchasesUpdated:" + "[code]" + responseCode + "[errorMessage:]" + debugMessage);
                sendLuaCallBack(bError);
                break;
        }
    }

    /**
     * Stores the purchase for surePurchase and sends its fields to Lua as one JSON object with
     * errorCode "ok"; a null argument does nothing.
     */
    private void notifyPurchase(i p_purchase)
    {

        if (p_purchase == null) {
            return;
        }
        m_Purchase = p_purchase;

        // {
        // "errorCode":"ok",// 当购买成功时，为：ok
        // "purchaseState":0,
        // "purchaseToken":"",
        // "signature":"",
        // "productId":"",
        // "purchaseTime":"",
        // "orderId":"xxxxxxxxx"
        // }

        int purchaseState = p_purchase.f();
        String packageName = p_purchase.b();
        String purchaseToken = p_purchase.e();
        String signature = p_purchase.j();
        String productId = p_purchase.c();
        String developPayload = p_purchase.g();
        long purchaseTime = p_purchase.d();
        String orderId = p_purchase.a();

        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", "ok");
            json.put("purchaseState", purchaseState);
            json.put("packageName", packageName);
            // Token and signature are Base64 encoded with the DEFAULT flag, which wraps lines and
            // appends a newline, so the Lua side must decode them; getBytes uses the platform
            // default charset.
            purchaseToken = Base64.encodeToString(purchaseToken.getBytes(), Base64.DEFAULT);
            json.put("purchaseToken", purchaseToken);
            signature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
            json.put("signature", signature);
            json.put("productId", productId);
            json.put("purchaseTime", purchaseTime);
            json.put("orderId", orderId);
            json.put("developPayload",developPayload);

            // If mLuaCallBack is -1 at delivery, as when this runs from the post-setup scan with
            // no request pending, the JSON reaches no Lua function.
            sendToLua(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the last purchase from notifyPurchase; with none reported it does nothing.
     */
    public void surePurchase()
    {
        if (m_Purchase != null)
        {
            consumePurchase(m_Purchase);
        }
    }

    /**
     * Takes the value returned by billingClient.a("inapp") and passes its list to
     * processPurchases, or passes null when the result or its list is null.
     */
    public void queryPurchases() {
        LogUtil.d(TAG, "查询已购买商品详情");
        LogUtil.d(TAG, "查询已购买商品详情1");
        i.a_2 purchasesResult = billingClient.a("inapp");
        if (purchasesResult == null) {
            LogUtil.d(TAG, "查询已购买商品详情2");
            LogUtil.i(TAG, "queryPurchases: null purchase result");
            processPurchases(null);
        } else {
            LogUtil.d(TAG, "查询已购买商品详情3");
            if (purchasesResult.a() == null) {
                processPurchases(null);
            } else {
                LogUtil.d(TAG, "查询已购买商品详情4");
                processPurchases(purchasesResult.a());
            }
        }
    }

    /**
     * The first pass consumes every purchase whose h() is true; the second records and reports
     * only the first whose h() is false. Example: for [true, false, false], the first is consumed,
     * the second is added and sent to Lua, and the third waits for a later scan.
     */
    private void processPurchases(List<i> purchasesList) {
        if (purchasesList != null) {
            LogUtil.d(TAG, "processPurchases: " + purchasesList.size() + " purchase(s)" + purchasesList);
            LogUtil.d(TAG, "查询已购买商品详情5");
            for (i purchase : purchasesList) {
                LogUtil.d(TAG, "查询已购买商品详情5A");
                Boolean isAcknowledged = purchase.h();
                LogUtil.d(TAG, "查询已购买商品详情5B"+isAcknowledged);
                if (isAcknowledged) {                    LogUtil.d(TAG, "查询已购买商品详情6");
                    consumePurchase(purchase);
                }
            }

            for (i purchase : purchasesList) {
                Boolean isAcknowledged = purchase.h();
                if (isAcknowledged) {                    LogUtil.d(TAG, "查询已购买商品详情7");
                } else {
                    unAcknowledgedPurchaseList.add(purchase);
                    LogUtil.d(TAG, "查询已购买商品详情8");
                    notifyPurchase(purchase);
                    break;
                }
            }
        } else {
            LogUtil.d(TAG, "processPurchases: with no purchases");
        }
    }

    /**
     * Sends every recorded purchase to the Lua global G_SetUnSurePurchaseHandler as a JSON array,
     * or "{}" when none; it calls by name, so mLuaCallBack is neither needed nor cleared.
     */
    public void getUnSurePurchaseList() {
        LogUtil.d(TAG, "获取有问题的订单");

        String json = "{}";
        int unAcknowledgedCount =  unAcknowledgedPurchaseList.size();

        LogUtil.d(TAG, "获取有问题的订单A" + unAcknowledgedCount);

        if(unAcknowledgedCount > 0)
        {
            JSONArray jsonArr = new JSONArray();
            for (i purchase : unAcknowledgedPurchaseList) {
                // A null entry ends the loop, so any later entries are left out of the array.
                if(purchase == null)
                {
                    break;
                }

                // {
                // "errorCode":"ok",// 当购买成功时，为：ok
                // "purchaseState":0,
                // "purchaseToken":"",
                // "signature":"",
                // "productId":"",
                // "purchaseTime":"",
                // "orderId":"xxxxxxxxx"
                // }
                JSONObject subJson = new JSONObject();

                int purchaseState = purchase.f();
                String packageName = purchase.b();
                String purchaseToken = purchase.e();
                String signature = purchase.j();
                String productId = purchase.c();
                String developPayload = purchase.g();
                long purchaseTime = purchase.d();
                String orderId = purchase.a();

                // A JSONException skips only this entry, since jsonArr.put is the last step; the
                // others are still added.
                try {
                    subJson.put("errorCode", "ok");
                    subJson.put("purchaseState", purchaseState);
                    subJson.put("packageName", packageName);
                    purchaseToken = Base64.encodeToString(purchaseToken.getBytes(), Base64.DEFAULT);
                    subJson.put("purchaseToken", purchaseToken);
                    signature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
                    subJson.put("signature", signature);
                    subJson.put("productId", productId);
                    subJson.put("purchaseTime", purchaseTime);
                    subJson.put("orderId", orderId);
                    subJson.put("developPayload",developPayload);
                    jsonArr.put(subJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            json = jsonArr.toString();
        }

        final String fjson = json;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JavaUtils.luaCallBackByFuncName("G_SetUnSurePurchaseHandler",fjson);
            }
        });
    }

    private void setlaunchPurchaseFlow(m skuDetails) {
        this.m_skuDetails = skuDetails;
    }

    private m getlaunchPurchaseFlow() {
        return this.m_skuDetails;
    }

    /**
     * Passes the purchase's e() value, the one reported to Lua as purchaseToken; the reply goes to
     * onConsumeResponse, which ignores it, so Lua never learns the outcome.
     */
    public void consumePurchase(final i purchase) {
        g params = g.b()
                .a(purchase.e())
                .a();

        billingClient.a(params, this);
    }

    /**
     * The results only reach onPurchaseHistoryResponse, which logs them.
     */
    public void getPurchaseHistory() {
        billingClient.a("inapp", this);
    }

    /**
     * Wraps a status in the errorCode key, e.g. {"errorCode":"bCancel"}; purchases use "ok" in the
     * same key, so Lua tells them apart by that field.
     */
    public void sendLuaCallBack(String errorInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToLua(json.toString());
    }

    /**
     * On the GL thread, calls the pending Lua function once and resets mLuaCallBack to -1 so the
     * next querySkuDetails is accepted.
     */
    private void sendToLua(final String json) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mLuaCallBack != -1) {
                    JavaUtils.luaCallBackByFuncId(mLuaCallBack, json);
                    mLuaCallBack = -1;
                }
            }
        });
    }


    @Override
    public void onConsumeResponse(f billingResult, String outToken) {
    }

    @Override
    public void onPurchaseHistoryResponse(f billingResult, List<j> list) {
        if (billingResult == null) {
            return;
        }
        LogUtil.i(TAG, "onPurchaseHistoryResponse:" + billingResult.a() + "[list]=" + list);
    }
}
