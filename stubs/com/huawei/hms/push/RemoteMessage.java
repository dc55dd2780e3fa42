// Stand-in for Huawei HMS push (com.huawei.hms.push.RemoteMessage): a received message, its data
// string and, for a notification message, its title and body. Travels as a Bundle in the Intent that
// starts the app's HmsMessageService.
package com.huawei.hms.push;

import android.os.Bundle;

public class RemoteMessage {
    static final String KEY_DATA = "hms_data";
    static final String KEY_TITLE = "hms_title";
    static final String KEY_BODY = "hms_body";
    static final String KEY_NOTIFICATION = "hms_notification";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getData() {
        return bundle.getString(KEY_DATA);
    }

    public Notification getNotification() {
        return bundle.getBoolean(KEY_NOTIFICATION) ? new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_BODY)) : null;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
