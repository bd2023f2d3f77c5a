/*
 * Carries the user's VIP level, readable only through its getter.
 */
package com.bririnix.kengwan.bean;

public class UserInfoBean {

    private int vip_level;

    public int getVip_level() {
        return vip_level;
    }
}
