/*
 * Holds an id and three text fields, for about-us, privacy-policy and contact text, with plain
 * getters and setters and no checks; every field stays null until set.
 */
package com.jalrivo.aragrofarmtech.Bean;

public class details {
    String id, aboutus, privacy_policy, contact_us;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAboutus() {
        return aboutus;
    }

    public void setAboutus(String aboutus) {
        this.aboutus = aboutus;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getContact_us() {
        return contact_us;
    }

    public void setContact_us(String contact_us) {
        this.contact_us = contact_us;
    }
}
