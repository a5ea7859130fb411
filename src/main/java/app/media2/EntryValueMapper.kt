/*
 * Casts each map entry's value to ImageMapModel; a value of any other type makes the cast throw.
 */
package app.media2

import app.model.ImageMapModel

internal class EntryValueMapper : Function1<Map.Entry<*, *>, ImageMapModel> {
    override fun invoke(entry: Map.Entry<*, *>): ImageMapModel =
        entry.value as ImageMapModel
}
