/*
 * Exercises ProductCatalog's static lookups between purchase types, SKUs and product ids,
 * including the -1 it gives for nothing owned or an unknown SKU.
 */
package app.iap

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductCatalogTest {
    @Test
    fun theOwnedTypeHighestInThePriorityOrderWins() {
        // Type 10 outranks 1 and 4, type 3 outranks 2, and an empty list yields -1.
        assertEquals(10, ProductCatalog.selectPriorityType(listOf(1, 4, 10)))
        assertEquals(3, ProductCatalog.selectPriorityType(listOf(2, 3)))
        assertEquals(-1, ProductCatalog.selectPriorityType(emptyList()))
    }

    @Test
    fun onlyATypeTheCatalogNamesIsAPurchaseAndOnlyACreditPackPassesTheSkuLookup() {
        assertFalse(ProductCatalog.isValidType(-1)) // nothing bought (no store)
        assertFalse(ProductCatalog.isValidType(0))
        // Every type from 1 to 13 is valid, while -1 and 0 are not.
        assertTrue((1..13).all { ProductCatalog.isValidType(it) }) // the plans savePurchaseList stores
        assertTrue(ProductCatalog.isValidSku("ai_editor_700"))
        // isValidSku accepts the credit pack but rejects the yearly plan id.
        assertFalse(ProductCatalog.isValidSku("ai.photo.enhancer.photoclear.subyearly1")) // a plan takes the subscription steps
    }

    @Test
    fun creditPacksAndPlansMapToTheirTypes() {
        assertEquals(13, ProductCatalog.getPurchaseTypeForSku("ai_editor_1500"))
        assertEquals(-1, ProductCatalog.getPurchaseTypeForSku("unknown"))
        // ai_editor_1500 maps to type 13, yet type 13 maps to a different product id, so the two
        // lookups are not inverses.
        assertEquals("upfoto_ultra_premium", ProductCatalog.getProductIdForType(13))
        assertTrue(ProductCatalog.isSubscribe(10))
        assertFalse(ProductCatalog.isSubscribe(-1))
    }
}
