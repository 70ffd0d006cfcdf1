/*
 * Value holder for a bought item's SKU and order line id.
 */
package com.a.tracking;

/**
 * One purchased item.
 */
public final class Purchase {
    String sku;
    String webOrderLineItemId;

    public Purchase(String sku, String webOrderLineItemId) {
        this.sku = sku;
        this.webOrderLineItemId = webOrderLineItemId;
    }
}
