/*
 * Plain data object whose private field names become the JSON keys when Gson serializes it by
 * reflection, so renaming a field changes what the server receives.
 */
package com.brilator.windows.shopforuser.holder;

/**
 * One order line as Gson sends it to the server; the field names are the server's (KeyClass).
 */
public class OrderProductHolder {
    /**
     * The ids are ints, so they go out as JSON numbers, while quantity, key, date and flag go out
     * as strings.
     */
    private int registration_id;
    private int product_id;
    private String order_key;
    private String quantity;
    private String order_date;
    private String enable_disable;

    public OrderProductHolder(int registration_id, int product_id, String key, String quantity, String date, String enable) {
        this.registration_id = registration_id;
        this.product_id = product_id;
        this.order_key = key;
        this.quantity = quantity;
        this.order_date = date;
        this.enable_disable = enable;
    }

    /**
     * The order key that every line of one order shares.
     */
    public String getGen() {
        return order_key;
    }
}
