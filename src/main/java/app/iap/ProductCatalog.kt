/*
 * ProductCatalog holds hard-coded product tables: lists of subscription and AI product SKUs, a
 * priority ranking of purchase types 1 to 13, and when-based maps from a purchase type or SKU to a
 * price in micros, a formatted dollar string, or a Play product id. selectPriorityType narrows a
 * list of owned types to one by rank in priorityOrder. The validation checks all reduce to
 * membership in aiProductSkus or priorityOrder. The alias block at the end forwards unchanged to
 * the mapping functions. Micros and formatted strings are separate tables, so a price change has
 * to be made in both.
 */
package app.iap

object ProductCatalog {

    // region Product IDs
    val subscriptionSkus = arrayListOf(
        "ai.photo.enhancer.photoclear.subyearly1",
        "upfoto_ultra_premium",
        "ai.photo.enhancer.photoclear.subyearly",
        "upfoto_premium",
        "upfoto_premium_1"
    )
    /**
     * isValidSku reads only this list, so the subscription SKUs above are not valid SKUs for it.
     * Both lists are mutable ArrayLists on a singleton, so any change made through them is seen by
     * every later check.
     */
    val aiProductSkus = arrayListOf(
        "ai_avatar_50",
        "ai_avatar_100",
        "ai_avatar_200",
        "ai_video_1",
        "ai_video_3",
        "ai_video_5",
        "ai_video_3_3.59",
        "ai_video_10",
        "ai_video_20",
        "ai_editor_200",
        "ai_editor_700",
        "ai_editor_1200",
        "ai_editor_1500"
    )
    // endregion

    // region Priority System
    val priorityOrder = arrayListOf(10, 4, 8, 13, 11, 6, 9, 5, 3, 2, 1, 7, 12)

    /**
     * Returns the type that appears earliest in priorityOrder. For example, [3, 8, 1] has indexes
     * 8, 2 and 10 in priorityOrder, so 8 is returned.
     */
    fun selectPriorityType(purchaseTypeList: List<Int>): Int {
        // With no types there is nothing to rank, so -1 stands for no purchase type.
        if (purchaseTypeList.isEmpty()) {
            return -1
        }
        // Types outside priorityOrder are dropped before ranking, because indexOf would give them
        // -1, which would rank them ahead of every known type.
        val typesWithPriority = purchaseTypeList.filter { it in priorityOrder }
        return if (typesWithPriority.isNotEmpty()) {
            // minByOrNull cannot return null here because the filtered list is non-empty, so the
            // cast below always succeeds.
            val typeWithHighestPriority = typesWithPriority.minByOrNull { priorityOrder.indexOf(it) }
            typeWithHighestPriority as Int
        } else {
            (nf.v_2.B(purchaseTypeList) as Number).toInt()
        }
    }
    // endregion

    // region SKU Mapping Functions
    /**
     * Get SKU price in micros
     */
    fun getSkuPriceMicros(productId: String): Long? {
        // Micros are the dollar amount times 1,000,000, so 5990000 matches the "$5.99" that
        // getSkuFormattedPrice returns for "ai_avatar_50". Any SKU not listed, including every
        // subscription SKU, gives null.
        return when (productId) {
            "ai_avatar_50" -> 5990000L
            "ai_avatar_100" -> 9490000L
            "ai_avatar_200" -> 12990000L
            "ai_video_3_3.59" -> 3590000L
            "ai_video_10" -> 7990000L
            "ai_video_20" -> 13990000L
            "ai_video_1" -> 1990000L
            "ai_video_3" -> 2990000L
            "ai_video_5" -> 4990000L
            "ai_editor_1200" -> 4990000L
            "ai_editor_1500" -> 5990000L
            "ai_editor_200" -> 990000L
            "ai_editor_700" -> 2990000L
            else -> null
        }
    }

