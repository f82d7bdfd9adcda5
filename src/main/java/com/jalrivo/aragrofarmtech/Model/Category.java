/*
 * Holds one category record, with an id, name, image name and status, all strings with plain
 * accessors and null until set. It implements Serializable, so a whole instance can be carried
 * through Java serialization.
 */
package com.jalrivo.aragrofarmtech.Model;

import java.io.Serializable;

public class Category implements Serializable {
    /**
     * Cate_name and Cate_image start with a capital, so their setters assign them without this.
     */
    String id, Cate_name,Cate_image,status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCate_name() {
        return Cate_name;
    }

    public void setCate_name(String cate_name) {
        Cate_name = cate_name;
    }

    public String getCate_image() {
        return Cate_image;
    }

    public void setCate_image(String cate_image) {
        Cate_image = cate_image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
