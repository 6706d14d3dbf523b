/*
 * Holds one completed-order report: summary values stored as strings, plus two lists, order_detail
 * and graph. The constructor keeps the list references it is given and the getters return those
 * same lists. Changes made through a getter are therefore seen by every holder, such as
 * ReportsRecyclerviewAdapter, which reads its rows from order_detail.
 */
package com.pelrirex.foodypartner.ClassHelper;

import java.util.ArrayList;

public class CompetedOrderReportHelper {
    String hotel_name;
    String ID;
    String money_symbol;
    String total_revenue;
    /**
     * Kept as text; nothing here checks it against the size of order_detail.
     */
    String orders_count;
    String total_days;
    ArrayList<OrderDetailHelper> order_detail;
    ArrayList<GraphHelper> graph;

    public CompetedOrderReportHelper(String hotel_name, String ID, String money_symbol, String total_revenue, String orders_count, String total_days, ArrayList<OrderDetailHelper> order_detail, ArrayList<GraphHelper> graph) {
        this.hotel_name = hotel_name;
        this.ID = ID;
        this.money_symbol = money_symbol;
        this.total_revenue = total_revenue;
        this.orders_count = orders_count;
        this.total_days = total_days;
        this.order_detail = order_detail;
        this.graph = graph;
    }

    public String getHotel_name() {
        return hotel_name;
    }

    public String getID() {
        return ID;
    }

    public String getMoney_symbol() {
        return money_symbol;
    }

    public String getTotal_revenue() {
        return total_revenue;
    }

    public String getOrders_count() {
        return orders_count;
    }

    public String getTotal_days() {
        return total_days;
    }

    public ArrayList<OrderDetailHelper> getOrder_detail() {
        return order_detail;
    }

    public ArrayList<GraphHelper> getGraph() {
        return graph;
    }
}
