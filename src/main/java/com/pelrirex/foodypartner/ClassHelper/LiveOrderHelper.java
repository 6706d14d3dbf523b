/*
 * Splits live orders into a dine-in group and a pay-and-pick group. Each group has a count, a list
 * of LiveOrderDetailHelper rows and a net total. The counts and totals are strings passed in
 * beside the lists, not computed from them.
 */
package com.pelrirex.foodypartner.ClassHelper;

import java.util.ArrayList;

public class LiveOrderHelper {
    /**
     * Nothing ties dine_in_count to the size of dine_in_orders_arraylist, or pay_pick_count to its
     * list; each holds whatever the caller passed.
     */
    String dine_in_count;
    ArrayList<LiveOrderDetailHelper> dine_in_orders_arraylist;
    String net_dinein_total;
    String pay_pick_count;
    ArrayList<LiveOrderDetailHelper> pay_pick_orders_arraylist;
    String net_pay_pick_total;

    public LiveOrderHelper(String dine_in_count, ArrayList<LiveOrderDetailHelper> dine_in_orders_arraylist, String net_dinein_total, String pay_pick_count, ArrayList<LiveOrderDetailHelper> pay_pick_orders_arraylist, String net_pay_pick_total) {
        this.dine_in_count = dine_in_count;
        this.dine_in_orders_arraylist = dine_in_orders_arraylist;
        this.net_dinein_total = net_dinein_total;
        this.pay_pick_count = pay_pick_count;
        this.pay_pick_orders_arraylist = pay_pick_orders_arraylist;
        this.net_pay_pick_total = net_pay_pick_total;
    }

    public String getDine_in_count() {
        return dine_in_count;
    }

    public ArrayList<LiveOrderDetailHelper> getDine_in_orders_arraylist() {
        return dine_in_orders_arraylist;
    }

    public String getNet_dinein_total() {
        return net_dinein_total;
    }

    public String getPay_pick_count() {
        return pay_pick_count;
    }

    public ArrayList<LiveOrderDetailHelper> getPay_pick_orders_arraylist() {
        return pay_pick_orders_arraylist;
    }

    public String getNet_pay_pick_total() {
        return net_pay_pick_total;
    }
}
