/*
 * Fetches the sub-categories of one category and shows them in a vertical list. ShopApi.category
 * reads the shared fields of each answer entry and variant is added here; the adapter is built and
 * bound, and only then wired to the search box. Choosing a sub-category opens ItemsActivity with
 * its id.
 */
package com.jalrivo.aragrofarmtech;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.android.volley.Request;
import com.jalrivo.aragrofarmtech.Addapter.SubCategoryAdapter;
import com.jalrivo.aragrofarmtech.Model.SubCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The sub-categories of the category in the extra category_id, with a search box over their
 * names; a sub-category opens its items.
 */
public class SubCategoryActivity extends AppCompatActivity implements SubCategoryAdapter.SubCategoryAdapterListener {
    RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategories);
        list = (RecyclerView) findViewById(R.id.list);
        // A RecyclerView draws nothing without a layout manager, so it is set before any adapter
        // arrives.
        list.setLayoutManager(new LinearLayoutManager(this));
        // The URL already has a ?, so ShopApi.call joins the token with &, e.g.
        // subCategories?category_id=3&token=....
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "subCategories?category_id="
                + getIntent().getStringExtra("category_id"), null, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                JSONArray array = response.getJSONArray("subcategories");
                ArrayList<SubCategory> subcategories = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // ShopApi.category returns the same object typed as SubCategory, so variant
                    // can be set without a cast.
                    SubCategory subcategory = ShopApi.category(object, new SubCategory());
                    // A missing variant throws; the list then gets no adapter and the retry toast
                    // shows.
                    subcategory.setVariant(object.getString("variant"));
                    subcategories.add(subcategory);
                }
                SubCategoryAdapter adapter = new SubCategoryAdapter(subcategories, SubCategoryActivity.this,
                        SubCategoryActivity.this);
                list.setAdapter(adapter);
                // Reuses the items screen's search hook, which needs only a Filterable, so the
                // adapter must implement it.
                ItemsActivity.searchWith((EditText) findViewById(R.id.search), adapter);
            }
        });
    }

    @Override
    public void onContactSelected(SubCategory subcategory) {
        // The id is passed under the key that ItemsActivity reads to narrow its item request.
        startActivity(new Intent(this, ItemsActivity.class).putExtra("sub_category_id", subcategory.getId()));
    }
}
