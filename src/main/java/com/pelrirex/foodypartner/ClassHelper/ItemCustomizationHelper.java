/*
 * Groups four lists of ItemCustomHelper entries, named items, add_ons, category and tables, behind
 * getters that return the stored references without copying them. All four lists share one element
 * type, so swapping two constructor arguments still compiles; the argument order must follow
 * items, add_ons, category, tables.
 */
package com.pelrirex.foodypartner.ClassHelper;

import java.util.ArrayList;

public class ItemCustomizationHelper {
    ArrayList<ItemCustomHelper> items;
    ArrayList<ItemCustomHelper> add_ons;
    ArrayList<ItemCustomHelper> category;
    ArrayList<ItemCustomHelper> tables;

    public ItemCustomizationHelper(ArrayList<ItemCustomHelper> items, ArrayList<ItemCustomHelper> add_ons, ArrayList<ItemCustomHelper> category, ArrayList<ItemCustomHelper> tables) {
        this.items = items;
        this.add_ons = add_ons;
        this.category = category;
        this.tables = tables;
    }

    public ArrayList<ItemCustomHelper> getItems() {
        return items;
    }

    public ArrayList<ItemCustomHelper> getAdd_ons() {
        return add_ons;
    }

    public ArrayList<ItemCustomHelper> getCategory() {
        return category;
    }

    public ArrayList<ItemCustomHelper> getTables() {
        return tables;
    }
}
