package com.jalrivo.aragrofarmtech.Bean;

/**
 * One home slider image; the name "null" means the bundled fallback.
 */
public class slideimages {
    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
