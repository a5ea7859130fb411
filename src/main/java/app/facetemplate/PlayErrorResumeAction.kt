/*
 * For a list holder, when the adapter allows auto-scroll and its auto-scroller isn't auto-playing,
 * calls onInactive.
 */
package app.facetemplate

class PlayErrorResumeAction(
    val adapter: HomeAdapter,
    val holder: HomeAdapter.ListHolder
) : () -> Unit {
    override fun invoke() {
        if (!adapter.autoScrollEnabled) return
        if (!holder.autoScroller.autoPlay) {
            holder.autoScroller.onInactive()

        }
    }
}
