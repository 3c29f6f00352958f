/*
 * Holds one product from the shop's list as received, with price and discount kept as text rather
 * than numbers.
 */
package com.brilator.windows.shopforuser.holder;

/**
 * One product of the shop's list, as the server sends it.
 */
public class ProductAddHolder {
    /**
     * This is the id an order line sends back to the server to name the product.
     */
    private int product_id;
    private String product_category;
    private String product_name;
    private String product_image;
    /**
     * The order tests treat the discount as a percent off this price, so price 50 with discount 20
     * comes to 40 each.
     */
    private String product_price;
    private String product_discount;
    private String enable_disable;

    public ProductAddHolder(int product_id, String product_category, String product_name, String product_image, String product_price, String product_discount, String enable_disable) {
        this.product_id = product_id;
        this.product_category = product_category;
        this.product_name = product_name;
        this.product_image = product_image;
        this.product_price = product_price;
        this.product_discount = product_discount;
        this.enable_disable = enable_disable;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getProduct_price() {
        return product_price;
    }

    public String getProduct_discount() {
        return product_discount;
    }
}
