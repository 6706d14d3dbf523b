/*
 * Holds one user feedback entry with its order data, all as strings, for
 * UserResRecyclerviewAdapter to show. The adapter chooses the dine-in label when pickup_time is
 * empty and the pay-and-pick label otherwise. When message is longer than 80 characters, the
 * adapter cuts it to 80 characters and adds a Read More link.
 */
package com.pelrirex.foodypartner.ClassHelper;

public class UserResponsesHelper {
    String order_type;
    String table_name;
    /**
     * Must not be null for that adapter, which calls equalsIgnoreCase on it.
     */
    String pickup_time;
    String money_symbol;
    String total_amount;
    String item_quantity;
    String order_id;
    String subject;
    /**
     * Must also not be null there, since the adapter reads its length.
     */
    String message;

    public UserResponsesHelper(String order_type, String table_name, String pickup_time, String money_symbol, String total_amount, String item_quantity, String order_id, String subject, String message) {
        this.order_type = order_type;
        this.table_name = table_name;
        this.pickup_time = pickup_time;
        this.money_symbol = money_symbol;
        this.total_amount = total_amount;
        this.item_quantity = item_quantity;
        this.order_id = order_id;
        this.subject = subject;
        this.message = message;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public String getMoney_symbol() {
        return money_symbol;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }
}
