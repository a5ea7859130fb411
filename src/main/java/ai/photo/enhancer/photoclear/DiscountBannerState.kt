package ai.photo.enhancer.photoclear

/** Whether the discount badge was dealt with in this run. */
object DiscountBannerState {
    @JvmField var handled = false
}
