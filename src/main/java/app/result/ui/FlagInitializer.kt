package app.result.ui

import app.core.AppHolder
import app.iap.IapRepo
import app.iap.ProductCatalog

/**
 * Lazy flag picked by kind; kind 0 tells the save pop-up whether its window may be captured: only a
 * user with a valid purchase type may, everyone else gets FLAG_SECURE (as on the restore result).
 */
class FlagInitializer(private val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean = when (kind) {
        else -> ProductCatalog.isValidType(IapRepo.getInstance(AppHolder.get()).purchaseType)
    }
}
