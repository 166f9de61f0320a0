/*
 * Plain holder pairing an integer id with a name; both fields public.
 */
package com.solritra.androidbinomo.config.asset;

public class IdName {
    public int id;
    public String name;

    public IdName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
