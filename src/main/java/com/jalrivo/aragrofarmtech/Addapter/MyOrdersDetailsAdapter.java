/*
 * Renders the line items of one order as list rows. The constructor fixes which order in the
 * shared list is shown, and getCount sizes the list from that order's detail list. getView
 * inflates one row per item, formats the unit and total price strings as rupee amounts, and maps
 * the order's processing status code to a label. Every row shows the same status text because the
 * status is read from the order, not from the item.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Bean.MyorderDetails;
import com.jalrivo.aragrofarmtech.Model.MyordersModel;
import com.jalrivo.aragrofarmtech.R;

import java.text.DecimalFormat;
import java.util.List;

public class MyOrdersDetailsAdapter extends BaseAdapter {
    MyorderDetails det;
    private Context context;
    ImageView thumbnail;
    Typeface fontAwesomeFont;
    int spitcount;
    int itemposition=0;
    List<MyordersModel> getname;

    /**
     * position indexes into getname and selects the single order whose details this adapter lists;
     * an out-of-range index makes getCount and getView throw IndexOutOfBoundsException.
     */
    public MyOrdersDetailsAdapter(List<MyordersModel> getname, Context context, int position) {
        this.getname=getname;
        this.itemposition=position;
        this.context = context;

    }


    @Override
    public int getCount() {
        return getname.get(itemposition).getGet_details().size();

    }

    /**
     * Returns the whole selected order rather than the detail at position, and getItemId returns
     * the order index, so every row reports the same item and id.
     */
    @Override
    public Object getItem(int position) {
        return getname.get(itemposition);
    }

    @Override
    public long getItemId(int position) {
        return itemposition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call, and the recycled convertView passed in is not
        // reused.
        convertView = inflater.inflate(R.layout.myorderdetails_adapter, parent, false);

       TextView itemprice = (TextView) convertView.findViewById(R.id.itemprice);
        TextView quantity = (TextView) convertView.findViewById(R.id.quantity);
        TextView totalprice = (TextView) convertView.findViewById(R.id.totalprice);
        TextView orderstatus = (TextView) convertView.findViewById(R.id.order_status);
        TextView order_itemname = (TextView) convertView.findViewById(R.id.order_itemname);
        ImageView item_img = (ImageView) convertView.findViewById(R.id.item_img);

        det = getname.get(itemposition).getGet_details().get(position);
        String price= det.getPrice();
        String t_price= det.getTotal_price();
        // Prices arrive as strings; text that is not numeric makes Double.valueOf throw
        // NumberFormatException, and the row is not rendered.
        Double p= Double.valueOf(price);
        Double tp= Double.valueOf(t_price);
        // The pattern keeps up to three decimals, drops trailing zeros and adds no grouping, e.g.
        // 120.50 shows as Rs. 120.5 /- and 99.0 as Rs. 99 /-.
        DecimalFormat format=new DecimalFormat("###.###");
        itemprice.setText("Rs. "+format.format(p)+" /-");
        quantity.setText(det.getQuantity());
        totalprice.setText(" Rs. "+format.format(tp)+" /-");
        order_itemname.setText(det.getItem_name());


            // Codes 0 to 6 map to labels; any other value leaves the status TextView with the text
            // from the layout.
            if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("0")) {
                orderstatus.setText("Just Ordered");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("1")) {
                orderstatus.setText("Approved");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("2")) {
                orderstatus.setText("Rejected");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("3")) {
                orderstatus.setText("Assigned to Nursery");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("4")) {
               orderstatus.setText("Dispatched");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("5")) {
                orderstatus.setText("Delivered");

            } else if (getname.get(itemposition).getProcessing_status().equalsIgnoreCase("6")) {
               orderstatus.setText("Order Cancelled");
            }


        // An image is requested only when the file name is neither the text "null" nor empty; the
        // name is appended to the items storage path, and Picasso loads it into item_img.
        if (!det.getItem_image().equalsIgnoreCase("null")  && !det.getItem_image().equalsIgnoreCase("") && ! det.getItem_image().equalsIgnoreCase(null)){
            Picasso.with(context)
                    .load("http://shop.example/public/storage/items/"+det.getItem_image())
                    .into(item_img);
        }

        return convertView;
    }

}
