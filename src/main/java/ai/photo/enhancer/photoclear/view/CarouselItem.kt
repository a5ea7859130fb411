/*
 * Holds one carousel entry: its media, an optional cover and whether to show it, each resource
 * given as a URL or a resource id.
 */
package ai.photo.enhancer.photoclear.view

/**
 * 轮播图数据类
 */
data class CarouselItem(
    // 类型
    val type: Int,
    val mediaResource: MediaResource,
    val coverResource: MediaResource?,
    val isShowCover: Boolean,
) {
    sealed class MediaResource {
        data class UrlResource(val url: String) : MediaResource()

        data class ResResource(val resId: Int) : MediaResource()
    }
}
