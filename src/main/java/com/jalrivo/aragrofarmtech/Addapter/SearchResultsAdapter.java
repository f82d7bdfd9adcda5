/*
 * Shows search results grouped as subcategories, each row with a name, a variant count, an
 * optional image and an icon-font arrow. Row views are recycled, so each call rebinds every field
 * and clears the image when there is none.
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
import com.jalrivo.aragrofarmtech.Model.SubCategory;
import com.jalrivo.aragrofarmtech.R;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsAdapter extends BaseAdapter {
    ImageView thumbnail;
    Typeface fontAwesomeFont;
    List<SubCategory> getname;
    private ArrayList<SubCategory> buttonlist;
    private Context context;
    @Override
    public int getCount() {

        // Row count comes straight from the supplied list, so changes to that list appear after
        // the adapter is notified.
        return getname.size();
    }
    public SearchResultsAdapter(List<SubCategory> getname, Context context) {
        this.getname = getname;
        this.buttonlist = new ArrayList<SubCategory>();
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
       // Inflation happens only when the ListView passes no recycled row.
       if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.searchresults_adapter, parent,false);
       }

            TextView subcat_name=(TextView)convertView.findViewById(R.id.subcat_name);
            TextView details=(TextView) convertView.findViewById(R.id.details);
            TextView next=(TextView) convertView.findViewById(R.id.next);
           // The thumbnail field is reassigned per call, so it always refers to the row being
           // bound at that moment.
           thumbnail=(ImageView)convertView.findViewById(R.id.list_image);
  // Any exception from the image check or the Picasso calls is printed and swallowed, so the row
  // still gets its text.
  try{
     if(getname.get(position).getCate_image() != null
             && !getname.get(position).getCate_image().equalsIgnoreCase("null")
             && !getname.get(position).getCate_image().equalsIgnoreCase("")){
         Picasso.with(context).load("http://shop.example/public/storage/subCategories/"+getname.get(position).getCate_image()).into(thumbnail);
     } else {
         // Cancelling the pending request and clearing the drawable stops a recycled row from
         // showing another subcategory's image.
         Picasso.with(context).cancelRequest(thumbnail);
         thumbnail.setImageDrawable(null);
     }

  }
  catch (Exception e){
      e.printStackTrace();
  }

            // The font asset is loaded again on every getView call and applied to the next text so
            // that it renders as an icon.
            fontAwesomeFont = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            subcat_name.setText(getname.get(position).getCate_name());
            // The variant value is shown as given, so a variant of "3" reads "3 Variants
            // Available".
            details.setText(getname.get(position).getVariant()+" Variants Available");
            next.setTypeface(fontAwesomeFont);

        return convertView;
    }
}
