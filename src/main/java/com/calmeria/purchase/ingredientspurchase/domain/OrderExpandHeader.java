/*
 * Mutable public holder for a time label, money amount and status.
 */
package com.calmeria.purchase.ingredientspurchase.domain;

public class OrderExpandHeader {
    public String time="";
    public double money=0;
    public int dealStatus=0;
}
