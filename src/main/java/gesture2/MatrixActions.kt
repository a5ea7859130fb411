/*
 * Holds shared lazy values built from ZoomAction and FitAction instances.
 */
package gesture2

object MatrixActions {
    val zoomAction = lazy(ZoomAction())
    val fitAction = lazy(FitAction())
}
