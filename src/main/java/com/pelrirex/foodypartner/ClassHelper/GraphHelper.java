package com.pelrirex.foodypartner.ClassHelper;

/**
 * One day of the completed-order graph: its date, order count and revenue, kept as strings.
 */
public class GraphHelper {
    /**
     * Kept unparsed, so no number format is checked here, and a caller doing arithmetic must parse
     * count and revenue itself.
     */
    String date;
    String count;
    String revenue;

    public GraphHelper(String date, String count, String revenue) {
        this.date = date;
        this.count = count;
        this.revenue = revenue;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }

    public String getRevenue() {
        return revenue;
    }
}
