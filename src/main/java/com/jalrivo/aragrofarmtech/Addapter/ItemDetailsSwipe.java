/*
 * Builds pager pages for an item's pictures from a list of image names, one page per name. Each
 * page inflates the swipe layout and loads its name from the item image path. When the name is the
 * text "null", it falls back to a bundled asset picked by position.
 */
package com.jalrivo.aragrofarmtech.Addapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.jalrivo.aragrofarmtech.R;

import java.io.InputStream;
import java.util.List;

public class ItemDetailsSwipe extends PagerAdapter

{


      private Context ctx;
    private LayoutInflater layoutInflater;

    private String addlist;
    List<String> images;
    Dialog dialog1;

    /**
     * Holds three fallback asset names by page position. A "null" name at position 3 or later
     * fails inside the try and leaves that page empty.
     */
    private String[] image_resource1 =

            {"fat1.jpg",

                    "fat2.jpg",


                    "fat4.jpg"



            };
    DisplayMetrics displayMetrics;
    int width;


    public ItemDetailsSwipe(Context ctx, List<String> images) {
        this.ctx = ctx;


        this.images = images;



    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Pages are matched by identity, and the cast needs swipe_layout's root to be a
        // LinearLayout, as destroyItem also assumes.
        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)

    {

        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View item_view = layoutInflater.inflate(R.layout.swipe_layout, container, false);

        ImageView imageView = (ImageView) item_view.findViewById(R.id.image_view);


        // A null entry throws before the comparison.
        if (!images.get(position).equalsIgnoreCase("null")) {

            String url = "http://store.example/public/storage/items/"+images.get(position);

            // skipMemoryCache makes Picasso bypass its memory cache for this request, so a page
            // rebuilt after swiping back is loaded again rather than taken from memory.
            Picasso.with(ctx).

                    load(url).skipMemoryCache().

                    into(imageView);

        }

        else {

            // fall back to a bundled image
            try

            {

                InputStream inputstream = ctx.getAssets().open(image_resource1[position]);

                Drawable d = Drawable.createFromStream(inputstream, null);
                inputstream.close();

                imageView.setImageDrawable(d);

            }

            catch(Exception e) {}


        }
        container.addView(item_view);

        return item_view;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);
    }

}
