/*
 * Fills category rows with each category's name and picture, taken by position from the list given
 * to the constructor. A category without a usable image name shows the bundled flowers drawable
 * instead of a download.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.Model.Category;
import com.jalrivo.aragrofarmtech.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter

{
    private Context context;
    List<Category> getname;
    private ArrayList<Category> buttonlist;

    @Override
    public int getCount() {
        return getname.size();
    }

    public CategoryAdapter(List<Category> getname, Context context)
    {
        this.getname=getname;
        this.buttonlist = new ArrayList<Category>();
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
    public View getView(int position, View convertView, ViewGroup parent)

    {
        // Inflation happens only when no recycled row is supplied. A recycled row keeps its old
        // content, so the name and the image are both set again below.
        View itemView = convertView;

        if (itemView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.category_adapter1, parent, false);

        }
        TextView name = (TextView) itemView.findViewById(R.id.name);
        ImageView image = (ImageView) itemView.findViewById(R.id.image);

        name.setText(getname.get(position).getCate_name());

        try
        {
            if (getname.get(position).getCate_image() == null ||

                    getname.get(position).getCate_image().equalsIgnoreCase("null") ||

                    getname.get(position).getCate_image().equalsIgnoreCase("")) {
                // Cancelling the pending load keeps an earlier category's download from replacing
                // the fallback picture on a recycled row.
                Picasso.with(context).cancelRequest(image);
                image.setImageResource(R.mipmap.flowers);

            } else {

                String url = "http://store.example/public/storage/categories/" + getname.get
                        (position).getCate_image();

                Picasso.with(context)

                        .load(url)

                        .into(image);

            }

        }
        catch (Exception e)


        {

            // Any exception while choosing the image is only logged, and the row is still returned
            // with its name set.
            e.printStackTrace();

        }



        return itemView;

    }


}
