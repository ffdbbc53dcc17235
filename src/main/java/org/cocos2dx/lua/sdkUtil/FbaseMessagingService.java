/*
 * Receives push messages, copies up to three image URLs plus a text and a title out of the
 * message's string map, and turns them into a notification that opens AppActivity. When any image
 * URL is present, each image is first prefetched with Picasso. The counters downLoadNum and
 * totaldownLoadNum, shared by all callbacks of one message, pick the last callback to finish, and
 * that callback schedules showNotif after a half-second timer. showNotif loads the images, builds
 * image views and posts the notification. Refreshed tokens are forwarded to the FCMSDK observable.
 */
package org.cocos2dx.lua.sdkUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.h;

import com.and.kk.jackpot.storm.game.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.ak;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lua.AppActivity;

public class FbaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public int idfornotifi = 102334;
    /**
     * downLoadNum counts prefetches that have finished, whether they succeeded or failed, and
     * totaldownLoadNum counts how many were started.
     */
    int downLoadNum = 0;
    int totaldownLoadNum = 0;

    @Override
    public void onMessageReceived(ak remoteMessage) {
        LogUtil.d(TAG,"From: " + remoteMessage.a());

        // Reset for each message so that counts left over from an earlier message cannot end this
        // one's wait early.
        downLoadNum = 0;
        totaldownLoadNum = 0;
        String content_big_url = null;
        String content_small_url = null;
        String head_url = null;
        String content_text = null;
        String content_title = null;
        String extraData = null;

        // Check if message contains a data payload.
        if (remoteMessage.c().size() > 0) {
            // Only five known keys are copied out. Other keys are ignored here but still appear in
            // extraData.
            for (Map.Entry<String, String> entry : remoteMessage.c().entrySet()) {
                if (entry.getKey().equals("content_big_url")) {
                    content_big_url = entry.getValue();
                }
                if (entry.getKey().equals("content_small_url")) {
                    content_small_url = entry.getValue();
                }
                if (entry.getKey().equals("head_url")) {
                    head_url = entry.getValue();
                }
                if (entry.getKey().equals("content_text")) {
                    content_text = entry.getValue();
                }
                if (entry.getKey().equals("content_title")) {
                    content_title = entry.getValue();
                }
            }
            // extraData is the whole map's toString text, such as {content_title=Hi,
            // content_text=Go}. It stays null when the map is empty.
            extraData = remoteMessage.c().toString();
        }

        // Any image URL forces the asynchronous path. Otherwise the notification is shown at once,
        // and a message with no image, text or title posts nothing.
        if (content_big_url != null || head_url != null || content_small_url != null) {

            downLoadPichandler(extraData, content_big_url, content_small_url, head_url,content_text, content_title);
        } else {
            if(content_text != null || content_title != null) {//处理通知
                showNotif(extraData, content_big_url, content_small_url, head_url,content_text, content_title);
            }
        }
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onNewToken(String token) {
        LogUtil.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {
        // Hands the token to the FCMSDK instance kept by ObservableManager; this method does
        // nothing else with it.
        ObservableManager.getInstance().getObservable(FCMSDK.class).onNewToken(token);
    }


    /**
     * 下载图片多线程，
     * 同时多线程下载多个图片，判断什么时候下载都完成了
     *
     * @param extraData 页面跳转传递的数据
     * @param content_big_url 大图地址
     * @param content_small_url 小图地址
     * @param head_url 头图地址
     * @param content_text 消息文本
     */
    public void downLoadPichandler(final String extraData, final String content_big_url, final String content_small_url, final String head_url,final String content_text, final String content_title) {
        // The total is counted before any fetch starts, so a fetch that finishes quickly cannot
        // compare against a smaller total and fire early. Example: with a big and a head URL the
        // total is 2; the first callback raises the count to 1 and does nothing, and the second
        // raises it to 2 and schedules the notification.
        if (content_big_url != null) {
            totaldownLoadNum++;
        }
        if (head_url != null) {
            totaldownLoadNum++;
        }
        if (content_small_url != null) {
            totaldownLoadNum++;
        }
    if (content_big_url != null) {
        Picasso.with(getApplicationContext())
                .load(content_big_url)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        downLoadNum++;
                        // Only the fetch that brings the count up to the total schedules the
                        // notification. A failed fetch counts too.
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }

                    @Override
                    public void onError() {
                        // An error counts as finished so that a broken URL cannot hold back the
                        // notification; showNotif then tries that URL again and catches the
                        // failure.
                        LogUtil.d(TAG, "下载Big图片错误");
                        downLoadNum++;
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }
                });
    }

    if (content_small_url != null) {
        Picasso.with(getApplicationContext())
                .load(content_small_url)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        downLoadNum++;
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }
                    @Override
                    public void onError() {
                        LogUtil.d(TAG, "下载small图片错误");
                        downLoadNum++;
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }
                });
    }
    if (head_url != null) {
        Picasso.with(getApplicationContext())
                .load(head_url)
                .fetch(new Callback() {
                    @Override
                    public void onSuccess() {
                        downLoadNum++;
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }
                    @Override
                    public void onError() {
                        LogUtil.d(TAG, "下载head图片错误");
                        downLoadNum++;
                        if (downLoadNum >= totaldownLoadNum) {
                            delayTime(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                        }
                    }
                });
    }
    }


    /**
     *
     * 延迟
     */
    public void delayTime(final String extraData, final String content_big_url, final String content_small_url, final String head_url,final String content_text, final String content_title) {
        // Each call makes a new Timer that runs one task after 500 ms on the timer's own thread
        // and then cancels itself. This also keeps showNotif's blocking image loads off the
        // caller's thread.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                showNotif(extraData, content_big_url, content_small_url, head_url, content_text,content_title);
                timer.cancel();
            }
        };
        timer.schedule(task, 500);
    }


    /**
     * 弹出通知
     */
    public void showNotif(final String extraData, String content_big_url, String content_small_url, String head_url,String content_text, String content_title) {
        Bitmap big_bitmap = null;
        Bitmap small_bitmap = null;
        Bitmap head_bitmap = null;
        // Each get() blocks until its image is loaded; after the prefetches these loads can be
        // served from Picasso's cache. On the direct path from onMessageReceived all three URLs
        // are null, so nothing is loaded.
        try {
            if (content_big_url != null) {
                big_bitmap = Picasso.with(getApplicationContext()).load(content_big_url).get();
            }
            if (head_url != null) {
                head_bitmap = Picasso.with(getApplicationContext()).load(head_url).get();
            }
            if (content_small_url != null) {
                small_bitmap = Picasso.with(getApplicationContext()).load(content_small_url).get();
            }
        } catch (IOException e) {
            // any failed download also drops the big image
            big_bitmap = null;
        }

        // This value, from 0 to 999999, only makes the channel id and name unique per
        // notification; the id passed to notify is drawn separately.
        int notificationId = (int) Math.floor(Math.random() * 1000000);
        String channelId = "notificationid" + notificationId;
        String channelName = "woshiyigebing" + notificationId;
        long[] vibrationCycle = new long[]{0, 40, 20, 40, 20, 40, 20, 40, 20, 40, 20, 40};
        // 点击消息打开页面的传输的数据
        Intent intent = new Intent(getApplicationContext(), AppActivity.class);
        if (extraData != null) {
            intent.putExtra("extraData", extraData);
        }
        // The request code comes from the channel id's hash, so it changes with notificationId.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), channelId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);

        // 清除通知的Intent
        Intent intent_del = new Intent(getApplicationContext(), AppActivity.class);
        PendingIntent pendingIntent_del = PendingIntent.getActivity(getApplicationContext(), channelId.hashCode(), intent_del, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager builderManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        h.e builder = new h.e(getApplicationContext(), channelId);
        // The head image and the big image each get their own RemoteViews from getRemoteView,
        // applied in that order; the small image is applied after build.
        if (head_bitmap != null) {
            RemoteViews mRemoteViews = getRemoteView(head_bitmap);
            builder.c(mRemoteViews);
        }
        if (big_bitmap != null) {
            RemoteViews mRemoteViews = getRemoteView(big_bitmap);// 大图片的RemoteViews
            builder.a(mRemoteViews).b(mRemoteViews).c("");
        }

        // The text block is added only when content_text exists, so a title with no text adds
        // nothing here.
        if(content_text != null) {
            h.c bigTextStyle = new h.c();
            bigTextStyle.c(content_text);
            if(content_title != null){
                bigTextStyle.a(content_title);
            }
            bigTextStyle.b("");
            builder.a(bigTextStyle);
            builder.b(content_text);
        }

        builder
                .d(2)
                .a(R.mipmap.ic_fcm_slot)
                .b(true)
                .a(pendingIntent)//点击通知在传递intent
                .b(pendingIntent_del)//清除通知
                .c(Color.WHITE)
                .a(vibrationCycle);
        Notification notification = builder.b();
        // Assigning contentView directly overrides whatever content view the built notification
        // already had.
        if (small_bitmap != null) {
            notification.contentView = getRemoteView(small_bitmap);
        }

        // Channels exist only from Android O on. Because the channel id is new on each call, every
        // notification gets its own high-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            builderManager.createNotificationChannel(channel);
        }
        // The posted id is a separate random value from 0 to 99999.
        builderManager.notify((int) Math.floor(Math.random()*100000), notification);
    }

    /**
     * Makes a new view from the notif layout each call, with the bitmap placed in notifiId.
     */
    private RemoteViews getRemoteView(Bitmap bitmap) {
        String packagename = getPackageName();
        RemoteViews mRemoteViews = new RemoteViews(packagename, R.layout.notif);
        mRemoteViews.setImageViewBitmap(R.id.notifiId, bitmap);
        return mRemoteViews;
    }
}
