/*
 * Holds one download URL, readable only through its getter.
 */
package com.bririnix.kengwan.bean;

public class GameDownUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
