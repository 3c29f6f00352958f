/*
 * Holds one order row made of an int id, the order date and the order number, each kept as given,
 * with a getter and setter pair for each.
 */
package com.brilator.windows.shopforuser.holder;

public class OrderOnHolder {
    private int id;
    private String order_date;
    private String order_no;

    public OrderOnHolder(int id, String order_date, String order_no) {
        this.id = id;
        this.order_date = order_date;
        this.order_no = order_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The getDate/setDate pair reads and writes order_date, so the accessor names do not match the
     * field name.
     */
    public String getDate() {
        return order_date;
    }

    public void setDate(String order_date) {
        this.order_date = order_date;
    }

    /**
     * The getOrder_on/setOrder_on pair reads and writes the order_no field.
     */
    public String getOrder_on() {
        return order_no;
    }

    public void setOrder_on(String order_no) {
        this.order_no = order_no;
    }
}
