/*
 * Carries one ordered item as ten strings, set through the constructor and read through getters.
 * OrderInfoHelper holds a list of these for each order.
 */
package com.pelrirex.foodypartner.ClassHelper;

public class ItemsHelper {
    String id;
    String name;
    String food_type;
    /**
     * price, options_price and total_price are stored as given; nothing here multiplies by
     * quantity or adds option prices, so total_price is whatever the source supplied.
     */
    String price;
    String quantity;
    String options_price;
    String status;
    String total_price;
    String option_names;
    String type;

    /**
     * All ten parameters are strings, so arguments in the wrong order compile without error;
     * callers must follow this exact sequence.
     */
    public ItemsHelper(String id, String name, String food_type, String price, String quantity, String options_price, String status, String total_price, String option_names, String type) {
        this.id = id;
        this.name = name;
        this.food_type = food_type;
        this.price = price;
        this.quantity = quantity;
        this.options_price = options_price;
        this.status = status;
        this.total_price = total_price;
        this.option_names = option_names;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFood_type() {
        return food_type;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getOptions_price() {
        return options_price;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getOption_names() {
        return option_names;
    }

    public String getType() {
        return type;
    }
}
