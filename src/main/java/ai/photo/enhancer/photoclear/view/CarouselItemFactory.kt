package ai.photo.enhancer.photoclear.view

/**
 * A carousel page from its media and an optional placeholder shown over it while loading; a video
 * page is type 1, an image page type 0. [id] names the page for the caller only. Callers name
 * the arguments, so the order differs from the class's own constructor.
 */
fun CarouselItem(
    id: Int,
    isVideo: Boolean,
    thumbResource: CarouselItem.MediaResource,
    placeholderResource: CarouselItem.MediaResource?
): CarouselItem = CarouselItem(
    type = if (isVideo) 1 else 0,
    mediaResource = thumbResource,
    coverResource = placeholderResource,
    isShowCover = placeholderResource != null
)
