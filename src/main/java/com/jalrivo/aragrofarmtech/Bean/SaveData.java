/*
 * Keeps a few app-wide strings and one long in a private SharedPreferences file, read and written
 * through getter and setter pairs. Each setter writes through the one editor made in the
 * constructor and commits before returning. Each getter reads the stored value and falls back to
 * the matching field's initial value.
 */
package com.jalrivo.aragrofarmtech.Bean;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData {
    /**
     * Resolves to "SaveData", so every instance, from any Context of the same app, opens the same
     * preferences file.
     */
    private final String APP_SHARED_PREFS = SaveData.class.getSimpleName();
    public SharedPreferences cPrefs;
    public SharedPreferences.Editor cEditor;
    String user_id = "";
    String usertoken = "";
    /**
     * These fields are only fallbacks, because setters never update them: an unset cart count
     * reads as "0", the other strings read as empty, and saved_date reads as 0.
     */
    String cartcout = "0";
    String searchdata = "";
    String mobile = "";
    public Long saved_date = 0l;

    public SaveData(Context context) {
        // Open shared preferences
        cPrefs = context.getSharedPreferences(APP_SHARED_PREFS,
                Context.MODE_PRIVATE);
        // Get Editor
        cEditor = cPrefs.edit();
    }

    public String getAPP_SHARED_PREFS() {
        return APP_SHARED_PREFS;
    }

    public SharedPreferences.Editor getcEditor() {
        return cEditor;
    }

    public void setcEditor(SharedPreferences.Editor cEditor) {
        this.cEditor = cEditor;
    }

    public String getSearchdata() {
        return cPrefs.getString("searchdata", searchdata);
    }

    public void setSearchdata(String searchdata) {
        cEditor.putString("searchdata", searchdata);
        // commit writes to disk on the calling thread before returning, so a getter called right
        // after sees the new value.
        cEditor.commit();
    }

    public String getUser_id() {
        return cPrefs.getString("user_id", user_id);
    }

    public void setUser_id(String user_id) {
        cEditor.putString("user_id", user_id);
        cEditor.commit();
    }

    public SharedPreferences getcPrefs() {
        return cPrefs;
    }

    /**
     * Getters read through cPrefs and setters write through cEditor, so replacing one of them
     * leaves the other pointing where it was.
     */
    public void setcPrefs(SharedPreferences cPrefs) {
        this.cPrefs = cPrefs;
    }

    public String getCartcout() {
        return cPrefs.getString("cartcout", cartcout);
    }

    public void setCartcout(String cartcout) {
        cEditor.putString("cartcout", cartcout);
        cEditor.commit();
    }

    public String getUsertoken() {
        return cPrefs.getString("usertoken", usertoken);
    }

    public void setUsertoken(String usertoken) {
        cEditor.putString("usertoken", usertoken);
        cEditor.commit();
    }

    public Long getSaved_date() {
        return cPrefs.getLong("saved_date", saved_date);
    }

    /**
     * Stored with putLong, so reading this key as a string would throw ClassCastException.
     */
    public void setSaved_date(Long saved_date) {
        cEditor.putLong("saved_date", saved_date);
        cEditor.commit();
    }

    public String getMobile() {
        return cPrefs.getString("mobile", mobile);
    }

    public void setMobile(String mobile) {
        cEditor.putString("mobile", mobile);
        cEditor.commit();
    }

}
