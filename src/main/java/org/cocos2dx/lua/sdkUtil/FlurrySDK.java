/*
 * Wraps the Flurry analytics calls used by the game. initFlurrySDK stores the context and then
 * runs the setup chain in init, which reads mContext, so it must come first. The event and payment
 * methods take their parameters as a JSON object string and flatten it into a string map before
 * passing it to b_2.
 */
package org.cocos2dx.lua.sdkUtil;

import android.content.Context;

import com.flurry.android.b_2;
import com.flurry.android.c;
import com.flurry.android.f;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurrySDK extends Observable {


    private Context mContext;
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    private static final String TAG = "FlurrySDK";
    /**
     * Static, so this one flag gates logPayment for every instance; when it is false, payments are
     * dropped without any log.
     */
    private static boolean m_isRecordPay = true;


    public void initFlurrySDK(Context context) {
        mContext = context;
        init();
    }

    // 初始化Flurry
    public void init() {
        // The anonymous callback only writes a log line. The chain ends with the call that takes
        // mContext and FLURRY_API_KEY.
        new b_2.a_2().a(new c() {
            @Override
            public void a() {
                LogUtil.d(TAG, "初始化FlurrySDK成功！！");
            }
        })
                .c(false)
                .a(true)
                .b(true)
                .a(2)
                .b(f.d)
                .a(mContext, FLURRY_API_KEY);
    }


    public void logEventUseMap(String eventname, String aparamap) {
        try {
            // aparamap must be a JSON object string. Each value becomes its toString text, so
            // {"level":5,"tags":[1,2]} gives level="5" and tags="[1,2]". Malformed JSON prints a
            // stack trace and the event is not logged.
            JSONObject jsonObject = new JSONObject(aparamap);
            Map<String, String> paramap = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                paramap.put(key, jsonObject.get(key).toString());
            }
            b_2.a(eventname, paramap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logEventUseMapAndTime(String eventname, String aparamap, int timed) {
        try {
            JSONObject jsonObject = new JSONObject(aparamap);
            Map<String, String> paramap = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                paramap.put(key, jsonObject.get(key).toString());
            }
            // timed > 0 turns the int into a boolean, so 0 or any negative value means false.
            b_2.a(eventname, paramap, timed > 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void endTimeEvent(String eventname, String aparamap) {
        try {
            // Parsed the same way as in logEventUseMap; a parse failure means b_2.b is never
            // called.
            JSONObject jsonObject = new JSONObject(aparamap);
            Map<String, String> paramap = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                paramap.put(key, jsonObject.get(key).toString());
            }
            b_2.b(eventname, paramap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setAge(int age) {
        b_2.a(age);
    }

    public void setGender(byte gender) {
        b_2.a(gender);
    }

    public void setUserId(String id) {
        b_2.a(id);
    }

    public void onError(String name, String message, String errorClass) {
        b_2.a(name, message, errorClass);
    }

    public void logPayment(String productName, String productId, int quantity, double price, String currency, String transactionId, String aparamap) {
        // Checked before parsing, so when the flag is off no JSON is parsed either.
        if(!m_isRecordPay) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(aparamap);
            Map<String, String> paramap = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            String key;
            while(keys.hasNext()) {
                key = keys.next();
                paramap.put(key, jsonObject.get(key).toString());
            }
            // Reached only when aparamap parsed; malformed JSON skips the payment entirely.
            b_2.a(productName, productId, quantity, price, currency, transactionId, paramap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
