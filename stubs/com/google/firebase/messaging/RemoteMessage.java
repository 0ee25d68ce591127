// Stand-in for Firebase Messaging RemoteMessage: a push built from a Bundle; "title" and "body" make its notification.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
        // Plain "title" and "body" keys make the notification here and also stay in the data;
        // Firebase reads notification fields from its reserved gcm. keys instead.
        notification = data.containsKey("title") || data.containsKey("body")
                ? new Notification(data.get("title"), data.get("body")) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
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
