/*
 * Orders stencil groups by ascending sort value, and equal values compare as 0.
 */
package app.config3

object StencilOrderComparator : Comparator<StencilConfig.StencilTemp>{
    override fun compare(
        o1: StencilConfig.StencilTemp,
        o2: StencilConfig.StencilTemp
    ): Int {
        return compareValues(o1.sort, o2.sort)
    }
}
