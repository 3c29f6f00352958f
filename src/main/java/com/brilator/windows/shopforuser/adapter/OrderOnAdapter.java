/*
 * Adapter that lists order records, one row per OrderOnHolder, showing its id as the serial number
 * along with its date and order_on value.
 */
package com.brilator.windows.shopforuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilator.windows.shopforuser.R;
import com.brilator.windows.shopforuser.holder.OrderOnHolder;

import java.util.ArrayList;

public class OrderOnAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderOnHolder> orderOnHolders;

    public OrderOnAdapter(Context context, ArrayList<OrderOnHolder> orderOnHolders) {
        this.context = context;
        this.orderOnHolders = orderOnHolders;
    }

    @Override
    public int getCount() {
        return orderOnHolders.size();
    }

    @Override
    public OrderOnHolder getItem(int position) {
        return orderOnHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the holder's own id, which is also shown as the serial number.
        return orderOnHolders.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated against the parent with attachToRoot false, so the layout params apply
            // while the ListView adds the view itself.
            view = LayoutInflater.from(context).inflate(R.layout.order_key_view_item_layout, parent, false);
        }

        TextView tvSlNo = view.findViewById(R.id.sl_no);
        TextView tvDate = view.findViewById(R.id.date);
        TextView tvOrderNo = view.findViewById(R.id.order_no);

        OrderOnHolder orderOnHolder = getItem(position);
        tvSlNo.setText(orderOnHolder.getId() + "");
        tvDate.setText(orderOnHolder.getDate());
        tvOrderNo.setText(orderOnHolder.getOrder_on());
        return view;
    }
}
