/*
 * Builds the home screen from two independent requests: slider images go into the ViewPager and
 * categories into the grid, and tapping a category opens SubCategoryActivity with its id. The
 * toolbar menu starts Cart or ItemsActivity as separate screens, while My Orders and Contact are
 * swapped into the container as fragments with the home content hidden. A back stack listener
 * shows the home content and resets the title once every such fragment has been popped, so show()
 * and that listener must stay paired.
 */
package com.jalrivo.aragrofarmtech;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.jalrivo.aragrofarmtech.Addapter.CategoryAdapter;
import com.jalrivo.aragrofarmtech.Addapter.CustomSwipeAdapter;
import com.jalrivo.aragrofarmtech.Bean.slideimages;
import com.jalrivo.aragrofarmtech.Model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the slider and the categories; a category opens its sub-categories. The toolbar's menu opens the cart and the search, and shows My Orders and Contact in
 * place of the home content; Back from them returns to the home.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Filled only by the categories answer and read by the grid's click listener, so a grid
     * position indexes the same entry here.
     */
    ArrayList<Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count of zero means the last My Orders or Contact fragment was popped, so the
                // home content that show() hid comes back.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    findViewById(R.id.home).setVisibility(View.VISIBLE);
                    setTitle(R.string.app_name);
                }
            }
        });
        // The slider and category requests run independently: either may answer first, and one
        // failing does not stop the other.
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "sliders", null, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("sliders");
                ArrayList<slideimages> slides = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    slideimages slide = new slideimages();
                    // Only image is read; a slide without it makes getString throw, the slider
                    // gets no adapter and the retry toast shows.
                    slide.setImage(array.getJSONObject(i).getString("image"));
                    slides.add(slide);
                }
                ((ViewPager) findViewById(R.id.slider)).setAdapter(
                        new CustomSwipeAdapter(MainActivity.this, slides, null));
            }
        });
        final GridView grid = (GridView) findViewById(R.id.grid);
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "categories", null, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("categories");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // ShopApi.category fills id, name and image; status is read here only for
                    // categories, while sub-categories read variant instead.
                    Category category = ShopApi.category(object, new Category());
                    category.setStatus(object.getString("status"));
                    // Added to the field rather than to a local list, so that the click listener
                    // below can find the entry by position.
                    categories.add(category);
                }
                grid.setAdapter(new CategoryAdapter(categories, MainActivity.this));
            }
        });
        // Set before the data arrives; the grid has no cells until its adapter is bound, so no
        // click can reach an empty list.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the id is passed; SubCategoryActivity fetches that category's
                // sub-categories with it.
                startActivity(new Intent(MainActivity.this, SubCategoryActivity.class)
                        .putExtra("category_id", categories.get(position).getId()));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cart and search open new activities, while My Orders and Contact replace the home
        // content inside this one.
        switch (item.getItemId()) {
            case R.id.action_cart:
                startActivity(new Intent(this, Cart.class));
                return true;
            case R.id.action_search:
                startActivity(new Intent(this, ItemsActivity.class));
                return true;
            case R.id.action_myorders:
                show(new MyOrders());
                return true;
            case R.id.action_contact:
                show(new Contact());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void show(Fragment fragment) {
        // Hidden first, so the fragment put into the container is what shows; the back stack
        // listener undoes this.
        findViewById(R.id.home).setVisibility(View.GONE);
        // Each menu fragment goes on the back stack, so opening My Orders and then Contact needs
        // two Backs before the home content returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
