/*
 * A news item for a game: its title and its time, both as text.
 */
package com.bririnix.kengwan.bean;

public class GameDeiNewsBean {

    public String title;
    public String time;
}
