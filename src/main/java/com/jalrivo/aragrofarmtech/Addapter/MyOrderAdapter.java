/*
 * Feeds a RecyclerView with subcategory cards showing name, variant count, a Font Awesome styled
 * view and a picture. MyViewHolder looks the views up once per holder, and onBindViewHolder
 * refills them for each position of the shown list. That list is the same object passed to the
 * constructor.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Model.SubCategory;
import com.jalrivo.aragrofarmtech.R;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    List<SubCategory> sublist;
    List<SubCategory> subListFiltered;
 Typeface fontAwesomeFont;
    Dialog dialog1;

    private Context context;

    /**
     * Caches the four view lookups so binding a recycled holder needs no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, details,next;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.cate_name);
            details = (TextView) view.findViewById(R.id.details);
            next = (TextView) view.findViewById(R.id.next);
            thumbnail = (ImageView) view.findViewById(R.id.list_image);
        }
    }


    public MyOrderAdapter(List<SubCategory> sublist, Context context)

    {

        this.context = context;
        this.sublist = sublist;
        this.subListFiltered = sublist;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)

    {
        SubCategory sub = subListFiltered.get(position);

        // The typeface is created from assets again on every bind and kept in a field; the asset
        // file must exist or createFromAsset throws.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(sub.getCate_name());

        // The variant value is joined as text, so a variant of 4 shows "4 Variants Available".
        holder.details.setText(sub.getVariant()+" Variants Available");

        holder.next.setTypeface(fontAwesomeFont);

        // An image name that is null, the text "null" or empty loads nothing and clears the row.
        if (sub.getCate_image() != null &&

                !sub.getCate_image().equalsIgnoreCase("null") &&

                !sub.getCate_image().equalsIgnoreCase("")) {

            String url = "http://store.example/public/storage/subCategories/" + sub.getCate_image();

            Picasso.with(context).

                    load(url).

                    into(holder.thumbnail);
        } else {
            // Cancelling stops a load begun for this holder's earlier subcategory from overwriting
            // the cleared thumbnail.
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which this class never reassigns after construction, so it
        // matches sublist.
        return subListFiltered.size();
    }
    /**
     * Tints an AppCompatButton through its support call on API 21 only; all other buttons and API
     * levels use ViewCompat.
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
