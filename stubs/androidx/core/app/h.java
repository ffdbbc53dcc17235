/*
 * Each setter passes its argument to one framework Notification.Builder made with the two-argument
 * constructor that exists only from API 26, unlike NotificationCompat, which also builds on older
 * releases.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/** Stand-in for androidx NotificationCompat (no androidx here): hands each call on to android.app.Notification.Builder. */
public class h {

    /** Stand-in for NotificationCompat.Builder. */
    public static class e {
        private final Notification.Builder builder;

        public e(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** setCustomContentView */
        public e a(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        /** setCustomBigContentView */
        public e b(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        /** setCustomHeadsUpContentView */
        public e c(RemoteViews views) {
            builder.setCustomHeadsUpContentView(views);
            return this;
        }

        /** setContentTitle */
        public e c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** setContentText */
        public e b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** setStyle */
        public e a(c style) {
            // A null style throws here, unlike NotificationCompat, which accepts null to clear the
            // style.
            builder.setStyle(style.style);
            return this;
        }

        /** setPriority */
        public e d(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** setSmallIcon */
        public e a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** setAutoCancel */
        public e b(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setContentIntent */
        public e a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** setDeleteIntent */
        public e b(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        /** setColor */
        public e c(int color) {
            builder.setColor(color);
            return this;
        }

        /** setVibrate */
        public e a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** build */
        public Notification b() {
            return builder.build();
        }
    }

    /** Stand-in for NotificationCompat.BigTextStyle. */
    public static class c {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** bigText */
        public c c(CharSequence text) {
            style.bigText(text);
            return this;
        }

        /** setBigContentTitle */
        public c a(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }

        /** setSummaryText */
        public c b(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }
    }
}
