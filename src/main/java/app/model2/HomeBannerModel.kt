/*
 * Describes one home banner and its click target, and builds its cover URL from the resource path
 * on a fixed host.
 */
package app.model2

import helper.HelperFlags

data class HomeBannerModel(
    val bannerId: String,
    val bannerProcessType: Int,
    internal val bannerType: Int,
    val clickAction: Int,
    val resourcePath: String,
    val targetId: String
) {
    /** The argument order that the config parser passes. */
    constructor(bannerProcessType: Int, bannerType: Int, bannerId: String, resourcePath: String, targetId: String, clickAction: Int) :
        this(bannerId, bannerProcessType, bannerType, clickAction, resourcePath, targetId)

    // 开关开启时，非 2 的类型统一按 2 处理
    fun getBannerType() : Int{
        // The stored bannerType is never changed; callers reading this get the flag-adjusted
        // value, e.g. 1 becomes 2.
        return if (bannerType != 2 && HelperFlags.isEnabled()) {
            2
        } else bannerType
    }
    val coverUrl: String
        // 封面地址
        get() = "https://cdn.example/app/home_banner/resource/$resourcePath/banner_cover.webp"
}
