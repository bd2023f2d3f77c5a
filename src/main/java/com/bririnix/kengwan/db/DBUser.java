package com.bririnix.kengwan.db;

/**
 * The logged-in user, as the login reply gives it and as it is kept locally.
 */
public class DBUser {

    public String id;
    public String account;
    public String token;
}
