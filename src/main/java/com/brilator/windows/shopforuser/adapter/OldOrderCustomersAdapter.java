/*
 * Read-only list adapter for a customer's past orders; each row shows the product image, name,
 * quantity and the net price of that line. Row views are recycled through the view argument.
 * Images are loaded on each bind by LoadImageTask, which calls onImageLoader with the view to
 * fill.
 */
package com.brilator.windows.shopforuser.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.holder.OldOrderOfCustomerHolder;
import com.brilator.windows.shopforuser.imagePackage.LoadImageTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OldOrderCustomersAdapter extends BaseAdapter implements LoadImageTask.Listener, View.OnClickListener {
    private ArrayList<OldOrderOfCustomerHolder> oldOrderOfCustomerHolders;
    private Activity context;
    private String[] urls;
    private Bitmap[] bitmaps;
    private ListView listView;
    private ImageView imageView;
    private TextView price,product_name,user_name,registration_id,quantity,totalCalculationEt;
    private Button totalCalculationButton, submit;
    private Float totalCalculaton;


    public OldOrderCustomersAdapter(Activity context, ArrayList<OldOrderOfCustomerHolder> oldOrderOfCustomerHolders,
                                    ListView listView) {
        this.context = context;
        this.oldOrderOfCustomerHolders = oldOrderOfCustomerHolders;
        this.listView = listView;
        bitmaps = new Bitmap[oldOrderOfCustomerHolders.size()];
    }

    @Override
    public int getCount() {
        return oldOrderOfCustomerHolders.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public OldOrderOfCustomerHolder getItem(int i) {
        return oldOrderOfCustomerHolders.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reuses the recycled row when the list offers one; otherwise it inflates
        // old_history_item.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.old_history_item, null, true);
        }
        final OldOrderOfCustomerHolder oldOrderOfCustomerHolder = getItem(i);
        imageView = view.findViewById(R.id.imageView);
        product_name = view.findViewById(R.id.product_name);
        user_name = view.findViewById(R.id.user_name);
        quantity = view.findViewById(R.id.quantity);
        price = view.findViewById(R.id.price);

        // Starts a new image download on every bind, including for a recycled row.
        ImageLoader(oldOrderOfCustomerHolder.getProduct_image(), imageView);
        product_name.setText(oldOrderOfCustomerHolder.getProduct_name());
        quantity.setText(oldOrderOfCustomerHolder.getQuantity());
        // Uses the same net formula as the order screen: price × quantity minus quantity ×
        // (discount percent of price). For example, price 50, quantity 4 and discount 5 give 200 −
        // 4 × 2.5 = 190.0. All three strings must parse as floats.
        price.setText(((Float.valueOf(oldOrderOfCustomerHolder.getProduct_price())*Float.valueOf(oldOrderOfCustomerHolder.getQuantity()))-(Float.valueOf(oldOrderOfCustomerHolder.getQuantity())*
                ((Float.valueOf(oldOrderOfCustomerHolder.getProduct_discount())*Float.valueOf(oldOrderOfCustomerHolder.getProduct_price()))/100)))+"");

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


    /**
     * Failed image loads are ignored.
     */
    @Override
    public Void onError() {
        return null;
    }

    @Override
    public void onClick(View view) {
    }

    private String Date() {
        DateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy");
        return dateFormat.format(new Date());
    }
}
