/*
 * Wraps the home banner list and exposes it again as bannerList.
 */
package app.model2

// banner列表
class HomeBannerListModel(
    val homeBannerList: List<HomeBannerModel>
) {
    val bannerList: List<HomeBannerModel> get() = homeBannerList
}