    /**
     * Get SKU formatted price
     */
    fun getSkuFormattedPrice(productId: String): String {
        // Unlisted SKUs give an empty string, not null.
        return when (productId) {
            "ai_avatar_50" -> "$5.99"
            "ai_avatar_100" -> "$9.49"
            "ai_avatar_200" -> "$12.99"
            "ai_video_3_3.59" -> "$3.59"
            "ai_video_10" -> "$7.99"
            "ai_video_20" -> "$13.99"
            "ai_video_1" -> "$1.99"
            "ai_video_3" -> "$2.99"
            "ai_video_5" -> "$4.99"
            "ai_editor_1200" -> "$4.99"
            "ai_editor_1500" -> "$5.99"
            "ai_editor_200" -> "$0.99"
            "ai_editor_700" -> "$2.99"
            else -> ""
        }
    }

    /**
     * Get price micros for purchase type
     */
    fun getPriceMicros(type: Int, sku: String?): Long? {
        // Types 1 to 7 and 10 have one fixed price whatever the sku. Types 8, 11, 12 and 13 need a
        // matching offer or base-plan sku, and give null when the sku is null or unknown.
        return when (type) {
            1, 7 -> 1990000L
            2, 5, 3 -> 2990000L
            4 -> 29990000L
            6 -> 4990000L
            8 -> {
                when (sku) {
                    "y-40-percent-off" -> 17990000L
                    "year1-half-price" -> 20000000L
                    "y1-40-percent-off" -> 23990000L
                    "subyearly2-base" -> 23990000L
                    "year-half-price" -> 15000000L
                    "subyearly1-base" -> 39990000L
                    "subyearlybase" -> 29990000L
                    else -> null
                }
            }
            13 -> {
                when (sku) {
                    "ultra-base-year" -> 99990000L
                    "ultra-base-week" -> 9990000L
                    "ultra-base-month" -> 19990000L
                    else -> null
                }
            }
            10 -> 69990000L
            11 -> {
                when (sku) {
                    "upfoto-premium-y-1-a" -> 17990000L
                    "upfoto-pre-m-offer" -> 2500000L
                    "upfoto-premium-y-2" -> 21950000L
                    "upfoto-pre-m-a-offer" -> 5000000L
                    "upfoto-premium-y-1" -> 26940000L
                    "upfoto-premium-m" -> 4990000L
                    "upfoto-premium-m-a" -> 9990000L
                    else -> null
                }
            }
            12 -> {
                when (sku) {
                    "first-week-1-99-140" -> 1990000L
                    "first-week-1-99-137" -> 1990000L
                    "first-week-2-99-140" -> 2990000L
                    "base-week-3-99-137" -> 3990000L
                    "base-week-4-99-140" -> 4990000L
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * Get formatted price for purchase type
     */
    fun getFormattedPriceForType(type: Int, sku: String?): String {
        // Uses the same cases as getPriceMicros, except that an unknown or null sku under type 8
        // falls back to "$29.99", which matches the 29990000 listed for "subyearlybase".
        // getPriceMicros returns null for that same input.
        return when (type) {
            1, 7 -> "$1.99"
            2, 5, 3 -> "$2.99"
            4 -> "$29.99"
            6 -> "$4.99"
            8 -> {
                when (sku) {
                    "y-40-percent-off" -> "$17.99"
                    "year1-half-price" -> "$20.00"
                    "y1-40-percent-off" -> "$23.99"
                    "subyearly2-base" -> "$23.99"
                    "year-half-price" -> "$15.00"
                    "subyearly1-base" -> "$39.99"
                    else -> "$29.99"
                }
            }
            // For types 13, 11 and 12, and for any type outside 1 to 13, an unknown sku gives an
            // empty string.
            13 -> {
                when (sku) {
                    "ultra-base-year" -> "$99.99"
                    "ultra-base-week" -> "$9.99"
                    "ultra-base-month" -> "$19.99"
                    else -> ""
                }
            }
            10 -> "$69.99"
            11 -> {
                when (sku) {
                    "upfoto-premium-y-1-a" -> "$17.99"
                    "upfoto-pre-m-offer" -> "$2.50"
                    "upfoto-premium-y-2" -> "$21.95"
                    "upfoto-pre-m-a-offer" -> "$5.00"
                    "upfoto-premium-y-1" -> "$26.94"
                    "upfoto-premium-m" -> "$4.99"
                    "upfoto-premium-m-a" -> "$9.99"
                    else -> ""
                }
            }
            12 -> {
                when (sku) {
                    "first-week-1-99-140" -> "$1.99"
                    "first-week-1-99-137" -> "$1.99"
                    "first-week-2-99-140" -> "$2.99"
                    "base-week-3-99-137" -> "$3.99"
                    "base-week-4-99-140" -> "$4.99"
                    else -> ""
                }
            }
            else -> ""
        }
    }

    /**
     * Get purchase type for SKU
     */
    fun getPurchaseTypeForSku(sku: String): Int {
        // Numbers the AI product SKUs 1 to 13 in the order they are listed. Each result other than
        // -1 is therefore also accepted by isValidType. These numbers come from a separate mapping
        // from the type numbers that getProductIdForType uses.
        return when (sku) {
            "ai_avatar_50" -> 1
            "ai_avatar_100" -> 2
            "ai_avatar_200" -> 3
            "ai_video_1" -> 4
            "ai_video_3" -> 5
            "ai_video_5" -> 6
            "ai_video_3_3.59" -> 7
            "ai_video_10" -> 8
            "ai_video_20" -> 9
            "ai_editor_200" -> 10
            "ai_editor_700" -> 11
            "ai_editor_1200" -> 12
            "ai_editor_1500" -> 13
            else -> -1
        }
    }

    /**
     * Get product ID for type
     */
    fun getProductIdForType(type: Int): String {
        // Covers every type in priorityOrder. Types 8, 10, 11, 12 and 13 give the ids held in
        // subscriptionSkus. Any other number gives an empty string.
        return when (type) {
            1 -> "ai.photo.enhancer.photoclear.premiumweekly"
            2 -> "ai.photo.enhancer.photoclear.weeklysubscription"
            3 -> "ai.photo.enhancer.photoclear.premiumnew"
            4 -> "ai.photo.enhancer.photoclear.annualsub"
            5 -> "ai.photo.enhancer.photoclear.weekpremium"
            6 -> "ai.photo.enhancer.photoclear.monthlysub"
            7 -> "ai.photo.enhancer.photoclear.subweekly"
            8 -> "ai.photo.enhancer.photoclear.subyearly"
            9 -> "ai.photo.enhancer.photoclear.premonth"
            10 -> "ai.photo.enhancer.photoclear.subyearly1"
            11 -> "upfoto_premium"
            12 -> "upfoto_premium_1"
            13 -> "upfoto_ultra_premium"
            else -> ""
        }
    }
    // endregion

    // region Validation
    fun isValidSku(sku: String): Boolean {
        // The check is an exact, case-sensitive string match.
        return aiProductSkus.contains(sku)
    }

    /**
     * True for exactly the types 1 to 13. The lookup is a linear scan of priorityOrder.
     */
    fun isValidType(type: Int): Boolean {
        return priorityOrder.contains(type)
    }

    /**
     * isPremium, isPurchased, isPro, isSubscribe and the Int overload of selectPriorityType all
     * return the same result as isValidType.
     */
    fun isPremium(purchaseType: Int): Boolean = isValidType(purchaseType)
    fun isPurchased(purchaseType: Int): Boolean = isValidType(purchaseType)
    /** For one purchase type: true when it already is a purchase, so no purchase screen is needed. */
    fun selectPriorityType(purchaseType: Int): Boolean = isValidType(purchaseType)
    fun isPro(purchaseType: Int): Boolean = isValidType(purchaseType)

    // region Names used by IapRepo
    fun productIdOf(type: Int): String = getProductIdForType(type)
    /**
     * These aliases add no logic and forward their arguments unchanged, so they return the same
     * values, including null or an empty string for unknown input.
     */
    fun defaultPrice(type: Int, sku: String?): String = getFormattedPriceForType(type, sku)
    fun defaultPriceMicros(type: Int, sku: String?): Long? = getPriceMicros(type, sku)
    fun defaultProductPrice(productId: String): String = getSkuFormattedPrice(productId)
    fun defaultProductPriceMicros(productId: String): Long? = getSkuPriceMicros(productId)

    /**
     * True for any type from 1 to 13, including types whose product ids are not in
     * subscriptionSkus.
     */
    fun isSubscribe(type: Int): Boolean = isValidType(type)
    // endregion
}

/** A purchase type read as a verified purchase (ProductCatalog.isValidType). */
fun Int.isValidType(): Boolean = ProductCatalog.isValidType(this)
