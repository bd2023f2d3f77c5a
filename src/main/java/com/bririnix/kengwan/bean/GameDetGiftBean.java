package com.bririnix.kengwan.bean;

public class GameDetGiftBean {

    public String gift_name;
    public String gift_desc;
    // the VIP level a user needs to receive it
    public int vip_level;
}
