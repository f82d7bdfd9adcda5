/*
 * Shows search results as rows, each with an item name and an optional item image from the shop's
 * storage path. Row views are recycled, so every call resets both the name and the image.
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
import com.jalrivo.aragrofarmtech.Model.Items;
import com.jalrivo.aragrofarmtech.R;

import java.util.ArrayList;
import java.util.List;

public class SearchItemAdapter extends BaseAdapter {
    ImageView thumbnail;
    Typeface fontAwesomeFont;
    List<Items> getname;
    private ArrayList<Items> buttonlist;
    private Context context;
    @Override
    public int getCount() {

        // Row count follows the backing list, which the adapter reads directly rather than
        // copying.
        return getname.size();
    }
    public SearchItemAdapter(List<Items> getname, Context context) {
        this.getname = getname;
        this.buttonlist = new ArrayList<Items>();
        this.context = context;
    }
    @Override
    public Object getItem(int position) {
        return getname.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // A new row is inflated only when no recycled view is supplied.
       if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.itemsaddapter, parent,false);
       }

            TextView name=(TextView)convertView.findViewById(R.id.name);
            ImageView image=(ImageView) convertView.findViewById(R.id.image);

            name.setText(getname.get(position).getItem_name());
           // An image loads only when the file name is non-null, non-empty and not the literal
           // text "null".
           if(getname.get(position).getItem_image() != null
                   && !getname.get(position).getItem_image().equalsIgnoreCase("null")
                   && !getname.get(position).getItem_image().equalsIgnoreCase("")){
               Picasso.with(context).load("http://shop.example/public/storage/items/"+getname.get(position).getItem_image()).into(image);
           } else {
               // Clearing the image and cancelling any pending load keeps a recycled row from
               // showing the previous item's picture or a late-arriving download.
               Picasso.with(context).cancelRequest(image);
               image.setImageDrawable(null);
           }

        return convertView;
    }

}
