/*
 * List adapter for placing orders. Each product gets a pre-made row with a tick box and a quantity
 * field, and the constructor wires two buttons that scan all rows. The total button writes the net
 * price of every ticked row that has a quantity into totalCalculationEt. The submit button turns
 * those same rows into OrderProductHolder lines that share one random key, resets every row, and
 * sends the lines with DataSendVolley if there are any. Rows ticked without a quantity get an
 * error on their field and are left out. Product images are fetched on each bind through
 * LoadImageTask, which calls onImageLoader with the target view.
 */
package com.brilator.windows.shopforuser.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.holder.OrderProductHolder;
import com.brilator.windows.shopforuser.holder.ProductAddHolder;
import com.brilator.windows.shopforuser.holder.ShowProductOrder;
import com.brilator.windows.shopforuser.imagePackage.LoadImageTask;
import com.brilator.windows.shopforuser.sendDownloadOfServer.DataSendVolley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class CustomList extends BaseAdapter implements LoadImageTask.Listener, CompoundButton.OnCheckedChangeListener {
    /**
     * Positions in this list line up with rows, so index i reaches both a product and its row.
     */
    private ArrayList<ProductAddHolder> productAddHolders;
    private Activity context;
    private String[] urls;
    private Bitmap[] bitmaps;
    private ListView listView;
    private CheckBox checkBox;
    private EditText quantity;
    private TextView price, discount, product_name, product_id, totalCalculationEt, registration_id;
    private Button totalCalculationButton, submit;
    private Float totalCalculaton;
    private View[] rows;

    public CustomList(Activity context, ArrayList<ProductAddHolder> productAddHolders,
                      ListView listView, Button totalCalculationButton, TextView totalCalculationEt, Button submit, TextView registration_id) {
        // registration_id must hold an integer by the time submit is pressed, because each order
        // line parses it.
        this.context = context;
        this.productAddHolders = productAddHolders;
        this.listView = listView;
        this.totalCalculationButton = totalCalculationButton;
        this.totalCalculationEt = totalCalculationEt;
        this.submit = submit;
        this.registration_id = registration_id;
        // One row view per product, so a product's tick and quantity stay with it when the list
        // scrolls, and the buttons can read rows that are off screen.
        rows = new View[productAddHolders.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = LayoutInflater.from(context).inflate(R.layout.user_panel_list, null, true);
        }
        // The button handlers are set here rather than in getView, so each button gets one
        // listener per adapter.
        setTotalCalculationButton();
        setSubmit();
    }

    @Override
    public int getCount() {
        return productAddHolders.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids do not tell products apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The list must not hand one product's row to another.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public ProductAddHolder getItem(int i) {
        return productAddHolders.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each product has its own row view, made in the constructor.
        view = rows[i];

        ImageView sortImage = view.findViewById(R.id.sort_image);
        ProductAddHolder productAddHolder = getItem(i);
        // These fields only point at the last bound row. The click handlers look rows up through
        // rows instead.
        product_id = view.findViewById(R.id.product_id);
        checkBox = view.findViewById(R.id.checkBox);
        product_id.setText(productAddHolder.getProduct_id() + "");
        // A new LoadImageTask starts each time the row is bound, including rebinds while
        // scrolling.
        ImageLoader(productAddHolder.getProduct_image(), sortImage);
        product_name = view.findViewById(R.id.product_name);
        product_name.setText(productAddHolder.getProduct_name());
        quantity = view.findViewById(R.id.quantity);
        discount = view.findViewById(R.id.discount);
        discount.setText(productAddHolder.getProduct_discount());
        price = view.findViewById(R.id.price);
        price.setText(productAddHolder.getProduct_price());
        return view;
    }

    private void ImageLoader(String url, ImageView imageView) {
        LoadImageTask loadImageTask = new LoadImageTask(this, imageView);
        loadImageTask.execute(url);
    }

    @Override
    public void onImageLoader(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }


    /**
     * Load failures are ignored, so the row keeps whatever image it already had.
     */
    @Override
    public Void onError() {
        return null;
    }

    private void setTotalCalculationButton() {
        totalCalculationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<ShowProductOrder> showProductOrders = new ArrayList<>();
                showProductOrders.clear();
                Float total = 0.0f;
                // Resets the display to its hint first, so if no ticked row has a quantity, the
                // hint stays shown.
                totalCalculationEt.setText(totalCalculationEt.getHint() + "");

                int i;
                // Position i indexes both rows and productAddHolders.
                for (i = 0; i < listView.getCount(); i++) {
                    CheckBox checkBox = rows[i].findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        EditText quantity = rows[i].findViewById(R.id.quantity);
                        // A ticked row with an empty quantity is flagged and skipped, so the total
                        // covers only complete rows.
                        if (!quantity.getText().toString().isEmpty()) {
                            ProductAddHolder productAddHolder = productAddHolders.get(i);
                            showProductOrders.add(new ShowProductOrder(
                                    productAddHolder.getProduct_id(),
                                    quantity.getText().toString(),
                                    productAddHolder.getProduct_name(),
                                    productAddHolder.getProduct_price(),
                                    productAddHolder.getProduct_discount()
                            ));
                        } else {
                            quantity.setError(quantity.getHint() + " " + context.getResources().getString(R.string.required));

                        }
                    }
                }
                for (i = 0; i < showProductOrders.size(); i++) {
                    // Net line total is price × quantity minus quantity × (discount percent of
                    // price); price, quantity and discount must parse as floats. For example,
                    // price 200, quantity 3 and discount 10 give 600 − 3 × 20 = 540.
                    total += (Float.valueOf(showProductOrders.get(i).getProduct_price()) * Float.valueOf(showProductOrders.get(i).getQuentity())) -
                            (Float.valueOf(showProductOrders.get(i).getQuentity()) *
                                    ((Float.valueOf(showProductOrders.get(i).getProduct_discount()) * Float.valueOf(showProductOrders.get(i).getProduct_price())) / 100));
                    // Written after each line, so the field ends up showing the sum of all lines.
                    totalCalculationEt.setText(total + "");
                }
            }
        });
    }

    private void setSubmit() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<OrderProductHolder> orderProductHolders = new ArrayList<>();
                orderProductHolders.clear();
                // One key for all lines of this order.
                String key = gen() + "";
                int i;
                for (i = 0; i < listView.getCount(); i++) {
                    CheckBox checkBox = rows[i].findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        EditText quantity = rows[i].findViewById(R.id.quantity);

                        if (!quantity.getText().toString().isEmpty()) {
                            ProductAddHolder productAddHolder = productAddHolders.get(i);
                            // The registration_id text must parse as an integer here, or
                            // Integer.valueOf throws.
                            orderProductHolders.add(new OrderProductHolder(
                                    Integer.valueOf(registration_id.getText().toString()),
                                    productAddHolder.getProduct_id(),
                                    key,
                                    quantity.getText().toString(),
                                    Date(),
                                    "enable"
                            ));


                        } else {
                            quantity.setError(quantity.getHint() + " " + context.getResources().getString(R.string.required));
                        }

                    }
                }

                // All rows are unticked and emptied after gathering, whatever was collected, so
                // the form starts fresh.
                for (i = 0; i < listView.getCount(); i++) {
                    CheckBox checkBox = rows[i].findViewById(R.id.checkBox);
                    checkBox.setChecked(false);
                    EditText quantity = rows[i].findViewById(R.id.quantity);
                    quantity.setText("");
                }
                totalCalculationEt.setText(totalCalculationEt.getHint() + "");
                // Nothing is sent when no ticked row had a quantity.
                if (!orderProductHolders.isEmpty()) {
                    DataSendVolley.sendData(context, context.getResources().getString(R.string.user_order_urlAddress), orderProductHolders, null, null);
                }
            }
        });
    }

    /**
     * Order date in dd-M-yyyy form: two-digit day, month without a leading zero, four-digit year.
     */
    private String Date() {
        DateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
        return dateFormat.format(new Date());
    }

    /**
     * Returns a key from 10000 to 29999: nextInt(2) picks 0 or 1, giving a base of 10000 or 20000,
     * and nextInt(10000) adds 0 to 9999. For example, draws of 1 and 345 give 20345. The generator
     * is seeded with the current time in milliseconds.
     */
    public int gen() {
        Random r = new Random(System.currentTimeMillis());
        return ((1 + r.nextInt(2)) * 10000 + r.nextInt(10000));
    }
}
