/*
 * Keeps the most recent Firebase Cloud Messaging token in a static field and wraps topic
 * subscription and message sending. initFCM and onNewToken are the only writers of M_TOKEN and
 * getToken only reads it, so getToken returns the initial value until one of them has stored a
 * token. The topic methods only log whether their task succeeded.
 */
package org.cocos2dx.lua.sdkUtil;

import com.google.android.gms.g.d;
import com.google.android.gms.g.i;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.ak;

import java.util.Observable;

public class FCMSDK extends Observable {
    private static String M_TOKEN="";
    private static String TAG="MyFirebaseMsgServiceq";
    private static int MESSAGE_RECEIVE_TYPE=1;
    private static int TOKEN_TYPE=1;


    public void initFCM(){
        // 1.获取 token,如果没获取到,注册也没有用
        FirebaseMessaging.a().c().a(new d<String>() {
            @Override
            public void a(i<String> task) {
                // A failed task leaves M_TOKEN unchanged.
                if (!task.b()) {
                    return;
                }
                // Get new Instance ID token
                String token = task.d();
                LogUtil.d(TAG,token);
                M_TOKEN=token;
            }
        });
    }

    /**
     * 向指定渠道订阅信息
     * @param topicName 渠道名字
     */
    public void subscribe(String topicName){
        // Subscribe to topic
        FirebaseMessaging.a().a(topicName).a(new d<Void>() {
            @Override
            public void a(i<Void> task) {
                String msg = "subscribeToTopic success!";
                if (!task.b()) {
                    msg = "subscribeToTopic faild!";
                }
                LogUtil.d(TAG, msg);
            }
        });
    }

    /**
     * 取消订阅,退订信息
     * @param topicName 渠道名字
     */
    public void unSubscribe(String topicName){
        // Un Subscribe to topic
        FirebaseMessaging.a().b(topicName).a(new d<Void>() {
            @Override
            public void a(i<Void> task) {
                String msg = "Un SubscribeToTopic success!";
                if (!task.b()) {
                    msg = "Un SubscribeToTopic faild!";
                }
                LogUtil.d(TAG, msg);
            }
        });

    }

    //给指定id发送信息
    public void sendMessage(final  int DeviceID,final int senderID,final String key,final String value){
        FirebaseMessaging fm = FirebaseMessaging.a();
        fm.a(new ak.a_2(DeviceID + "@fcm.googleapis.com")
                .a(Integer.toString(senderID))
                .a(key,value)
                .a());
    }


    //获取TOKEN
    public String getToken(){
        return M_TOKEN;
    }
    //token刷新时调用,更新保存的token

    public void onNewToken(String token){
        LogUtil.d(TAG, "newToken:" + token);
        // Overwrites whatever initFCM stored, so getToken returns whichever of the two wrote last.
        M_TOKEN = token;
    }
}
