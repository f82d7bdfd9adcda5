/*
 * Holds one catalogue item or cart line, filled by ShopApi.items from the server's JSON.
 * Serializable, which lets it be put whole into intent extras and Bundles, as ItemsActivity and
 * Cart do.
 */
package com.jalrivo.aragrofarmtech.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shop item, also a cart line: count is the quantity in the cart, images the gallery's file names.
 */
public class Items implements Serializable {
    /**
     * All values stay strings. ItemDetailsActivity compares is_stock_available with "1", and count
     * is empty for plain catalogue items because ShopApi.items reads it with optString.
     */
    String id, item_name, item_image, price, count, is_stock_available;
    /**
     * When built by ShopApi.items this is an empty list, not null, if the answer has no images;
     * being an ArrayList it stays Serializable.
     */
    ArrayList<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getIs_stock_available() {
        return is_stock_available;
    }

    public void setIs_stock_available(String is_stock_available) {
        this.is_stock_available = is_stock_available;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
