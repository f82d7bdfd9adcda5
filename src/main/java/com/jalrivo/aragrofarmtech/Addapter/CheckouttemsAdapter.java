/*
 * Shows the items being checked out as read-only rows with picture, name, unit price and a line
 * total of price times quantity. It reuses the cart row layout but hides the remove button and the
 * quantity field, so no control in these rows can change the list. Each line total is worked out
 * afresh in getView from the item's price and count strings.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Model.Items;
import com.jalrivo.aragrofarmtech.R;

import java.util.List;

public class CheckouttemsAdapter extends BaseAdapter

{
    private Context context;

    List<Items> sublist;
    List<Items> subListFiltered;
    double total_amount=0.0;

    public CheckouttemsAdapter(List<Items> sublist, Context context)

    {

        this.context = context;
        this.sublist = sublist;


    }

    @Override
    public int getCount() {
        return sublist.size();
    }
    @Override
    public Object getItem(int position) {
        return sublist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        View itemView = convertView;

        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.cartitemadapter, parent,

                    false);

        }

        TextView name = (TextView) itemView.findViewById(R.id.catename);
        TextView price = (TextView) itemView.findViewById(R.id.itemprice);
        EditText itemcounnt = (EditText) itemView.findViewById(R.id.itemcounnt);

        TextView remove=(Button)itemView.findViewById(R.id.remove);

        TextView priceCount=(TextView)itemView.findViewById(R.id.itempricecount);
        ImageView image = (ImageView) itemView.findViewById(R.id.itemimage);

        // The row layout carries a remove button and a quantity field. Both are hidden on every
        // bind, which leaves the row display-only.
        remove.setVisibility(View.GONE);
        itemcounnt.setVisibility(View.GONE);
        name.setText(sublist.get(position).getItem_name());

        price.setText("Price : "+sublist.get(position).getPrice());

        if (sublist.get(position).getItem_image() != null

                && !sublist.get(position).getItem_image().equalsIgnoreCase("null")

                && !sublist.get(position).getItem_image().equalsIgnoreCase("")) {

            String url = "http://store.example/public/storage/items/" + sublist.get
                    (position).getItem_image();

            Picasso.with(context)

                    .load(url)

                    .into(image);

        } else {
            // Cancelling first keeps a download still running for the recycled row's earlier item
            // from filling this row's cleared image.
            Picasso.with(context).cancelRequest(image);
            image.setImageDrawable(null);
        }
        // The price string must parse as a double; null or non-numeric text throws here and stops
        // the row from binding.
        double amount= Double.parseDouble(sublist.get(position).getPrice());

        // An empty or missing count means one unit, matching the cart's "1" fallback for a cleared quantity.
        int count=1;
        if(sublist.get(position).getCount() != null && !sublist.get(position).getCount().equalsIgnoreCase(""))

        {
            // Non-numeric count text throws here, since only an empty or missing count is guarded.
            count= Integer.parseInt(sublist.get(position).getCount());
        }

        double amount1=amount*count;

        // Uses Java's default double formatting. Price "12.5" with count "3" shows "Total Price
        // 12.5  * 3 =  37.5", and a whole price "10" prints as 10.0.
        priceCount.setText("Total Price  "+amount +"  * "+count +" =  "+amount1);

        return itemView;

    }


    /**
     * Tints through AppCompatButton's support call on API 21 only, and through ViewCompat at every
     * other level or for other button types.
     */
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(TextView button, ColorStateList colorStateList) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {

            ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);

        } else {

            ViewCompat.setBackgroundTintList(button, colorStateList);

        }
    }
}
