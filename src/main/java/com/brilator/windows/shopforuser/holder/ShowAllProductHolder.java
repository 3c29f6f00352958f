/*
 * Bundles the seven widgets of one product row so callers reach each view through a getter instead
 * of looking it up again. The references are fixed at construction, since there are getters but no
 * setters, so a different set of views needs a new holder.
 */
package com.brilator.windows.shopforuser.holder;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowAllProductHolder {
    private TextView product_id;
    private CheckBox checkBox;
    private ImageView imageView;
    private TextView product_name;
    /**
     * The only EditText among the views, so quantity is the one value in a row that the user can
     * type; any parsing of its text is left to callers.
     */
    private EditText quantity;
    private TextView discount;
    private TextView price;

    /**
     * The parameter order follows the field order: id, check box, image, name, quantity, discount,
     * price.
     */
    public ShowAllProductHolder(TextView product_id, CheckBox checkBox, ImageView imageView, TextView product_name, EditText quantity, TextView discount, TextView price) {
        this.product_id = product_id;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.product_name = product_name;
        this.quantity = quantity;
        this.discount = discount;
        this.price = price;
    }

    public TextView getProduct_id() {
        return product_id;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getProduct_name() {
        return product_name;
    }

    public EditText getQuantity() {
        return quantity;
    }

    public TextView getDiscount() {
        return discount;
    }

    public TextView getPrice() {
        return price;
    }
}
