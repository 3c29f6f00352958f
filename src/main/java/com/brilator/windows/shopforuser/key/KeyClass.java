/*
 * Gathers shared string constants naming the keys used for products, orders and registrations, so
 * code can refer to one spelling of each key instead of repeating literals.
 */
package com.brilator.windows.shopforuser.key;

public class KeyClass {
    public static final String email = "orders.shop";
    public static final String password = "YOUR_PASSWORD";

    public static final String product_name = "product_name";
    public static final String product_category = "product_category";
    public static final String product_price = "product_price";
    public static final String product_discount = "product_discount";
    public static final String product_id = "product_id";
    public static final String product_image = "product_image";
    public static final String quantity = "quantity";
    public static final String order_date = "order_date";
    /**
     * The constant is named order_no but holds the text order_key, which is the literal key
     * DataPacket sends for the product-in-order request.
     */
    public static final String order_no = "order_key";

    /**
     * The registration_* texts match the literal keys that DataDownloadClass reads from the login
     * JSON and that DataPacket writes into requests.
     */
    public static final String registration_id = "registration_id";
    public static final String registration_name = "registration_name";
    public static final String registration_phone = "registration_phone";
    public static final String registration_address = "registration_address";
    public static final String registration_pass = "registration_pass";
    public static final String registration_secret_value = "registration_secret_value";

    public static final String enable_disable = "enable_disable";

    public static final String order_id= "order_id";
}
