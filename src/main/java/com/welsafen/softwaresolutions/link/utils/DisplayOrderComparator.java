/*
 * Raw Comparator that sorts categories, products or service-center categories by ascending display
 * order. The kind fixed at construction chooses the type both arguments are cast to.
 */
package com.welsafen.softwaresolutions.link.utils;

import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.model.ServiceCenterProductCategory;

import java.util.Comparator;

/**
 * Comparator class to sort categories and products using display order
 */
public final class DisplayOrderComparator implements Comparator {

    public final int kind;

    public DisplayOrderComparator(int i) {
        kind = i;
    }

    public int compare(java.lang.Object a1, java.lang.Object a2) {
        int flag = 0;
        // Kind 0 casts to ProductCategory, 1 to Product and any other value to
        // ServiceCenterProductCategory; arguments of another type throw ClassCastException.
        // Comparing with > and < returns only -1, 0 or 1. For example, orders 3 and 7 give -1 and
        // equal orders give 0, which keeps equal items in their prior order under a stable sort.
        switch (kind)
        {
            case 0:
                flag =  ((ProductCategory) a1).getDisplayOrder()  >  ((ProductCategory) a2).getDisplayOrder() ? 1
                                                                                                               : ((ProductCategory) a1).getDisplayOrder()  <  ((ProductCategory) a2).getDisplayOrder() ? -1 : 0;
                return flag;
            case 1:
                flag = ((Product) a1).getDisplayOrder() > ((Product) a2).getDisplayOrder() ? 1 : ((Product) a1).getDisplayOrder() < ((Product) a2).getDisplayOrder() ? -1 : 0;
                return flag;
            default:
                flag =  ((ServiceCenterProductCategory) a1).getDisplayOrder()  >  ((ServiceCenterProductCategory) a2).getDisplayOrder() ? 1
                                                                                                               : ((ServiceCenterProductCategory) a1).getDisplayOrder()  <  ((ServiceCenterProductCategory) a2).getDisplayOrder() ? -1 : 0;
                return flag;
        }
    }
}
