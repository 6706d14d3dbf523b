/*
 * Stand-in for Firebase Cloud Messaging's push message (see FirebaseMessagingService): its id, its
 * notification part (title, body, click action) and its data pairs.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String messageId;
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(String messageId, Notification notification, Map<String, String> data) {
        this.messageId = messageId;
        this.notification = notification;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Returns the map as given, so possibly null; Firebase's getData gives an empty map for a
     * message without data.
     */
    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
