package com.bririnix.kengwan.bean;

/**
 * A home tab: its Constant.TAG_* and its pager position.
 */
public class HomeTopLableBean {

    public String tag;
    public int pos;
}
