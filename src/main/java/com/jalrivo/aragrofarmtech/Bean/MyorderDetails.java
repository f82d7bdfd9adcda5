/*
 * Holds one line of an order as strings read from the server: the item and its name and image, the
 * quantity, unit and total price, and the assignments of that line. Every field has a setter, but
 * only quantity, the prices, the name and the image have getters. Serializable, which lets it be
 * written out with the MyordersModel that lists it.
 */
package com.jalrivo.aragrofarmtech.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * One line of an order, with its assignments.
 */
public class MyorderDetails implements Serializable {
    /**
     * Prices and quantity are kept as the server's strings, unparsed and unchecked, so any
     * arithmetic on them has to parse them first.
     */
    String id, order_id, item_id, quantity, price, total_price, created_at, updated_at, item_name, item_image;
    /**
     * Has a setter but no getter, so outside this package the assignments can be stored but not
     * read back.
     */
    List<orderAssign> orderAssignList;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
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

    public void setOrderAssignList(List<orderAssign> orderAssignList) {
        this.orderAssignList = orderAssignList;
    }
}
