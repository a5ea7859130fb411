package app.iap

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductCatalogTest {
    @Test
    fun theOwnedTypeHighestInThePriorityOrderWins() {
        assertEquals(10, ProductCatalog.selectPriorityType(listOf(1, 4, 10)))
        assertEquals(3, ProductCatalog.selectPriorityType(listOf(2, 3)))
        assertEquals(-1, ProductCatalog.selectPriorityType(emptyList()))
    }

    @Test
    fun creditPacksAndPlansMapToTheirTypes() {
        assertEquals(13, ProductCatalog.getPurchaseTypeForSku("ai_editor_1500"))
        assertEquals(-1, ProductCatalog.getPurchaseTypeForSku("unknown"))
        assertEquals("upfoto_ultra_premium", ProductCatalog.getProductIdForType(13))
        assertTrue(ProductCatalog.isSubscribe(10))
        assertFalse(ProductCatalog.isSubscribe(-1))
    }
}
