/*
 * Carries one past order line from the server to the order-lines list. Quantity, discount and
 * price stay as the strings received, so any arithmetic on them must parse them where it is done.
 */
package com.brilator.windows.shopforuser.holder;

/**
 * One line of a past order, with the product's price and discount.
 */
public class OldOrderOfCustomerHolder {
    /**
     * Identifies this single line on the server, separate from the order key that groups the lines
     * of one order.
     */
    private int order_id;
    private String product_name;
    private String product_image;
    private String quantity;
    private String product_discount;
    private String product_price;

    public OldOrderOfCustomerHolder(int order_id, String product_name, String product_image, String quantity, String product_discount, String product_price) {
        this.order_id = order_id;
        this.product_name = product_name;
        this.product_image = product_image;
        this.quantity = quantity;
        this.product_discount = product_discount;
        this.product_price = product_price;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getProduct_discount() {
        return product_discount;
    }

    public String getProduct_price() {
        return product_price;
    }
}
