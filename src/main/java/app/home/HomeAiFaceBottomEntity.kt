/*
 * Home list item of type 7, whose bottom text resource defaults to aiface_selectpage_thanks.
 */
package app.home

import ai.photo.enhancer.photoclear.R

data class HomeAiFaceBottomEntity(
    override val itemType: Int = 7,

    val bottomStringRes: Int = R.string.aiface_selectpage_thanks
) : HomeEntity {

    fun itemType(): Int {
        return itemType
    }

}
