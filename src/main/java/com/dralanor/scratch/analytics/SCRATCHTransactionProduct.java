/*
 * Immutable holder of the values that describe one purchased item. The constructor sets every
 * field without checking anything, and the getters return them unchanged, so any of the strings
 * may be null.
 */
package com.dralanor.scratch.analytics;

/**
 * One product of a commerce event. The price is kept as text, as entered, and is optional.
 */
public class SCRATCHTransactionProduct
{
    private final String productId;
    private final String name;
    private final String brand;
    private final String category;
    private final String couponCode;
    private final String variant;
    /**
     * A plain int with no range check; zero or negative counts are stored as given.
     */
    private final int quantity;
    /**
     * Kept as text, not as a number, so nothing is rounded or reformatted here; "9.90" keeps its
     * trailing zero.
     */
    private final String price;

    public SCRATCHTransactionProduct(String productId, String name, String brand, String category, String couponCode,
                                     String variant, int quantity, String price)
    {
        this.productId = productId;
        this.name = name;
        this.brand = brand;
        this.category = category;
        this.couponCode = couponCode;
        this.variant = variant;
        this.quantity = quantity;
        this.price = price;
    }

    public String getProductId()
    {
        return productId;
    }

    public String getName()
    {
        return name;
    }

    public String getBrand()
    {
        return brand;
    }

    public String getCategory()
    {
        return category;
    }

    public String getCouponCode()
    {
        return couponCode;
    }

    public String getVariant()
    {
        return variant;
    }

    public int getQuantity()
    {
        return quantity;
    }

    /**
     * @return the price as text, for example "9.99", or null when there is none
     */
    public String getPrice()
    {
        return price;
    }
}
