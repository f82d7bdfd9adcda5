package com.jalrivo.aragrofarmtech.Model;

/**
 * A sub-category: named like a category, with the number of variants it offers.
 */
public class SubCategory extends Category {
    String variant;

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }
}
