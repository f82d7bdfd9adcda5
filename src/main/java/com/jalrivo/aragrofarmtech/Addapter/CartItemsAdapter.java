/*
 * Binds each cart entry to a row showing its picture, name, price, stock state, an editable
 * quantity and a remove button. getView reads the shared list by position. Typing a quantity
 * writes straight into that list's Items, so the caller sees edits with no save step. A tap on
 * remove checks connectivity, then asks the Cart context to drop the item by id, or shows a red
 * Snackbar when offline.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Cart;
import com.jalrivo.aragrofarmtech.InternetConnet;
import com.jalrivo.aragrofarmtech.Model.Items;
import com.jalrivo.aragrofarmtech.R;

import java.util.List;

public class CartItemsAdapter extends BaseAdapter

{
    private Context context;
    List<Items> sublist;
    List<Items> subListFiltered;
    /**
     * Reassigned on every getView call, so it points at the layout of whichever row was bound most
     * recently; nointernet anchors its Snackbar there.
     */
    LinearLayout rootlayout;

    @Override
    public int getCount() {
        return sublist.size();
    }

    public CartItemsAdapter(List<Items> sublist, Context context)

    {

        this.context = context;
        this.sublist = sublist;


    }

    @Override
    public Object getItem(int position) {
        return sublist.get(position);
    }

    /**
     * Uses the position as the id, so an entry's id shifts when entries before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        // convertView is a recycled row or null, and only null triggers an inflate. Every view
        // lookup and setter below must therefore overwrite whatever the row's previous item left
        // behind.
        View itemView = convertView;

        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.cartitemadapter1, parent,

                    false);

        }

         rootlayout=(LinearLayout)itemView.findViewById(R.id.internet);



        TextView name = (TextView) itemView.findViewById(R.id.catename);
        TextView price = (TextView) itemView.findViewById(R.id.itemprice);
        final EditText itemcounnt = (EditText) itemView.findViewById(R.id.itemcounnt);
        itemcounnt.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        TextView remove=(Button)itemView.findViewById(R.id.remove);
        remove.setTextColor(Color.WHITE);

        setButtonTint(remove, ColorStateList.valueOf(context.getResources().getColor(R.color.red_color)));
        TextView priceCount=(TextView)itemView.findViewById(R.id.itempricecount);
        ImageView image = (ImageView) itemView.findViewById(R.id.itemimage);

        final TextView stockStatus = (TextView) itemView.findViewById(R.id.stock_available);


        // An image name that is null, the text "null" or empty loads nothing and clears the row.
        if (sublist.get(position).getItem_image() != null

                && !sublist.get(position).getItem_image().equalsIgnoreCase("null")

                && !sublist.get(position).getItem_image().equalsIgnoreCase("")){

            String url = "http://store.example/public/storage/items/" + sublist.get
                    (position).getItem_image();

            Picasso.with(context)

                    .load(url)

                    .into(image);
        } else {
            // Cancelling first stops a load still running for the recycled row's earlier item from
            // landing on this row after the image is cleared.
            Picasso.with(context).cancelRequest(image);
            image.setImageDrawable(null);
        }

        name.setText(sublist.get(position).getItem_name());
        price.setText("Price : "+sublist.get(position).getPrice());

        priceCount.setText("Quantity ");
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is cast to Cart, so the adapter only works when built with that
                // context; any other context throws ClassCastException on the first online tap.
                if(InternetConnet.InternetConnection.checkConnection(context))

                {
                    ((Cart)context).RemoveItemToCart(sublist.get(position).getId());
                }
                else
                {
                    nointernet();

                }


            }
        });

        // Only the text "1", ignoring case, counts as in stock. Any other value shows the
        // unavailable message in red, and a null value throws.
        if (sublist.get(position).getIs_stock_available().equalsIgnoreCase("1")) {

            stockStatus.setText("In Stock.");
            stockStatus.setTextColor(context.getResources().getColor(R.color.button_bg));
        } else {
            stockStatus.setText("Stock is not available.");
            stockStatus.setTextColor(context.getResources().getColor(R.color.red_color));
        }



        // A recycled row view drops the watcher of the row it showed before, then shows this
        // row's count, so an edit reaches this position alone.
        if (itemcounnt.getTag() instanceof TextWatcher) {
            itemcounnt.removeTextChangedListener((TextWatcher) itemcounnt.getTag());
        }
        // The count is set before the new watcher is added, so filling the field during binding
        // writes nothing back to the model.
        itemcounnt.setText(sublist.get(position).getCount());
        TextWatcher watcher = new TextWatcher() {



            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }



            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Blank text, such as after every digit is deleted, stores "1" in the model while
                // the field itself stays blank. Any other text is stored exactly as typed,
                // surrounding spaces included, since only the emptiness check trims.
                if (!itemcounnt.getText().toString().equalsIgnoreCase(null) && !itemcounnt.getText().toString().trim().equalsIgnoreCase(""))

                {

                    sublist.get(position).setCount(itemcounnt.getText().toString());
                }

                else
                {

                   sublist. get(position).setCount("1");
                }

            }



            @Override

            public void afterTextChanged(Editable s) {

            }

        };
        itemcounnt.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of this recycled view can find and remove
        // it.
        itemcounnt.setTag(watcher);

        return itemView;

    }

    public List<Items> getSublist() {

        return sublist;
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must call it for the rows
     * to redraw.
     */
    public void setSublist(List<Items> sublist) {

        this.sublist = sublist;

    }


    /**
     * On API 21 exactly, an AppCompatButton gets its tint through the support call, which the
     * RestrictedApi suppression permits; every other case goes through ViewCompat.
     */
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(TextView button, ColorStateList colorStateList) {

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {

            ((AppCompatButton) button).setSupportBackgroundTintList(colorStateList);

        } else {

            ViewCompat.setBackgroundTintList(button, colorStateList);

        }
    }

    /**
     * Shows a long Snackbar on rootlayout and recolours its message red by finding the support
     * library's snackbar_text view.
     */
    private void nointernet() {

        Snackbar snackbar = Snackbar

                .make(rootlayout, "Sorry! Not connected to internet", Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();

        TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);

        textView.setTextColor(Color.RED);

        snackbar.show();

    }

}
