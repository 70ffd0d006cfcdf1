/*
 * Map of owned purchases keyed by SKU, read through getPurchase.
 */
package com.a.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public final class Inventory {
    /**
     * A HashMap holds one purchase per SKU; putting a SKU again replaces the earlier one.
     */
    final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
