package com.pelrirex.foodypartner.ClassHelper;

/**
 * One completed order of a report: its id and date.
 */
public class OrderDetailHelper {
    /**
     * There are no setters, so the constructor is the only place this class assigns these.
     */
    String order_id;
    String order_date;

    public OrderDetailHelper(String order_id, String order_date) {
        this.order_id = order_id;
        this.order_date = order_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }
}
