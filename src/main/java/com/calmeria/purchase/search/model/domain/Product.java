/*
 * Plain product holder with public fields and no behavior.
 */
package com.calmeria.purchase.search.model.domain;

public class Product {
    public String image;
    public String name;
    public String price;
    public String rule;
    public int num;
    public String descriction;
}
