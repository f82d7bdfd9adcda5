/*
 * Shows SubCategory rows in a RecyclerView, each with a name, a variant count, an icon-font arrow
 * and a remote thumbnail, and lets the user narrow the rows by name. Two lists are kept: sublist
 * holds the full data and subListFiltered holds what positions, counts and clicks use. getFilter
 * builds a subset from sublist, and publishResults swaps subListFiltered and redraws. A row tap
 * passes the item at that holder's current position in subListFiltered to the listener given at
 * construction.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Model.SubCategory;
import com.jalrivo.aragrofarmtech.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> implements Filterable {
    Typeface fontAwesomeFont;
    /**
     * Both names refer to the same list object until the first filter result replaces
     * subListFiltered, so until then changes to the caller's list show up in both.
     */
    List<SubCategory> sublist, subListFiltered;
    Dialog dialog1;
    private Context context;
    private SubCategoryAdapterListener listener;

    public SubCategoryAdapter(List<SubCategory> sublist, Context context, SubCategoryAdapterListener listener) {
        this.context = context;
        this.listener = listener;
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
    public void onBindViewHolder(MyViewHolder holder, int position) {
        SubCategory subcategory = subListFiltered.get(position);
        // Read from the app's assets on each bind; only the next view gets this typeface, for its
        // arrow glyph.
        fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        holder.name.setText(subcategory.getCate_name());
        // Example: a variant value of 3 shows "3 Variants Available".
        holder.details.setText(subcategory.getVariant() + " Variants Available");
        holder.next.setTypeface(fontAwesomeFont);

        // An image name that is null, the text "null" or empty loads nothing and clears the row.
        if (subcategory.getCate_image() != null &&
                !subcategory.getCate_image().equalsIgnoreCase("null") &&
                !subcategory.getCate_image().equalsIgnoreCase("")) {
            // The stored image name is appended to a fixed storage folder address, and Picasso
            // loads it asynchronously into the thumbnail.
            Picasso.with(context)
                    .load("http://shop.example/public/storage/subCategories/"+subcategory.getCate_image())
                    .into(holder.thumbnail);
        } else {
            // A recycled holder may still have a load pending from an earlier row, and cancelling
            // it stops that row's image from landing here later.
            Picasso.with(context).cancelRequest(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search only the matching rows exist as positions.
        return subListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call; performFiltering runs off the UI thread and reads
        // only sublist.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<SubCategory> filtered;
                // An empty query gives back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = sublist;
                } else {
                    List<SubCategory> filteredList = new ArrayList<>();
                    // Example: the query "SEED" matches a name "Hybrid Seeds" because both sides
                    // are lower-cased, while "seeds x" does not match it.
                    for (SubCategory row : sublist) {

                        // case-insensitive match on the category name
                        if (row.getCate_name().toLowerCase().contains(charString.toLowerCase())
                                ) {
                            filteredList.add(row);
                        }
                    }

                    // Only publishResults, on the UI thread, swaps the shown list.
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                subListFiltered = (ArrayList<SubCategory>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * The lint suppression covers setSupportBackgroundTintList, which AppCompat marks as
     * restricted to its own library group.
     */
    @SuppressLint("RestrictedApi")
    public static void setButtonTint(TextView button, ColorStateList tint) {
        // The AppCompat support tint is used only on API 21 exactly with an AppCompatButton; any
        // other view or version goes through ViewCompat.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && button instanceof AppCompatButton) {
            ((AppCompatButton) button).setSupportBackgroundTintList(tint);
        } else {
            ViewCompat.setBackgroundTintList(button, tint);
        }

    }

    /**
     * Implemented by whatever owns the adapter, to receive the tapped sub category.
     */
    public interface SubCategoryAdapterListener {
        void onContactSelected(SubCategory subcategory);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, details, next;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.cate_name);
            details = (TextView) view.findViewById(R.id.details);
            next = (TextView) view.findViewById(R.id.next);
            thumbnail = (ImageView) view.findViewById(R.id.list_image);
            // The listener is set once per holder and reads the position at tap time, so it stays
            // correct after the holder is rebound to another row or the filter changes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected sub category in callback
                    listener.onContactSelected(subListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }
}
