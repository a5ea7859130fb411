/*
 * Each product id in the model-costs data yields one pack, ordered by its point count, priced from
 * the product details of the same id; getCredits is the same call as load.
 */
package app.text2

import android.content.Context
import app.billing.CreditRepository
import app.iap.IapRepo
import app.points.CreditPack
import app.points.ModelCostsInfo

/** The credit packs on sale: points from the model-costs data, prices from the store's product details. */
object CreditPackProvider {
    fun load(context: Context): List<CreditPack> {
        // With no stored model costs, the parser's defaults still give a list.
        val info = CreditRepository.loadModelCostsInfo() ?: ModelCostsInfo.Parser.defaults()
        val details = IapRepo.getInstance(context).skuDetails
        return info.productsPoints.entries.sortedBy { it.value.points }.map { (productId, p) ->
            val price = details.firstOrNull { it.productId == productId }
                ?.oneTimePurchaseOfferDetails?.formattedPrice ?: ""
            // The price is empty when no product details match the id or they hold no one-time
            // offer.
            CreditPack(productId, p.points, p.basePoints, p.bonusPoints, p.bonusRatio, price)
        }
    }

    fun getCredits(context: Context): List<CreditPack> = load(context)
}
