/*
 * Holds one live order row as five strings passed to the constructor: order id, table name, total
 * amount, pickup time and order_ago. LiveOrderHelper keeps two lists of these, one for the dine-in
 * group and one for the pay-and-pick group.
 */
package com.pelrirex.foodypartner.ClassHelper;

public class LiveOrderDetailHelper {
    String order_id;
    String table_name;
    String total_amount;
    String pickup_time;
    String order_ago;

    public LiveOrderDetailHelper(String order_id, String table_name, String total_amount, String pickup_time, String order_ago) {
        this.order_id = order_id;
        this.table_name = table_name;
        this.total_amount = total_amount;
        this.pickup_time = pickup_time;
        this.order_ago = order_ago;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getOrder_ago() {
        return order_ago;
    }
}
