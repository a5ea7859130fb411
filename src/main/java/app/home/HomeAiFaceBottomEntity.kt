package app.home

import ai.photo.enhancer.photoclear.R

/**
 * Footer row; item type 7 unless overridden.
 */
data class HomeAiFaceBottomEntity(
    private val itemType: Int = 7,

    val bottomStringRes: Int = R.string.aiface_selectpage_thanks
) : HomeEntity {

    override fun getItemType(): Int {
        return itemType
    }

}
