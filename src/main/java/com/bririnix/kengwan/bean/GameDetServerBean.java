/*
 * One server of a game: its name and the time it starts.
 */
package com.bririnix.kengwan.bean;

public class GameDetServerBean {

    public String server_name;
    public String start_time;
}
