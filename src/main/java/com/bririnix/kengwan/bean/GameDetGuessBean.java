/*
 * A suggested game: its id, name and icon, as GameXihuanAdapter shows them.
 */
package com.bririnix.kengwan.bean;

public class GameDetGuessBean {

    public String game_id;
    public String game_name;
    public String icon;
}
