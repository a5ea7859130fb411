// Stand-in for androidx.cardview's package-private RoundRectDrawableWithShadow padding rules
// (shrunk names): the shadow padding a card needs around its content.
package app.ads.revenue

object d_2 {
    private val COS_45 = Math.cos(Math.toRadians(45.0))
    private const val SHADOW_MULTIPLIER = 1.5f

    /** Horizontal padding for a shadow of [maxShadowSize] around corners of [cornerRadius]. */
    @JvmStatic
    fun a(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize + (1 - COS_45) * cornerRadius).toFloat() else maxShadowSize

    /** Vertical padding: the shadow is drawn 1.5 times deeper below than on the sides. */
    @JvmStatic
    fun b(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * cornerRadius).toFloat()
        else maxShadowSize * SHADOW_MULTIPLIER
}
