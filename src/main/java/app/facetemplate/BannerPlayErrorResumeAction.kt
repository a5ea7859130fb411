/*
 * When the adapter allows auto-scroll and the banner's auto-scroller isn't auto-playing, calls its
 * onInactive.
 */
package app.facetemplate

class BannerPlayErrorResumeAction(
    val holder: HomeAdapter.BannerMultiTypeHolder,
    val adapter: HomeAdapter
) : () -> Unit {
    override fun invoke() {

        if (!adapter.autoScrollEnabled) return
        if (!holder.autoScroller.autoPlay) {
            holder.autoScroller.onInactive()
        }
    }
}
