/*
 * Card, banner, item, page, refresh and style-list callbacks; every method has an empty default
 * body, so implementers override only the events they handle.
 */
package app.facetemplate

import app.home.HomeCardItem
import app.homestyle.HomeStyleData
import app.homestyle.HomeStyleDataList
import app.model2.HomeBannerModel

interface HomeEventListener {

    fun onCardClicked(cardItem: HomeCardItem, picturePreview: Boolean) {}

    fun onCardChanged(cardItem: HomeCardItem, switched: Boolean) {}

    fun onBannerClicked(bannerItem: HomeBannerModel, picturePreview: Boolean) {}

    fun onItemChanged(data: HomeStyleData, switched: Boolean) {}

    fun onPageSelected(position: Int) {}

    fun onRefresh() {}

    fun onStyleListChanged(homeStyleDataList: HomeStyleDataList) {}

}
