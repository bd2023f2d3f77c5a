package com.bririnix.kengwan.db;

/**
 * Local record of a game download. status: 7 waiting, 8 preparing, 4 running, 1 stopped, 5 failed,
 * 0 cancelled, 2 downloaded, 3 installed, 6 package gone.
 */
public class DBGame {

    public String id;
    public String name;
    public String icon;
    public String url;
    public String taskid;
    public int status;
    public String packageName;
}
