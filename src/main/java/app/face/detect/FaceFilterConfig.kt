/*
 * Selects how detected face boxes are filtered and stored, with two modes that keep every face and
 * two size-limit modes; the companion re-exposes three configs under caller-facing names.
 */
package app.face.detect

sealed interface FaceFilterConfig {
    data object ConfigNone : FaceFilterConfig

    data object ConfigPercentRectF : FaceFilterConfig

    data object ConfigLimitSize1 : FaceFilterConfig

    data object ConfigLimitSize2 : FaceFilterConfig

    /** The configs under the names the detector's callers use. */
    companion object {
        val PercentRectFilter: FaceFilterConfig get() = ConfigPercentRectF
        val LimitSizeLarge: FaceFilterConfig get() = ConfigLimitSize1
        val LimitSizeSmall: FaceFilterConfig get() = ConfigLimitSize2
    }
}
