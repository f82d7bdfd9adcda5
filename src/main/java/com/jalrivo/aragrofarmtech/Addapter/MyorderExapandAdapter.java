/*
 * Drives an expandable list of orders in which each group is one order (date, address, total) and
 * its children are that order's line items (name, quantity, price). getGroupView reformats the
 * order date through formateDateFromstring and expands its own group, so items are always visible.
 * It also attaches a listener to the status view that opens the order details screen, passing the
 * whole order list and the group index in a Bundle. Group and child ids come from hashCode and are
 * declared stable.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalrivo.aragrofarmtech.Bean.MyorderDetails;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;
import com.jalrivo.aragrofarmtech.OrederDetailsAct;
import com.jalrivo.aragrofarmtech.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyorderExapandAdapter extends BaseExpandableListAdapter {
    private Context ctx;
    private int groupLayoutId, itemLayoutId;
     private List<MyordersModel> getdetails;
    MyorderDetails det;

    /**
     * The layouts are fixed here: myorders_adapter for group headers and list_item for item rows.
     * The list is kept by reference, so any later change to it shows up on the next bind.
     */
    public MyorderExapandAdapter(List<MyordersModel> flatList,Context ctx) {
        getdetails=flatList;
        groupLayoutId = R.layout.myorders_adapter;
        itemLayoutId = R.layout.list_item;

        this.ctx = ctx;

    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getdetails.get(groupPosition).getGet_details().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // The id is the detail object's hashCode widened to long, not the child position.
        return  getdetails.get(groupPosition).getGet_details().get(childPosition).hashCode();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View view, ViewGroup parent) {

        // A recycled view is reused when the list supplies one, and all fields are rebound below,
        // so a reused row shows the current child.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(itemLayoutId, parent, false);
        }
        TextView item_name1=(TextView)view.findViewById(R.id.item_name);
        TextView quantity=(TextView)view.findViewById(R.id.quantity);
        TextView price=(TextView)view.findViewById(R.id.amount);



             det = getdetails.get(groupPosition).getGet_details().get(childPosition);
            item_name1.setText(det.getItem_name());
            quantity.setText(det.getQuantity());

        String prices= det.getPrice();
        // The unit price string is parsed and then formatted without trailing zeros, e.g. "45.00"
        // shows as Rs. 45. Text that is not numeric throws NumberFormatException.
        Double p= Double.valueOf(prices);
        DecimalFormat format=new DecimalFormat("###.###");
        price.setText("Rs. "+format.format(p));




        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size=  getdetails.get(groupPosition).getGet_details().size();
        System.out.println("Child for group ["+groupPosition+"] is ["+size+"]");
        return size;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getdetails.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return getdetails.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getdetails.get(groupPosition).hashCode();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(groupLayoutId, parent, false);
        }
        TextView order_date=(TextView)view.findViewById(R.id.order_date);
        TextView address=(TextView)view.findViewById(R.id.address);
        TextView status=(TextView)view.findViewById(R.id.status);
        TextView item_name1=(TextView)view.findViewById(R.id.item_name1);
        TextView total_price=(TextView)view.findViewById(R.id.total_price);

        // A new listener is attached on each bind, so it captures the current groupPosition and a
        // reused header opens the order it now shows.
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(ctx,OrederDetailsAct.class);
                Bundle b=new Bundle();
                // The full list, cast to Serializable, goes under "orders" and the group index
                // under "item", both nested in a Bundle under the "list" extra. The receiving
                // screen must read this same key layout. The cast throws ClassCastException if the
                // list's implementation is not Serializable.
                b.putSerializable("orders", (Serializable)getdetails);
                b.putInt("item",groupPosition);
                i.putExtra("list",b);
                ctx.startActivity(i);
            }
        });



        // created_at is parsed with yyyy-MM-dd, and SimpleDateFormat.parse(String) ignores text
        // after the pattern, so a value with a trailing time still parses. The output is day,
        // short month name and year in the device locale.
        order_date.setText( formateDateFromstring("yyyy-MM-dd","dd MMM yyyy",getdetails.get(groupPosition).getCreated_at()));
        address.setText( getdetails.get(groupPosition).getAddress());

        Double price= Double.valueOf(getdetails.get(groupPosition).getTotal_price());
        DecimalFormat format=new DecimalFormat("###.###");
        total_price.setText("Rs. "+format.format(price)+" /-");


        // keep every group expanded
        ExpandableListView mExpandableListView = (ExpandableListView) parent;
        // This cast assumes parent is the ExpandableListView. Because the group is expanded on
        // every bind, the user cannot keep it collapsed.
        mExpandableListView.expandGroup(groupPosition);



        return view;
    }

    /**
     * Converts a date string between two SimpleDateFormat patterns using the default locale. On a
     * ParseException the stack trace is printed and the empty outputDate is returned, so the view
     * shows blank text.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return outputDate;

    }

    @Override
    public boolean hasStableIds() {
        // Declaring ids stable lets the list keep expansion and selection state keyed by
        // getGroupId and getChildId across data refreshes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
