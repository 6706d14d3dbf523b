/*
 * Holds one notification: its type, title, id, related order id, message text and a clicked flag.
 */
package com.pelrirex.foodypartner.ClassHelper;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown makes the Jackson 1.x binder skip JSON properties that have no matching property
 * here, instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class NotificationDetailsHelper {
    String notification_type;
    String notification_title;
    String id;
    String order_id;
    String notification_msg;
    /**
     * Because this is a boolean field, an instance built with the no-argument constructor starts
     * with clicked false and all strings null.
     */
    boolean clicked;

    public NotificationDetailsHelper() {

    }

    public NotificationDetailsHelper(String notification_type, String notification_title, String id, String order_id, String notification_msg, boolean clicked) {
        this.notification_type = notification_type;
        this.notification_title = notification_title;
        this.id = id;
        this.order_id = order_id;
        this.notification_msg = notification_msg;
        this.clicked = clicked;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getNotification_msg() {
        return notification_msg;
    }

    public boolean isClicked() {
        return clicked;
    }
}
