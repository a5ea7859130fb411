/*
 * Maps a map entry to its value list, reduced to the selected style items and passed through
 * ListUtils.fromList. The key is ignored.
 */
package avatar.queue

import app.avatar.style.StyleImageItem as QueueItem
import app.collections.ListUtils

class MapEntryFilter : Function1<Map.Entry<*, *>, Any?> {
    override operator fun invoke(entry: Map.Entry<*, *>): Any? {
        return ListUtils.fromList((entry.value as Iterable<*>).filter { (it as QueueItem).selected })
    }
}
