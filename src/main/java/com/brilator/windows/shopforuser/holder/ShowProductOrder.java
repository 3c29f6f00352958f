/*
 * Pairs one ticked product with the quantity typed for it. It copies the name, price and discount,
 * so the total and the invoice can be built without going back to the product list.
 */
package com.brilator.windows.shopforuser.holder;

/**
 * One ticked product with the quantity typed for it, used for the total and the invoice.
 */
public class ShowProductOrder {
    private int product_id;
    /**
     * Holds the raw text from the quantity field, not a number, so it can be empty or non-numeric.
     */
    private String quentity;
    private String product_name;
    private String product_price;
    private String product_discount;

    public ShowProductOrder(int product_id, String quentity, String product_name, String product_price, String product_discount) {
        this.product_id = product_id;
        this.quentity = quentity;
        this.product_name = product_name;
        this.product_price = product_price;
        this.product_discount = product_discount;
    }

    public String getQuentity() {
        return quentity;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_discount() {
        return product_discount;
    }
}
