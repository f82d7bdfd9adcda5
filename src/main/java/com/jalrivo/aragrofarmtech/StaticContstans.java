/*
 * A single process-wide list of Items, shared and mutable.
 */
package com.jalrivo.aragrofarmtech;

import com.jalrivo.aragrofarmtech.Model.Items;

import java.util.ArrayList;

public class StaticContstans {
    public static ArrayList<Items> arrayList = new ArrayList<>();
}
