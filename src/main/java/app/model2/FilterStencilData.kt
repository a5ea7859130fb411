/*
 * Derives a filter template's cover paths and decides whether the user may use it. A template is
 * usable when it is free or when the stored purchase type is valid in the product catalog.
 */
package app.model2

import base.AppContext
import helper.HelperFlags
import app.iap.IapRepo
import app.iap.ProductCatalog

data class FilterStencilData(
    val resourceUrl: String,
    val coverId: String,
    val coverName: String,
    val sourceConfigResourceType: Int,
    val proType: Int
) {
    // 获取实际类型
    val resourceType = effectiveType(sourceConfigResourceType)

    // 静态封面
    val staticCoverPath: String = "$resourceUrl$coverId/static_cover.webp"

    // 封面 lottie_cover.zip、cover.jpg 或静态封面
    val coverPath: String = if (resourceType != 2) {
        "$resourceUrl$coverId/" + when (resourceType) {
            // Example: source 1 with the flag off gives lottie_cover.zip; with it on, type becomes
            // 2 and the static cover is used.
            1 -> "lottie_cover.zip"
            2 -> "cover.webp"
            else -> "cover.jpg"
        }
    } else staticCoverPath

    // 分割封面
    val splitCoverPath: String = "$resourceUrl$coverId/split_cover.webp"

    // 获取实际类型
    private fun effectiveType(outerType: Int): Int {
        return if (outerType != 2 && HelperFlags.isEnabled()) {
            2
        } else outerType
    }

    /** Pro type 1 marks a template everyone may use; any other needs a membership. */
    fun isFree(): Boolean = proType == 1

    // 是否可使用
    fun isAccessible(): Boolean {
        // Without an app context the purchase cannot be checked, so only pro type 1 counts.
        val context = AppContext.instance
        return proType == 1 ||
            (context != null && ProductCatalog.isValidType(IapRepo.getInstance(context).purchaseType))
    }
}
