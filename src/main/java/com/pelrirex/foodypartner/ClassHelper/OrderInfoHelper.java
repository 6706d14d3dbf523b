/*
 * Holds the full detail of one order: status and reference, customer, money amounts, tax amounts
 * and rates, hotel and branch ids, seat or pickup data, and the list of ordered items. Every value
 * except the item list is a string passed through the constructor and read through a getter. The
 * class does no parsing, arithmetic or validation, so totals, taxes and counts are exactly as
 * supplied.
 */
package com.pelrirex.foodypartner.ClassHelper;

import java.util.ArrayList;

public class OrderInfoHelper {
    String order_id;
    String order_status;
    String ref_no;
    String order_type;
    String customer_name;
    String customer_phone;
    /**
     * total_items is separate from items; nothing here keeps it equal to items.size().
     */
    String total_items;
    String sub_total;
    /**
     * sub_total, total_amount, discount, offer_amount and takeaway_charge are independent strings;
     * total_amount is not derived from the others here.
     */
    String total_amount;
    /**
     * cgst and sgst hold amounts, while cgst_percentage and sgst_percentage hold rates; no method
     * here recomputes one from the other.
     */
    String cgst;
    String sgst;
    String discount;
    String offer_amount;
    String takeaway_charge;
    String hotel_id;
    String branch_id;
    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * order's items.
     */
    ArrayList<ItemsHelper> items;
    String table_number;
    String waiting_number;
    String pick_pay_time;
    String cgst_percentage;
    String sgst_percentage;

    /**
     * Twenty-one of the twenty-two parameters are strings, so transposed arguments compile
     * silently; callers must keep this exact order.
     */
    public OrderInfoHelper(String order_id, String order_status, String ref_no, String order_type, String customer_name, String customer_phone, String total_items, String sub_total, String total_amount, String cgst, String sgst, String discount, String offer_amount, String takeaway_charge, String hotel_id, String branch_id, ArrayList<ItemsHelper> items, String table_number, String waiting_number, String pick_pay_time, String cgst_percentage, String sgst_percentage) {
        this.order_id = order_id;
        this.order_status = order_status;
        this.ref_no = ref_no;
        this.order_type = order_type;
        this.customer_name = customer_name;
        this.customer_phone = customer_phone;
        this.total_items = total_items;
        this.sub_total = sub_total;
        this.total_amount = total_amount;
        this.cgst = cgst;
        this.sgst = sgst;
        this.discount = discount;
        this.offer_amount = offer_amount;
        this.takeaway_charge = takeaway_charge;
        this.hotel_id = hotel_id;
        this.branch_id = branch_id;
        this.items = items;
        this.table_number = table_number;
        this.waiting_number = waiting_number;
        this.pick_pay_time = pick_pay_time;
        this.cgst_percentage = cgst_percentage;
        this.sgst_percentage = sgst_percentage;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getRef_no() {
        return ref_no;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getTotal_items() {
        return total_items;
    }

    public String getSub_total() {
        return sub_total;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCgst() {
        return cgst;
    }

    public String getSgst() {
        return sgst;
    }

    public String getDiscount() {
        return discount;
    }

    public String getOffer_amount() {
        return offer_amount;
    }

    public String getTakeaway_charge() {
        return takeaway_charge;
    }

    public String getHotel_id() {
        return hotel_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public ArrayList<ItemsHelper> getItems() {
        return items;
    }

    public String getTable_number() {
        return table_number;
    }

    public String getWaiting_number() {
        return waiting_number;
    }

    public String getPick_pay_time() {
        return pick_pay_time;
    }

    public String getCgst_percentage() {
        return cgst_percentage;
    }

    public String getSgst_percentage() {
        return sgst_percentage;
    }
}
