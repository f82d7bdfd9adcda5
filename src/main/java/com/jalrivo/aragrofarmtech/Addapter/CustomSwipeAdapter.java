/*
 * Supplies the pages of a swipeable slider, one per entry in the slide list given to the
 * constructor. Each page inflates the swipe layout and loads the slide's image by name over the
 * network. When the name is the text "null", it instead decodes a bundled asset chosen by page
 * position. The pager adds and removes page views itself through instantiateItem and destroyItem.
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
import com.jalrivo.aragrofarmtech.Bean.slideimages;
import com.jalrivo.aragrofarmtech.Model.Images;
import com.jalrivo.aragrofarmtech.R;

import java.io.InputStream;
import java.util.List;

public class CustomSwipeAdapter extends PagerAdapter

{


      private Context ctx;
    private LayoutInflater layoutInflater;

    private String addlist;
    List<Images> advetisement;
    Dialog dialog1;

    List<slideimages> advetisement1;

    /**
     * Asset names indexed by page position for slides with no image. Only four exist, so a
     * fallback at position 4 or beyond fails inside the try and leaves the page blank.
     */
    private String[] image_resource1 =

            {"fat1.jpg",

                    "fat2.jpg",

                    "fat3.jpg",

                    "fat4.jpg"



            };
    DisplayMetrics displayMetrics;
    int width;


    public CustomSwipeAdapter(Context ctx, List<slideimages> advetisement1,

                              String addlist) {
        this.ctx = ctx;


        this.addlist = addlist;

        this.advetisement1 = advetisement1;



    }

    @Override
    public int getCount() {
        return advetisement1.size();
    }

    /**
     * The cast requires swipe_layout's root to be a LinearLayout, and destroyItem relies on the
     * same.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == (LinearLayout) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)

    {

        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View item_view = layoutInflater.inflate(R.layout.swipe_layout, container, false);

        ImageView imageView = (ImageView) item_view.findViewById(R.id.image_view);


        // A null image name throws here, outside the try. Only the text "null", ignoring case,
        // picks the asset fallback; an empty name is still requested over the network.
        if (!advetisement1.get(position).getImage().equalsIgnoreCase("null")) {

            String url = "http://store.example/public/storage/homepagesliders/"+ advetisement1.get(position).getImage();

            Picasso.with(ctx).

                    load(url).skipMemoryCache().

                    into(imageView);

        }

        else {

            // fall back to a bundled slide image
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
