/*
 * A voucher, given by its id and its name.
 */
package com.bririnix.kengwan.bean;

public class VoucherBean {

    public String id;
    public String name;
}
