/*
 * Completes a paywall purchase. It resolves a photo count from the style tag or the selected
 * option view, then pads or trims the selected styles to that count. When a product id resolves,
 * it saves a random cover image and the style list with its purchase type, then hands off to
 * AvatarIapLaunchCoroutine on the main thread. The class can be run through start() or passed as a
 * suspend block to a coroutine builder. The steps must keep this order because both the saved list
 * and the launch depend on the resized selection.
 */
package avatar.iap.ui

import ai.photo.enhancer.photoclear.SharedInstance
import ai.photo.enhancer.photoclear.avatar.b_iap.AIAvatarIapActivity
import app.iap.ProductCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.avatar.repo.AvatarStyleState

class AvatarIapStartCoroutine(
    private val activity: AIAvatarIapActivity,
    private val styleTag: String?,
    private val continuation: kotlin.coroutines.Continuation<*>? = null
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /** Run as a launched block: the same as start(). */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = start()
    
    suspend fun start() {
        // The selection is resized before the product check, so even when start() returns early at
        // a null product id, selectedItems has already been padded or trimmed.
        val photoCount = getPhotoCountFromStyleTag()
        updateSelectedItemsIfNeeded(photoCount)
        SharedInstance.refresh()
        // No matching option: the process screen is not started
        val productId = getProductId() ?: return
        saveSelectedImages()
        // The catalog's purchase type becomes the option in AvatarIapLaunchCoroutine that selects
        // the duration range.
        val purchaseType = ProductCatalog.getPurchaseTypeForSku(productId)
        saveStyleListWithOrderType(purchaseType)
        launchProcessScreen(purchaseType, photoCount)
    }
    
    /**
     * Known tags map directly to a count. Any other tag, including null, falls back to whichever
     * option view is selected, and to 5 when none match.
     */
    private fun getPhotoCountFromStyleTag(): Int {
        return when (styleTag) {
            "ai_avatar_50" -> 5
            "ai_avatar_100" -> 10
            "ai_avatar_200" -> 20
            else -> {
                // Fallback to selected option
                when (activity.selectedOptionView) {
                    activity.option50View -> 5
                    activity.option100View -> 10
                    activity.option200View -> 20
                    else -> 5
                }
            }
        }
    }
    
    /**
     * Reloads the styles when they are missing, then fills up with not-yet-selected styles in list
     * order, or keeps only the first photoCount items. For example, 3 selected with a count of 10
     * adds up to 7 more, or fewer if the list runs short.
     */
    private fun updateSelectedItemsIfNeeded(photoCount: Int) {
        if (activity.styleList == null || activity.styleList!!.isEmpty()) {
            activity.reloadStyleList()
        }
        
        when {
            activity.selectedItems.size < photoCount -> {
                val needMore = photoCount - activity.selectedItems.size
                val additionalItems = activity.styleList
                    ?.filter { !activity.selectedItems.contains(it.sourceModel) }
                    ?.take(needMore)
                
                additionalItems?.forEach {
                    activity.selectedItems.add(it.sourceModel)
                }
            }
            activity.selectedItems.size > photoCount -> {
                // The list is replaced with a new ArrayList rather than trimmed in place.
                activity.selectedItems = ArrayList(activity.selectedItems.take(photoCount))
            }
        }
    }
    
    private suspend fun saveSelectedImages() {
        // lastIdx is -1 for an empty selection, so no cover is set in that case.
        val lastIdx = activity.selectedItems.lastIndex
        val currentGenderIndex = activity.genderIndex
        if (lastIdx >= 0) {
            val randomSelectedImage = activity.selectedItems.getOrNull((0..lastIdx).random())
            if (randomSelectedImage != null) {
                // The cover is the style name for the current gender and the randomly picked
                // style, and it is skipped when null or empty.
                val coverImg =
                    AvatarStyleState.getStyleName(currentGenderIndex, randomSelectedImage.styleId)
                if (!coverImg.isNullOrEmpty()) {
                    // lazyLabel must be a Number here, or the cast throws ClassCastException.
                    activity.lazyDefault.updateCoverPath(
                        (activity.lazyLabel as Number).toLong(),
                        coverImg
                    )
                }
            }
        }
    }
    
    /**
     * Uses the same mapping as getPhotoCountFromStyleTag, but returns null instead of a default,
     * and that null stops start() early.
     */
    private fun getProductId(): String? {
        return when (styleTag) {
            "ai_avatar_50" -> "ai_avatar_50"
            "ai_avatar_100" -> "ai_avatar_100"
            "ai_avatar_200" -> "ai_avatar_200"
            else -> {
                when (activity.selectedOptionView) {
                    activity.option50View -> "ai_avatar_50"
                    activity.option100View -> "ai_avatar_100"
                    activity.option200View -> "ai_avatar_200"
                    else -> null
                }
            }
        }
    }
    
    private suspend fun saveStyleListWithOrderType(purchaseType: Int) {
        activity.lazyDefault.updateStyleListWithOrderType(
            activity.selectedItems,
            (activity.lazyLabel as Number).toLong(),
            purchaseType
        )
    }
    
    /**
     * Runs on the main dispatcher because the launch starts an activity and finishes this one.
     */
    private suspend fun launchProcessScreen(purchaseType: Int, photoCount: Int) = withContext(Dispatchers.Main) {
        val launchCoroutine = AvatarIapLaunchCoroutine(activity, purchaseType, photoCount)
        launchCoroutine.start()
    }
}
