/*
 * Shows items as tappable rows of name and picture and lets a search narrow them by name. The
 * adapter keeps the full list and a shown list. Counting, lookup, binding and taps all read the
 * shown list, which starts as the same list object and is replaced by each filter result. A tap
 * passes the shown Items to the listener given to the constructor.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Model.Items;
import com.jalrivo.aragrofarmtech.R;

import java.util.ArrayList;
import java.util.List;

 public class ItemsAdapter extends BaseAdapter implements Filterable

{
    private Context context;
    private ItemsAdapterListener listener;
    List<Items> sublist;
    /**
     * Starts as the same reference as sublist, so until a filter runs, changes made through either
     * are seen by both.
     */
    List<Items> subListFiltered;

    @Override
    public int getCount() {
        return subListFiltered.size();
    }

    public ItemsAdapter(List<Items> sublist, Context context, ItemsAdapterListener
            listener)

    {

        this.context = context;
        this.listener=listener;
        this.sublist = sublist;
        this.subListFiltered = sublist;

    }

    @Override
    public Object getItem(int position) {
        return subListFiltered.get(position);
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
            itemView = inflater.inflate(R.layout.itemsaddapter, parent, false);

        }
        TextView name = (TextView) itemView.findViewById(R.id.name);
        ImageView image = (ImageView) itemView.findViewById(R.id.image);

        final Items itemsModel = subListFiltered.get(position);



            name.setText(itemsModel.getItem_name());

        // An image name that is null, the text "null" or empty loads nothing and clears the row.
        if (itemsModel.getItem_image() != null && !itemsModel.getItem_image().equalsIgnoreCase("null") && !itemsModel.getItem_image().equalsIgnoreCase("")) {
            String url = "http://store.example/public/storage/items/" + itemsModel.getItem_image();

            Picasso.with(context)
                    .load(url).into(image);

        } else {
            // Cancelling keeps a download started for the recycled row's previous item from
            // landing after the image is cleared.
            Picasso.with(context).cancelRequest(image);
            image.setImageDrawable(null);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)

            {

                // The bound position is looked up in the shown list when the tap happens, not
                // captured as an object at bind time.
                listener.onContactSelected(subListFiltered.get(position));

            }

        });




        return itemView;

    }


    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override

            protected FilterResults performFiltering(CharSequence charSequence) {

                // Runs on the Filter's worker thread, so it only builds a new list and leaves
                // subListFiltered alone.
                String charString = charSequence.toString();
                List<Items> filtered;


                if (charString.isEmpty()) {

                    // An empty query shows the full list object itself, not a copy.
                    filtered = sublist;

                }

                else {
                    ArrayList<Items> filteredList = new ArrayList<>();

                    for (Items row : sublist) {

                        // Case-insensitive substring match: query "RO" keeps "Rose" and "Carrot"
                        // but drops "Lily". A row with a null name throws.
                        if (row.getItem_name().toLowerCase().contains(charString.toLowerCase())) {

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

                // Replaces the shown list on the UI thread, then notifyDataSetChanged makes the
                // visible rows rebind against it.
                subListFiltered = (ArrayList<Items>) filterResults.values;

                notifyDataSetChanged();

            }

        };

    }


    /**
     * Callback through which a row tap in getView hands the chosen Items to the code that created
     * the adapter.
     */
    public interface ItemsAdapterListener

    {

        void onContactSelected(Items items);

    }
    /**
     * Uses the support tint call for an AppCompatButton on API 21, and ViewCompat for other
     * buttons or API levels.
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
