/*
 * Holds five strings describing one entry in ItemCustomizationHelper's lists. The values are set
 * by the constructor and exposed only through getters, with no setters; type and item_type are
 * separate fields that nothing here links.
 */
package com.pelrirex.foodypartner.ClassHelper;

public class ItemCustomHelper {
    String type;
    String id;
    String name;
    String item_type;
    String status;

    public ItemCustomHelper(String type, String id, String name, String item_type, String status) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.item_type = item_type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getStatus() {
        return status;
    }
}
