/*
 * Scrolls the face list to the tab whose tag matches `tabId` once the fragment reports its tabs as
 * ready.
 */
package app.photo.ui2

import kotlinx.coroutines.CoroutineScope

class FaceTabSelectTask(
    private val fragment: FaceFragment,
    private val tabId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isTabReady) {
            val tabPosition = fragment.indexOfTag(tabId)
            // A negative index means no tab has this tag, so no scroll is posted.
            if (tabPosition >= 0) {
                fragment.recyclerView?.post(ScrollToTabTask(fragment, tabPosition))
            }
        }
    }
}
