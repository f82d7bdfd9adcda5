/*
 * Lists items in a grid: those of one sub-category, or, when there is no sub_category_id extra,
 * whatever the bare items request returns. When the answer arrives the adapter is built and bound,
 * and only then is the search box hooked to it, so typing before the list loads filters nothing.
 * Tapping an item opens ItemDetailsActivity. searchWith is shared with SubCategoryActivity.
 */
package com.jalrivo.aragrofarmtech;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;

import com.android.volley.Request;
import com.jalrivo.aragrofarmtech.Addapter.ItemsAdapter;
import com.jalrivo.aragrofarmtech.Model.Items;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The items of the sub-category in the extra sub_category_id, or all items (the search), with a
 * search box over their names; an item opens its details.
 */
public class ItemsActivity extends AppCompatActivity implements ItemsAdapter.ItemsAdapterListener {
    GridView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items);
        list = (GridView) findViewById(R.id.list);
        // Null when the screen is started from the home toolbar's search; then the query is left
        // off and ShopApi.call adds the token as the first parameter, e.g. items?token=... instead
        // of items?sub_category_id=5&token=....
        String subcategory = getIntent().getStringExtra("sub_category_id");
        ShopApi.call(this, Request.Method.GET, ShopApi.URL + "items"
                + (subcategory == null ? "" : "?sub_category_id=" + subcategory), null, new ShopApi.Answer() {
            @Override
            public void onAnswer(JSONObject response) throws JSONException {
                // ShopApi.items throws on a missing required field; the grid then stays empty and
                // ShopApi shows its retry toast.
                ItemsAdapter adapter = new ItemsAdapter(ShopApi.items(response.getJSONArray("items")),
                        ItemsActivity.this, ItemsActivity.this);
                list.setAdapter(adapter);
                // Hooked up inside the answer, because the adapter exists only from this point.
                searchWith((EditText) findViewById(R.id.search), adapter);
            }
        });
    }

    @Override
    public void onContactSelected(Items items) {
        // Items is Serializable, which lets the whole object go in the extra that
        // ItemDetailsActivity reads back.
        startActivity(new Intent(this, ItemDetailsActivity.class).putExtra("item", items));
    }

    /**
     * Filters the list by what is typed in the search box.
     */
    static void searchWith(EditText search, final Filterable list) {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passes the whole current text on every change, not only the characters that
                // changed, so the filter always sees the full query.
                list.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
