/*
 * Orders product details ascending by their order value, using compareValues.
 */
package app.iap

import com.android.billingclient.api.ProductDetails as PurchaseRecord

class OrderComparator : Comparator<PurchaseRecord> {
    override fun compare(one: PurchaseRecord, two: PurchaseRecord): Int {
        return compareValues(one.order, two.order)
    }
}
