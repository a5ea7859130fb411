package app.model2

// banner列表
class HomeBannerListModel(
    val homeBannerList: List<HomeBannerModel>
)
